package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The search endpoints of the stand-in backend, computed from the catalogue (the app's
 * books) and data/guide_books.json (partners, with their app, and the partners' books: id, cid the
 * partner, title, author, category_id, over, word, shelf_times, short_comment, first_chapter,
 * latest_chapter).
 *
 * A search (SearchBookResponse: {page_count, list} of SearchBookItem, PAGE_SIZE a page) finds the
 * app's books whose title, author, category, characters or tags hold the words, then the partners'
 * books whose title, author or category hold them (source 2); by author only the author counts; a
 * category_id field lists that category's books. Answers are status 0; an unknown partner book
 * gets status 404 "书籍不存在" with null data.
 */
class Search {

    static final int PAGE_SIZE = 5;
    private static final int HOT_WORDS = 20;
    private static final int GUIDE_RECOMMEND = 3;
    private static final String MARK = "<font color='#FF5A3C'>%s</font>";

    private final ReaderServer server;
    /** Category id -> name (categories.json), in the file's order. */
    private final Map<String, String> categories = new LinkedHashMap<String, String>();
    private final Map<String, JsonObject> partners = new LinkedHashMap<String, JsonObject>();
    private final List<JsonObject> guideBooks = new ArrayList<JsonObject>();

    /** Reads the data files; a missing or unreadable one stops the server from starting. */
    Search(ReaderServer server) {
        this.server = server;
        try {
            load();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private void load() throws IOException {
        for (JsonElement category : read("categories.json").getAsJsonArray()) {
            JsonObject c = category.getAsJsonObject();
            categories.put(c.get("id").getAsString(), c.get("name").getAsString());
        }
        JsonObject guides = read("guide_books.json").getAsJsonObject();
        for (JsonElement partner : guides.getAsJsonArray("partners")) {
            partners.put(partner.getAsJsonObject().get("id").getAsString(), partner.getAsJsonObject());
        }
        for (JsonElement book : guides.getAsJsonArray("books")) {
            guideBooks.add(book.getAsJsonObject());
        }
    }

    private static JsonElement read(String name) throws IOException {
        Reader reader = new InputStreamReader(Catalogue.open(name), "UTF-8");
        try {
            return JsonParser.parseReader(reader);
        } finally {
            reader.close();
        }
    }

    /** c=search&a=hotSearchWords: the titles, the most shelved first, then their authors. */
    JsonElement hotWords(Request request) {
        List<JsonObject> books = server.catalogue.books();
        books.addAll(guideBooks);
        Collections.sort(books, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return shelfTimes(b) - shelfTimes(a);
            }
        });
        Set<String> words = new LinkedHashSet<String>();
        for (JsonObject book : books) {
            words.add(Books.text(book, "title"));
        }
        for (JsonObject book : books) {
            words.add(Books.text(book, "author"));
        }
        JsonArray data = new JsonArray();
        for (String word : words) {
            if (word.length() > 0 && data.size() < HOT_WORDS) {
                data.add(word);
            }
        }
        return ReaderServer.answer(0, "", data);
    }

    /**
     * api/search/think?wd=: the categories (type 2, with the url of their books), the authors
     * (type 3) and the titles (type 4) that hold the words.
     */
    JsonElement think(Request request) {
        String words = trimmed(request.get("wd"));
        JsonArray data = new JsonArray();
        if (words.isEmpty()) {
            return ReaderServer.answer(0, "", data);
        }
        for (Map.Entry<String, String> category : categories.entrySet()) {
            if (category.getValue().contains(words)) {
                JsonObject item = new JsonObject();
                item.addProperty("type", 2);
                item.addProperty("title", category.getValue());
                item.addProperty("url", server.address() + "/api/search/apiSearch?category_id=" + category.getKey());
                data.add(item);
            }
        }
        List<JsonObject> books = server.catalogue.books();
        books.addAll(guideBooks);
        Set<String> authors = new LinkedHashSet<String>();
        for (JsonObject book : books) {
            if (Books.text(book, "author").contains(words)) {
                authors.add(Books.text(book, "author"));
            }
        }
        for (String author : authors) {
            JsonObject item = new JsonObject();
            item.addProperty("type", 3);
            item.addProperty("name", author);
            data.add(item);
        }
        for (JsonObject book : books) {
            if (Books.text(book, "title").contains(words)) {
                JsonObject item = new JsonObject();
                item.addProperty("type", 4);
                item.addProperty("title", Books.text(book, "title"));
                data.add(item);
            }
        }
        return ReaderServer.answer(0, "", data);
    }

