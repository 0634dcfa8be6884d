package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The bookstore's lists on the stand-in backend, computed from the catalogue and
 * stubs/server/data/store_lists.json: the channels (title, type, their categories), the rankings
 * (code, title, the book field they order by), the copies each book sold, the colours of the
 * blocks, the members' free books, the growth a membership adds, the recommended apps, and the
 * page size of every list.
 *
 * Orders: click the readers who shelved a book (shelf_times), consume the copies sold (sales),
 * update the last update (update_time), score the readers' score. Filters: over "1" finished, "0"
 * serial, "-1" any; vip "1" books sold for coins (currency), "0" free ones, "-1" any.
 * The yueduUrl endpoints (api/...) answer status 0, the appUrl ones status 1; an unknown
 * channel, ranking or section gets another status and a message.
 */
class StoreLists {

    private final ReaderServer server;
    private final JsonObject data;
    private final int pageSize;

    StoreLists(ReaderServer server) {
        this.server = server;
        try {
            Reader reader = new InputStreamReader(Catalogue.open("store_lists.json"), "UTF-8");
            try {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pageSize = data.get("page_size").getAsInt();
    }

    // ---- category and tag book lists (BookClassifyListActivity), blocks (BookBlockListActivity)

    /**
     * c=detail&a=apiCategoryBookList (id a category; order, vip, over, page): a page of the
     * category's books; is_book false for a category of published books.
     */
    JsonElement categoryBooks(Request r) {
        List<JsonObject> books = new ArrayList<JsonObject>();
        boolean published = false;
        for (JsonObject book : server.catalogue.books()) {
            if (Books.text(book, "category_id").equals(r.get("id"))) {
                books.add(book);
                published |= isPublished(book);
            }
        }
        return bookPage(books, r, 1, !published);
    }

    /** c=preference&a=apiPtagBookList (id a tag; order, vip, over, page): a page of the tag's books. */
    JsonElement tagBooks(Request r) {
        List<JsonObject> books = new ArrayList<JsonObject>();
        for (JsonObject book : server.catalogue.books()) {
            JsonElement tags = book.get("second_tag");
            if (tags != null && tags.isJsonArray()) {
                for (JsonElement tag : tags.getAsJsonArray()) {
                    if (Books.text(tag.getAsJsonObject(), "tag_id").equals(r.get("id"))) {
                        books.add(book);
                        break;
                    }
                }
            }
        }
        return bookPage(books, r, 1, true);
    }

    /**
     * c=bookStore&a=apiBlockList (type a book type, optional; p the page): a block per category
     * that has books (of that type), in the catalogue's order, coloured in turn; page_count beside
     * data.
     */
    JsonElement blocks(Request r) {
        String type = r.get("type");
        List<JsonObject> all = new ArrayList<JsonObject>();
        Set<String> categories = new LinkedHashSet<String>();
        for (JsonObject book : server.catalogue.books()) {
            if (type == null || type.equals(Catalogue.type(book))) {
                categories.add(Books.text(book, "category_id"));
            }
        }
        JsonArray colors = data.getAsJsonArray("block_colors");
        int index = 0;
        for (String category : categories) {
            JsonArray list = new JsonArray();
            for (JsonObject book : server.catalogue.books()) {
                if (Books.text(book, "category_id").equals(category) && (type == null || type.equals(Catalogue.type(book)))) {
                    list.add(commonBook(book));
                }
            }
            JsonObject block = new JsonObject();
            block.addProperty("title", server.catalogue.categoryName(category));
            block.addProperty("color", colors.get(index++ % colors.size()).getAsString());
            block.add("list", list);
            all.add(block);
        }
        int page = number(r.get("p"), 1);
        JsonArray blocks = new JsonArray();
        for (JsonObject block : page(all, page)) {
            blocks.add(block);
        }
        JsonObject answer = ReaderServer.answer(1, "", blocks);
        answer.addProperty("page_count", pageCount(all.size()));
        return answer;
    }

    // ---- the category menu (ClassifyFragment) and a category search (ClassifyListActivity)

    /** api/bookStore/category/getMenu: each channel with its categories. */
    JsonElement categoryMenu(Request r) {
        JsonArray menu = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement category : channel.getAsJsonArray("categories")) {
                String id = category.getAsString();
                List<JsonObject> books = booksOf(channel, id);
                List<String> titles = new ArrayList<String>();
                for (JsonObject book : books.subList(0, Math.min(2, books.size()))) {
                    titles.add(Books.text(book, "title"));
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("title", server.catalogue.categoryName(id));
                item.addProperty("sub_title", String.join("|", titles));
                item.addProperty("image_url", books.isEmpty() ? "" : Books.text(books.get(0), "image_link"));
                item.addProperty("click_code", "category_" + id + "_click");
                item.addProperty("read_code", "category_" + id + "_read");
                items.add(item);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("title", Books.text(channel, "title"));
            entry.addProperty("type", Books.text(channel, "type"));
            entry.add("items", items);
            menu.add(entry);
        }
        return ReaderServer.answer(0, "", menu);
    }

    /**
     * api/bookStore/category/search (type a channel; id or category the chosen category, over,
     * order): the channel's filter rows (category, over, order), the asked options selected (the
     * first option where none is asked).
     */
    JsonElement categorySearch(Request r) {
        JsonObject channel = channel(r.get("type"));
        if (channel == null) {
            return ReaderServer.answer(1, "分类不存在", null);
        }
        String category = r.get("id") != null ? r.get("id") : r.get("category");
        JsonArray categories = new JsonArray();
        categories.add(option("-1", "全部"));
        for (JsonElement id : channel.getAsJsonArray("categories")) {
            categories.add(option(id.getAsString(), server.catalogue.categoryName(id.getAsString())));
        }
        JsonArray over = new JsonArray();
        over.add(option("-1", "全部"));
        over.add(option("1", "完结"));
        over.add(option("0", "连载"));
        JsonArray order = new JsonArray();
        order.add(option("click", "人气"));
        order.add(option("consume", "畅销"));
        order.add(option("update", "更新"));
        JsonArray rows = new JsonArray();
        rows.add(filter("category", "分类", categories, category));
        rows.add(filter("over", "状态", over, r.get("over")));
        rows.add(filter("order", "排序", order, r.get("order")));
        JsonObject answer = new JsonObject();
        answer.addProperty("type", Books.text(channel, "type"));
        answer.add("items", rows);
        return ReaderServer.answer(0, "", answer);
    }

    /** api/bookStore/category/getList (type a channel; category, over, order, vip, page): a page of its books. */
    JsonElement categoryList(Request r) {
        JsonObject channel = channel(r.get("type"));
        if (channel == null) {
            return ReaderServer.answer(1, "分类不存在", null);
        }
        String category = r.get("category");
        List<JsonObject> books = booksOf(channel, category == null || category.equals("-1") ? null : category);
        boolean published = false;
        for (JsonObject book : books) {
            published |= isPublished(book);
        }
        return bookPage(books, r, 0, !published);
    }

    // ---- the rankings (RankListActivity)

    /** api/bookStore/rank/getMenu: a tab per channel, each with every ranking. */
    JsonElement rankMenu(Request r) {
        JsonArray menu = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement rank : data.getAsJsonArray("ranks")) {
                JsonObject item = new JsonObject();
                item.addProperty("code", Books.text(rank.getAsJsonObject(), "code"));
                item.addProperty("title", Books.text(rank.getAsJsonObject(), "title"));
                items.add(item);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("title", Books.text(channel, "title"));
            entry.addProperty("channel_type", Books.text(channel, "type"));
            entry.add("items", items);
            menu.add(entry);
        }
        return ReaderServer.answer(0, "", menu);
    }

    /**
     * api/bookStore/bookList (type "CHANNEL.CODE", page): a page of the channel's books in the
     * ranking's order, each with its rank (sort) counted over the whole ranking.
     */
    JsonElement rankBooks(Request r) {
        String type = r.get("type") == null ? "" : r.get("type");
        int dot = type.indexOf('.');
        JsonObject channel = dot < 0 ? null : channel(type.substring(0, dot));
        JsonObject rank = null;
        for (JsonElement element : data.getAsJsonArray("ranks")) {
            if (dot >= 0 && Books.text(element.getAsJsonObject(), "code").equals(type.substring(dot + 1))) {
                rank = element.getAsJsonObject();
            }
        }
        if (channel == null || rank == null) {
            return ReaderServer.answer(1, "榜单不存在", null);
        }
        List<JsonObject> books = booksOf(channel, null);
        sortDescending(books, Books.text(rank, "order"));
        int page = number(r.get("page"), 1);
        JsonArray list = new JsonArray();
        int sort = (page - 1) * pageSize;
        for (JsonObject book : page(books, page)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", book.get("id").getAsInt());
            item.addProperty("title", Books.text(book, "title"));
            item.addProperty("author", Books.text(book, "author"));
            item.addProperty("book_type", Catalogue.type(book));
            item.addProperty("cover_url", Books.text(book, "image_link"));
            item.addProperty("comment", Books.text(book, "short_comment"));
            item.addProperty("ptags", tagNames(book));
            item.addProperty("words", Books.text(book, "word"));
            item.addProperty("sort", ++sort);
            item.addProperty("read_code", "rank_" + type.replace('.', '_') + "_read");
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("page_count", pageCount(books.size()));
        return ReaderServer.answer(0, "", answer);
    }

    // ---- the VIP zone (VIPPrivilegesActivity) and the members' free books (VIPFreeBookActivity)

    /**
     * app=v2&c=vip&a=apiVipZone: the asking reader (nickname, avatar) and the reader's membership
     * as the shop keeps it: expire_time 0 without one, times and exp the membership's, and the
     * members' free books.
     */
    JsonElement vipZone(Request r) {
        JsonObject user = new JsonObject();
        UserCenter.Account account = server.userCenter.account(r.authorization);
        String nickname = "";
        String avatar = "";
        if (account != null) {
            nickname = account.nickname;
            avatar = account.avatar;
        } else {
            for (JsonObject guest : server.login.guests.values()) {
                if (guest.get("token").getAsString().equals(r.authorization)) {
                    nickname = guest.get("nickname").getAsString();
                }
            }
        }
        user.addProperty("nickname", nickname);
        user.addProperty("avatar", avatar);
        long expiry = server.shop.vipExpiry(server.shop.reader(r));
        boolean vip = expiry > System.currentTimeMillis() / 1000;
        JsonObject membership = new JsonObject();
        membership.addProperty("expire_time", vip ? expiry : 0);
        membership.addProperty("times", vip ? 1 : 0);
        membership.addProperty("currency", 0);
        membership.addProperty("exp", vip ? data.get("vip_exp").getAsInt() : 0);
        JsonArray books = new JsonArray();
        for (JsonObject book : freeBooksOf(null)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Books.text(book, "id"));
            item.addProperty("image_link", Books.text(book, "image_link"));
            item.addProperty("recommend", Books.text(book, "short_comment"));
            books.add(item);
        }
        membership.add("books", books);
        JsonObject zone = new JsonObject();
        zone.add("user", user);
        zone.add("vip", membership);
        return ReaderServer.answer(1, "", zone);
    }

    /**
     * app=v2&c=vip&a=apiFreeBook: without type, the members' free books by section (a section per
     * category: type the category id, total its books, list its first page); with type (and
     * page), a page of that section.
     */
    JsonElement freeBooks(Request r) {
        String type = r.get("type");
        if (type == null) {
            Set<String> categories = new LinkedHashSet<String>();
            for (JsonObject book : freeBooksOf(null)) {
                categories.add(Books.text(book, "category_id"));
            }
            JsonArray sections = new JsonArray();
            for (String category : categories) {
                List<JsonObject> books = freeBooksOf(category);
                JsonObject section = new JsonObject();
                section.addProperty("title", server.catalogue.categoryName(category));
                section.addProperty("type", number(category, 0));
                section.addProperty("total", books.size());
                section.add("list", bookEntities(page(books, 1)));
                sections.add(section);
            }
            return ReaderServer.answer(1, "", sections);
        }
        List<JsonObject> books = freeBooksOf(type);
        if (books.isEmpty()) {
            return ReaderServer.answer(0, "没有这类书", null);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("title", server.catalogue.categoryName(type));
        answer.addProperty("page_count", pageCount(books.size()));
        answer.add("list", bookEntities(page(books, number(r.get("page"), 1))));
        return ReaderServer.answer(1, "", answer);
    }

    // ---- the app tasks (AppRecomActivity)

    /** c=task&a=getAppList: the recommended apps, each with where its apk is downloaded (/apk/PACKAGE.apk). */
    JsonElement appList(Request r) {
        JsonArray apps = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("apps")) {
            JsonObject app = element.getAsJsonObject().deepCopy();
            app.addProperty("app_url", server.address() + "/apk/" + Books.text(app, "app_package") + ".apk");
            apps.add(app);
        }
        return ReaderServer.answer(1, "", apps);
    }

    // ---- helpers

    /**
     * A page of books filtered by over and vip and sorted by order, as BookClassifyResponse.Data:
     * list, page_count, is_book.
     */
    private JsonElement bookPage(List<JsonObject> books, Request r, int status, boolean isBook) {
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        String over = r.get("over");
        String vip = r.get("vip");
        for (JsonObject book : books) {
            boolean overOk = over == null || over.equals("-1") || over.equals(Books.text(book, "over"));
            boolean paid = number(Books.text(book, "currency"), 0) > 0;
            boolean vipOk = vip == null || vip.equals("-1") || vip.equals(paid ? "1" : "0");
            if (overOk && vipOk) {
                chosen.add(book);
            }
        }
        String order = r.get("order");
        sortDescending(chosen, "consume".equals(order) ? "sales" : "update".equals(order) ? "update_time" : "shelf_times");
        JsonArray list = new JsonArray();
        for (JsonObject book : page(chosen, number(r.get("page"), 1))) {
            list.add(commonBook(book));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("page_count", pageCount(chosen.size()));
        answer.addProperty("is_book", isBook);
        return ReaderServer.answer(status, "", answer);
    }

    /** CommonBookItem. */
    private JsonObject commonBook(JsonObject book) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Books.text(book, "id"));
        item.addProperty("title", Books.text(book, "title"));
        item.addProperty("author", Books.text(book, "author"));
        item.addProperty("image_link", Books.text(book, "image_link"));
        item.addProperty("comment", Books.text(book, "short_comment"));
        item.addProperty("word", Books.text(book, "word"));
        item.addProperty("over", Books.text(book, "over"));
        item.addProperty("category", server.catalogue.categoryName(Books.text(book, "category_id")));
        return item;
    }

