package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The bookstore home and the discovery feed of the stand-in backend, computed from the catalogue
 * and stubs/server/data/bookstore.json: the channels (name, title, the categories or book types
 * of their books), the banner pictures and navigation entries, the editor's picture, the hours a
 * free-reading countdown runs, and the feed's zones, adverts and page size. An entry's "image" is
 * a file of data/images and its "page" a query of the app's pages, both served by this server.
 * The reader's gender (updateGender) is kept per user and orders the first channel's picks.
 */
class BookStore {

    private static final int PICKS = 6;
    private static final int PANEL_BOOKS = 3;

    private final ReaderServer server;
    private final JsonObject data;
    /** User (Request.user()) -> gender, 1 boy or 2 girl. */
    final Map<String, Integer> genders = new HashMap<String, Integer>();

    BookStore(ReaderServer server) {
        this.server = server;
        try {
            Reader reader = new InputStreamReader(Catalogue.open("bookstore.json"), "UTF-8");
            try {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void clear() {
        genders.clear();
    }

    /**
     * POST api/user/profile gender=1|2: keeps the user's gender; status 0 with data {gender}.
     * Another gender gets status 1, "性别不正确".
     */
    JsonElement profile(Request request) {
        String gender = request.get("gender");
        if (!"1".equals(gender) && !"2".equals(gender)) {
            return ReaderServer.answer(1, "性别不正确", JsonNull.INSTANCE);
        }
        genders.put(request.user(), Integer.valueOf(gender));
        JsonObject result = new JsonObject();
        result.addProperty("gender", Integer.valueOf(gender));
        return ReaderServer.answer(0, "", result);
    }

    /**
     * api/bookStore/choice?name=pick|boy|girl|publish: status 0 with the channel's sections
     * (RecommendEntity: type, header, body, footer). Every channel starts with the banner section
     * (0) and the editor's picks (1), most read first; "pick" puts the books of the user's gender
     * first, and goes on with the free-reading countdown (2), the new books' module (3) and a
     * section with a panel per other channel (4). The other channels go on with their most read
     * and their newest books (2). An unknown name gets status 404, "频道不存在".
     */
    JsonElement choice(Request request) {
        JsonObject channel = channel(request.get("name"));
        if (channel == null) {
            return ReaderServer.answer(404, "频道不存在", JsonNull.INSTANCE);
        }
        String name = channel.get("name").getAsString();
        List<JsonObject> books = books(channel);
        List<JsonObject> mostRead = sorted(books, "shelf_times");
        JsonArray sections = new JsonArray();
        sections.add(bannerSection());

        String subTitle = "大家都在读";
        List<JsonObject> picks = mostRead;
        Integer gender = genders.get(request.user());
        if (name.equals("pick") && gender != null) {
            JsonObject preferred = channel(gender == 1 ? "boy" : "girl");
            subTitle = preferred.get("title").getAsString() + "最爱";
            picks = new ArrayList<JsonObject>(sorted(books(preferred), "shelf_times"));
            for (JsonObject book : mostRead) {
                if (!picks.contains(book)) {
                    picks.add(book);
                }
            }
        }
        JsonObject editor = data.getAsJsonObject("editor");
        JsonObject header = header("编辑精选", subTitle, link(editor.get("page").getAsString() + "&channel=" + name));
        header.addProperty("image_url", image(editor.get("image").getAsString()));
        sections.add(section(1, header, bookBody(first(picks, PICKS), name, 1),
                footer("查看更多", link("c=collection&a=editor&channel=" + name), name)));

        if (name.equals("pick")) {
            JsonObject freeHeader = header("限时免费", "限时免费读，过时不候", "");
            JsonObject corner = new JsonObject();
            corner.addProperty("timer", System.currentTimeMillis() / 1000 + data.get("free_hours").getAsLong() * 3600);
            corner.addProperty("txt", "距结束");
            freeHeader.add("corner", corner);
            sections.add(section(2, freeHeader, bookBody(first(mostRead, PICKS), name, 0),
                    footer("更多限免", link("c=free&a=index"), name)));
            sections.add(section(3, header("新书速递", "刚刚更新", ""), newBooksBody(sorted(books, "update_time")),
                    footer("全部新书", link("c=collection&a=newBooks"), name)));
            sections.add(section(4, header("分类精选", "男生 · 女生 · 出版", ""), panelsBody(), null));
        } else {
            sections.add(section(2, header("大家都在读", channel.get("title").getAsString() + "热门", ""),
                    bookBody(first(mostRead, PICKS), name, 0), footer("查看更多", link("c=rank&a=index&channel=" + name), name)));
            sections.add(section(2, header("新书上架", channel.get("title").getAsString() + "新书", ""),
                    bookBody(first(sorted(books, "update_time"), PICKS), name, 1), null));
        }
        return ReaderServer.answer(0, "", sections);
    }

    /**
     * c=preference&a=apiIndex: status 1 with the feed's first screen: banner, zones, the
     * preference tags (the catalogue's tags, most read first), the text links (the newest books'
     * latest chapters), the first page of rows (an advert, the newest books, the most read covers,
     * the day's free books) and page_count, the number of pages of books.
     */
    JsonElement feedIndex(Request request) {
        JsonObject feed = data.getAsJsonObject("feed");
        List<JsonObject> newest = sorted(server.catalogue.books(), "update_time");
        List<JsonObject> mostRead = sorted(server.catalogue.books(), "shelf_times");
        JsonObject result = new JsonObject();

        JsonArray banner = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("banners")) {
            JsonObject item = new JsonObject();
            item.addProperty("image_link", image(element.getAsJsonObject().get("image").getAsString()));
            item.addProperty("link", link(element.getAsJsonObject().get("page").getAsString()));
            banner.add(item);
        }
        result.add("banner", banner);

        JsonArray zones = new JsonArray();
        for (JsonElement element : feed.getAsJsonArray("zones")) {
            JsonObject zone = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("title", zone.get("title").getAsString());
            item.addProperty("desc", zone.get("desc").getAsString());
            item.addProperty("image_link", image(zone.get("image").getAsString()));
            item.addProperty("link", link(zone.get("page").getAsString()));
            zones.add(item);
        }
        result.add("zone", zones);

        Set<String> tagNames = new LinkedHashSet<String>();
        for (JsonObject book : mostRead) {
            tagNames.addAll(tags(book));
        }
        JsonArray ptag = new JsonArray();
        for (String tag : tagNames) {
            JsonObject item = new JsonObject();
            item.addProperty("title", tag);
            item.addProperty("link", link("c=preference&a=apiPtagBookList&ptag=" + encode(tag)));
            ptag.add(item);
        }
        result.add("ptag", ptag);

        JsonArray entry = new JsonArray();
        for (JsonObject book : first(newest, 3)) {
            JsonArray chapters = Catalogue.chapters(book);
            if (chapters.size() == 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("title", "《" + Books.text(book, "title") + "》更新至 "
                    + Books.text(chapters.get(chapters.size() - 1).getAsJsonObject(), "title"));
            item.addProperty("link", link("c=detail&a=index&id=" + Books.text(book, "id")));
            entry.add(item);
        }
        result.add("entry", entry);

        JsonArray list = new JsonArray();
        for (JsonElement element : feed.getAsJsonArray("ads")) {
            JsonObject ad = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("type", 1);
            row.addProperty("title", ad.get("title").getAsString());
            row.addProperty("desc", ad.get("desc").getAsString());
            row.addProperty("image_link", image(ad.get("image").getAsString()));
            row.addProperty("link", link(ad.get("page").getAsString()));
            list.add(row);
        }
        list.addAll(bookRows(page(newest, 1)));
        list.add(coversRow(first(mostRead, 4)));
        list.add(todayFreeRow(first(sorted(server.catalogue.books(), "read_now"), 3)));
        result.add("list", list);
        result.addProperty("page_count", pageCount(newest.size()));
        return ReaderServer.answer(1, "", result);
    }

    /**
     * app=v2&c=preference&a=apiGetBookList&page=N: status 1 with {list, page_count}. With up=1
     * the rows are page N of the newest books (page 1 comes with apiIndex); without it, a fresh
     * batch above the feed: the most read books, a page further on for each N, from the start
     * again after the last.
     */
    JsonElement feedPage(Request request) {
        int page = Math.max(1, parse(request.get("page")));
        List<JsonObject> newest = sorted(server.catalogue.books(), "update_time");
        List<JsonObject> rows;
        if ("1".equals(request.get("up"))) {
            rows = page(newest, page);
        } else {
            List<JsonObject> mostRead = sorted(server.catalogue.books(), "shelf_times");
            int size = pageSize();
            rows = new ArrayList<JsonObject>();
            for (int i = 0; i < Math.min(size, mostRead.size()); i++) {
                rows.add(mostRead.get(((page - 1) * size + i) % mostRead.size()));
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", bookRows(rows));
        result.addProperty("page_count", pageCount(newest.size()));
        return ReaderServer.answer(1, "", result);
    }

    private JsonObject channel(String name) {
        for (JsonElement element : data.getAsJsonArray("channels")) {
            if (element.getAsJsonObject().get("name").getAsString().equals(name)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The channel's books: those of its categories or its book types; all for a channel without either. */
    private List<JsonObject> books(JsonObject channel) {
        List<JsonObject> books = new ArrayList<JsonObject>();
        for (JsonObject book : server.catalogue.books()) {
            if (channel.has("categories") && !contains(channel.getAsJsonArray("categories"), Books.text(book, "category_id"))) {
                continue;
            }
            if (channel.has("types") && !contains(channel.getAsJsonArray("types"), Catalogue.type(book))) {
                continue;
            }
            books.add(book);
        }
        return books;
    }

    private JsonObject bannerSection() {
        JsonObject body = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("banners")) {
            JsonObject item = new JsonObject();
            item.addProperty("image_url", image(element.getAsJsonObject().get("image").getAsString()));
            item.addProperty("jump_url", link(element.getAsJsonObject().get("page").getAsString()));
            banners.add(item);
        }
        body.add("banners", banners);
        JsonArray navigations = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("navigations")) {
            JsonObject navigation = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("title", navigation.get("title").getAsString());
            item.addProperty("image_url", image(navigation.get("image").getAsString()));
            item.addProperty("jump_url", link(navigation.get("page").getAsString()));
            navigations.add(item);
        }
        body.add("navigations", navigations);
        return section(0, null, body, null);
    }

    private JsonObject newBooksBody(List<JsonObject> newest) {
        JsonObject text = new JsonObject();
        text.addProperty("image_url", image(data.getAsJsonObject("editor").get("image").getAsString()));
        JsonArray items = new JsonArray();
        for (JsonObject book : first(newest, 3)) {
            JsonObject item = new JsonObject();
            item.addProperty("title", Books.text(book, "title"));
            item.addProperty("sub_title", Books.text(book, "short_comment"));
            item.addProperty("jump_url", link("c=detail&a=index&id=" + Books.text(book, "id")));
            items.add(item);
        }
        text.add("items", items);
        JsonObject body = new JsonObject();
        body.add("text", text);
        return body;
    }

    /** A panel per channel but the first: its most read books. */
    private JsonObject panelsBody() {
        JsonArray panels = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            String name = channel.get("name").getAsString();
            if (name.equals("pick")) {
                continue;
            }
            JsonObject panel = new JsonObject();
            panel.addProperty("title", channel.get("title").getAsString());
            panel.addProperty("type", name);
            panel.addProperty("read_code", "bookstore_pick_" + name);
            panel.add("books", bookBody(first(sorted(books(channel), "shelf_times"), PANEL_BOOKS), name, 0).get("books"));
            panels.add(panel);
        }
        JsonObject body = new JsonObject();
        body.add("panels", panels);
        return body;
    }

    /** Books as BookStoreBookEntity; showType 0 lists them, 1 puts them in a grid. */
    private JsonObject bookBody(List<JsonObject> books, String channel, int showType) {
        JsonArray list = new JsonArray();
        for (JsonObject book : books) {
            JsonObject item = new JsonObject();
            item.addProperty("id", book.get("id").getAsInt());
            item.addProperty("title", Books.text(book, "title"));
            item.addProperty("author", Books.text(book, "author"));
            item.addProperty("book_type", Catalogue.type(book));
            item.addProperty("comment", Books.text(book, "short_comment"));
            item.addProperty("comment_editor", Books.text(book, "comment"));
            item.addProperty("cover_url", Books.text(book, "image_link"));
            item.addProperty("ptags", String.join(",", tags(book)));
            item.addProperty("words", Books.text(book, "word"));
            item.addProperty("show_type", showType);
            item.addProperty("read_code", "bookstore_" + channel + "_" + Books.text(book, "id"));
            JsonArray corner = new JsonArray();
            if (!Books.text(book, "corner_mark").isEmpty()) {
                JsonObject tag = new JsonObject();
                tag.addProperty("type", 7);
                tag.addProperty("text", Books.text(book, "corner_mark"));
                corner.add(tag);
            }
            item.add("corner_tag", corner);
            list.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("books", list);
        return body;
    }

    /** A feed row per book: type 0, or 2 for a comic; no link, so a tap opens the book's detail. */
    private JsonArray bookRows(List<JsonObject> books) {
        JsonArray rows = new JsonArray();
        for (JsonObject book : books) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Books.text(book, "id"));
            row.addProperty("type", Catalogue.type(book).equals("4") ? 2 : 0);
            row.addProperty("link", "");
            row.addProperty("image_link", Books.text(book, "image_link"));
            row.addProperty("title", Books.text(book, "title"));
            row.addProperty("comment", Books.text(book, "short_comment"));
            row.addProperty("author", Books.text(book, "author"));
            row.addProperty("word", words(Books.text(book, "word")));
            row.addProperty("over", parse(Books.text(book, "over")));
            row.addProperty("ptags", String.join(",", tags(book)));
            rows.add(row);
        }
        return rows;
    }

    private JsonObject coversRow(List<JsonObject> books) {
        JsonObject row = new JsonObject();
        row.addProperty("type", 3);
        row.addProperty("title", "大家都在读");
        row.addProperty("desc", "书友们最爱的书");
        JsonArray covers = new JsonArray();
        for (JsonObject book : books) {
            JsonObject cover = new JsonObject();
            cover.addProperty("image", Books.text(book, "image_link"));
            cover.addProperty("link", link("c=detail&a=index&id=" + Books.text(book, "id")));
            covers.add(cover);
        }
        row.add("books", covers);
        row.add("more", more("更多", link("c=rank&a=index")));
        return row;
    }

    private JsonObject todayFreeRow(List<JsonObject> books) {
        JsonObject row = new JsonObject();
        row.addProperty("type", 4);
        row.addProperty("title", "今日限免");
        JsonArray list = new JsonArray();
        for (JsonObject book : books) {
            JsonObject free = new JsonObject();
            free.addProperty("id", book.get("id").getAsInt());
            free.addProperty("image_link", Books.text(book, "image_link"));
            free.addProperty("title", Books.text(book, "title"));
            free.addProperty("ptag", String.join(",", tags(book)));
            free.addProperty("read_now", book.has("shelf_times") ? book.get("shelf_times").getAsInt() : 0);
            list.add(free);
        }
        row.add("list", list);
        row.add("more", more("更多限免", link("c=free&a=index")));
        return row;
    }

    private static JsonObject section(int type, JsonObject header, JsonObject body, JsonObject footer) {
        JsonObject section = new JsonObject();
        section.addProperty("type", type);
        if (header != null) {
            section.add("header", header);
        }
        section.add("body", body);
        if (footer != null) {
            section.add("footer", footer);
        }
        return section;
    }

    private static JsonObject header(String title, String subTitle, String jumpUrl) {
        JsonObject header = new JsonObject();
        header.addProperty("title", title);
        header.addProperty("sub_title", subTitle);
        header.addProperty("jump_url", jumpUrl);
        return header;
    }

    private static JsonObject footer(String title, String jumpUrl, String channel) {
        JsonObject footer = new JsonObject();
        footer.addProperty("title", title);
        footer.addProperty("jump_url", jumpUrl);
        footer.addProperty("read_code", "bookstore_" + channel + "_more");
        return footer;
    }

    private static JsonObject more(String title, String link) {
        JsonObject more = new JsonObject();
        more.addProperty("title", title);
        more.addProperty("link", link);
        return more;
    }

    private static List<String> tags(JsonObject book) {
        List<String> tags = new ArrayList<String>();
        JsonElement secondTags = book.get("second_tag");
        if (secondTags != null && secondTags.isJsonArray()) {
            for (JsonElement tag : secondTags.getAsJsonArray()) {
                tags.add(tag.getAsJsonObject().get("tag_name").getAsString());
            }
        }
        return tags;
    }

    /** "126000" as "12.6万字"; fewer than ten thousand as they are with "字"; "" for none. */
    private static String words(String word) {
        int count = parse(word);
        if (count <= 0) {
            return "";
        }
        return count >= 10000 ? (count / 1000) / 10.0 + "万字" : count + "字";
    }

    /** Largest value of the numeric field first. */
    private static List<JsonObject> sorted(List<JsonObject> books, final String field) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(books);
        sorted.sort(Comparator.comparingLong((JsonObject book) -> book.has(field) ? book.get(field).getAsLong() : 0).reversed());
        return sorted;
    }

    private static List<JsonObject> first(List<JsonObject> books, int count) {
        return new ArrayList<JsonObject>(books.subList(0, Math.min(count, books.size())));
    }

    private List<JsonObject> page(List<JsonObject> books, int page) {
        int size = pageSize();
        int from = Math.min((page - 1) * size, books.size());
        return new ArrayList<JsonObject>(books.subList(from, Math.min(from + size, books.size())));
    }

    private int pageSize() {
        return data.getAsJsonObject("feed").get("page_size").getAsInt();
    }

    private int pageCount(int books) {
        return (books + pageSize() - 1) / pageSize();
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement element : values) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String image(String file) {
        return server.address() + "/images/" + file;
    }

    private String link(String page) {
        return server.address() + "/app/index.php?" + page;
    }
}