    /** api/search/apiSearch (k, p; or category_id, p): the app's and the partners' books. */
    JsonElement byName(Request request) {
        String categoryId = request.get("category_id");
        if (categoryId != null) {
            return page(request, byCategory(categoryId.trim()));
        }
        return page(request, find(trimmed(request.get("k")), false, true));
    }

    /** api/search/searchByAuthor (author, p): the books whose author holds the words. */
    JsonElement byAuthor(Request request) {
        return page(request, find(trimmed(request.get("author")), true, true));
    }

    /** app=v2&c=search&a=apiSearch (k, p, search_type "author" or not): the app's own books only, to add to a list. */
    JsonElement ownBooks(Request request) {
        return page(request, find(trimmed(request.get("k")), "author".equals(request.get("search_type")), false));
    }

    /** api/search/guideDetail?id=: a partner's book, its partner's app, and up to three of the partner's other books. */
    JsonElement guideDetail(Request request) {
        JsonObject book = guideBook(request.get("id"));
        if (book == null) {
            return ReaderServer.answer(404, "书籍不存在", JsonNull.INSTANCE);
        }
        JsonObject partner = partners.get(Books.text(book, "cid"));
        List<JsonObject> sameCategory = new ArrayList<JsonObject>();
        List<JsonObject> others = new ArrayList<JsonObject>();
        for (JsonObject other : guideBooks) {
            if (other != book && Books.text(other, "cid").equals(Books.text(book, "cid"))) {
                (Books.text(other, "category_id").equals(Books.text(book, "category_id")) ? sameCategory : others).add(other);
            }
        }
        sameCategory.addAll(others);
        JsonArray recommend = new JsonArray();
        for (JsonObject other : sameCategory.subList(0, Math.min(GUIDE_RECOMMEND, sameCategory.size()))) {
            recommend.add(guideInfo(other));
        }
        JsonObject data = new JsonObject();
        data.add("book", guideInfo(book));
        if (partner != null) {
            JsonObject app = new JsonObject();
            String appName = Books.text(partner, "app_name");
            String packageName = Books.text(partner, "package_name");
            app.addProperty("name", appName);
            app.addProperty("package_name", packageName);
            app.addProperty("download_url", server.address() + "/apk/" + packageName + ".apk");
            app.addProperty("desc", "在" + appName + "中阅读全本");
            data.add("app", app);
        }
        data.add("recommend", recommend);
        return ReaderServer.answer(0, "", data);
    }

    private JsonObject guideBook(String id) {
        for (JsonObject book : guideBooks) {
            if (id != null && Books.text(book, "id").equals(id.trim())) {
                return book;
            }
        }
        return null;
    }

    private JsonObject guideInfo(JsonObject book) {
        JsonObject partner = partners.get(Books.text(book, "cid"));
        JsonObject info = new JsonObject();
        for (String field : new String[]{"id", "cid", "title", "author", "word", "over", "short_comment",
                "first_chapter", "latest_chapter"}) {
            info.addProperty(field, Books.text(book, field));
        }
        info.addProperty("image_link", "");
        info.addProperty("price", "");
        info.addProperty("category", categoryName(book));
        info.addProperty("source", partner == null ? "" : Books.text(partner, "name"));
        return info;
    }