    /** BookEntity, one per book. */
    private JsonArray bookEntities(List<JsonObject> books) {
        JsonArray list = new JsonArray();
        for (JsonObject book : books) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Books.text(book, "id"));
            item.addProperty("book_type", Catalogue.type(book));
            item.addProperty("image_link", Books.text(book, "image_link"));
            item.addProperty("title", Books.text(book, "title"));
            item.addProperty("comment", Books.text(book, "short_comment"));
            item.addProperty("author", Books.text(book, "author"));
            item.addProperty("word", Books.text(book, "word"));
            item.addProperty("ptag", tagNames(book));
            list.add(item);
        }
        return list;
    }

    /** The members' free books in their order; of one category when category is not null. */
    private List<JsonObject> freeBooksOf(String category) {
        List<JsonObject> books = new ArrayList<JsonObject>();
        for (JsonElement id : data.getAsJsonArray("vip_free")) {
            JsonObject book = server.catalogue.book(id.getAsString());
            if (book != null && (category == null || category.equals(Books.text(book, "category_id")))) {
                books.add(book);
            }
        }
        return books;
    }

    /** The channel's books, of one of its categories when category is not null. */
    private List<JsonObject> booksOf(JsonObject channel, String category) {
        Set<String> categories = new LinkedHashSet<String>();
        for (JsonElement id : channel.getAsJsonArray("categories")) {
            categories.add(id.getAsString());
        }
        List<JsonObject> books = new ArrayList<JsonObject>();
        for (JsonObject book : server.catalogue.books()) {
            String id = Books.text(book, "category_id");
            if (categories.contains(id) && (category == null || category.equals(id))) {
                books.add(book);
            }
        }
        return books;
    }

    private JsonObject channel(String type) {
        for (JsonElement element : data.getAsJsonArray("channels")) {
            if (Books.text(element.getAsJsonObject(), "type").equals(type)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject option(String id, String title) {
        JsonObject option = new JsonObject();
        option.addProperty("id", id);
        option.addProperty("title", title);
        return option;
    }

    /** A filter row; the option whose id is chosen is selected, else the first. */
    private static JsonObject filter(String key, String title, JsonArray options, String chosen) {
        int selected = 0;
        for (int i = 0; i < options.size(); i++) {
            if (Books.text(options.get(i).getAsJsonObject(), "id").equals(chosen)) {
                selected = i;
            }
        }
        options.get(selected).getAsJsonObject().addProperty("selected", true);
        JsonObject row = new JsonObject();
        row.addProperty("key", key);
        row.addProperty("title", title);
        row.add("items", options);
        return row;
    }

    /** Highest first by the field (a number in the book, or its copies sold for "sales"); stable. */
    private void sortDescending(List<JsonObject> books, final String field) {
        final JsonObject sales = data.getAsJsonObject("sales");
        Collections.sort(books, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(value(b), value(a));
            }

            private double value(JsonObject book) {
                if (field.equals("sales")) {
                    JsonElement sold = sales.get(Books.text(book, "id"));
                    return sold == null ? 0 : sold.getAsDouble();
                }
                String text = Books.text(book, field);
                try {
                    return text.isEmpty() ? 0 : Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        });
    }

    private static boolean isPublished(JsonObject book) {
        String type = Catalogue.type(book);
        return type.equals("2") || type.equals("3");
    }

    private static String tagNames(JsonObject book) {
        List<String> names = new ArrayList<String>();
        JsonElement tags = book.get("second_tag");
        if (tags != null && tags.isJsonArray()) {
            for (JsonElement tag : tags.getAsJsonArray()) {
                names.add(Books.text(tag.getAsJsonObject(), "tag_name"));
            }
        }
        return String.join(",", names);
    }

    /** The 1-based page of the list (empty past the end). */
    private <T> List<T> page(List<T> list, int page) {
        int from = Math.max(0, (page - 1) * pageSize);
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    private int pageCount(int size) {
        return (size + pageSize - 1) / pageSize;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