    private List<JsonObject> find(String words, boolean author, boolean withPartners) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        if (words.isEmpty()) {
            return found;
        }
        for (JsonObject book : server.catalogue.books()) {
            if (author ? Books.text(book, "author").contains(words) : holds(book, words)) {
                found.add(item(book, words));
            }
        }
        if (withPartners) {
            for (JsonObject book : guideBooks) {
                boolean match = Books.text(book, "author").contains(words) || (!author
                        && (Books.text(book, "title").contains(words) || categoryName(book).contains(words)));
                if (match) {
                    found.add(guideItem(book));
                }
            }
        }
        return found;
    }

    private List<JsonObject> byCategory(String categoryId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject book : server.catalogue.books()) {
            if (Books.text(book, "category_id").equals(categoryId)) {
                found.add(item(book, ""));
            }
        }
        for (JsonObject book : guideBooks) {
            if (Books.text(book, "category_id").equals(categoryId)) {
                found.add(guideItem(book));
            }
        }
        return found;
    }

    /** Whether the app's book's title, author, category, characters or a tag holds the words. */
    private boolean holds(JsonObject book, String words) {
        if (Books.text(book, "title").contains(words) || Books.text(book, "author").contains(words)
                || categoryName(book).contains(words) || Books.text(book, "characters").contains(words)) {
            return true;
        }
        JsonElement tags = book.get("second_tag");
        if (tags != null && tags.isJsonArray()) {
            for (JsonElement tag : tags.getAsJsonArray()) {
                if (Books.text(tag.getAsJsonObject(), "tag_name").contains(words)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** SearchBookItem of the app's book; the words found among its characters are marked. */
    private JsonObject item(JsonObject book, String words) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Books.text(book, "id"));
        item.addProperty("type", Catalogue.type(book));
        item.addProperty("source", 1);
        item.addProperty("title", Books.text(book, "title"));
        item.addProperty("author", Books.text(book, "author"));
        item.addProperty("image_link", Books.text(book, "image_link"));
        item.addProperty("intro", Books.text(book, "short_comment"));
        item.addProperty("category", categoryName(book));
        String characters = Books.text(book, "characters");
        item.addProperty("characters", words.isEmpty() ? characters : characters.replace(words, String.format(MARK, words)));
        item.addProperty("level", shelfTimes(book) >= 100 ? 1 : 0);
        item.addProperty("status", "1".equals(Books.text(book, "over")) ? 2 : 1);
        return item;
    }

    /** SearchBookItem of a partner's book (source 2). */
    private JsonObject guideItem(JsonObject book) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Books.text(book, "id"));
        item.addProperty("cid", Books.text(book, "cid"));
        item.addProperty("type", "0");
        item.addProperty("source", 2);
        item.addProperty("title", Books.text(book, "title"));
        item.addProperty("author", Books.text(book, "author"));
        item.addProperty("image_link", "");
        item.addProperty("intro", Books.text(book, "short_comment"));
        item.addProperty("category", categoryName(book));
        item.addProperty("characters", "");
        item.addProperty("level", 0);
        item.addProperty("status", "1".equals(Books.text(book, "over")) ? 2 : 1);
        return item;
    }

    /** The page p (from 1) of the books found, and how many pages there are. */
    private JsonElement page(Request request, List<JsonObject> found) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(trimmed(request.get("p"))));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, found.size()); i++) {
            list.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page_count", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.add("list", list);
        return ReaderServer.answer(0, "", data);
    }

    private String categoryName(JsonObject book) {
        String name = categories.get(Books.text(book, "category_id"));
        return name == null ? "" : name;
    }

    private static int shelfTimes(JsonObject book) {
        JsonElement times = book.get("shelf_times");
        return times == null || times.isJsonNull() ? 0 : times.getAsInt();
    }

    private static String trimmed(String value) {
        return value == null ? "" : value.trim();
    }
}
