package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Cloud-shelf endpoints of the stand-in backend: each user's shelf is server.shelves (book ids);
 * this keeps when each book came onto it.
 */
public class BookShelf {

    private final ReaderServer server;
    /** User -> book id -> when it came onto the cloud shelf (seconds since 1970). */
    private final Map<String, Map<String, Long>> addedAt = new HashMap<String, Map<String, Long>>();

    BookShelf(ReaderServer server) {
        this.server = server;
    }

    void clear() {
        addedAt.clear();
    }

    /**
     * Puts the catalogue's book on the user's cloud shelf at the given time (seconds; 0 for
     * unknown); false for a book not in the catalogue.
     */
    public boolean put(String user, String bookId, long addedAtSeconds) {
        if (server.catalogue.book(bookId) == null) {
            return false;
        }
        Set<String> shelf = server.shelves.get(user);
        if (shelf == null) {
            shelf = new LinkedHashSet<String>();
            server.shelves.put(user, shelf);
        }
        shelf.add(bookId.trim());
        Map<String, Long> times = addedAt.get(user);
        if (times == null) {
            times = new HashMap<String, Long>();
            addedAt.put(user, times);
        }
        times.put(bookId.trim(), addedAtSeconds);
        return true;
    }

    /**
     * app=v2&c=bookShelf&a=sync: status 1 with data {yc, ts, dm}, the user's shelf books by kind
     * (fiction as BaseBook, published books as Tushu with format txt/epub, comics as BaseBook),
     * each with added_at; data "" when the shelf is empty. Status 0 when there is no user.
     */
    JsonElement sync(Request request) {
        String user = request.user();
        if (user.length() == 0) {
            return ReaderServer.answer(0, "未登录", null);
        }
        Set<String> shelf = server.shelves.get(user);
        if (shelf == null || shelf.isEmpty()) {
            JsonObject answer = ReaderServer.answer(1, "", null);
            answer.addProperty("data", "");
            return answer;
        }
        Map<String, Long> times = addedAt.get(user);
        JsonArray yc = new JsonArray();
        JsonArray ts = new JsonArray();
        JsonArray dm = new JsonArray();
        for (String id : shelf) {
            JsonObject book = server.catalogue.book(id);
            if (book == null) {
                continue;
            }
            Long time = times == null ? null : times.get(id);
            String type = Catalogue.type(book);
            JsonArray chapters = Catalogue.chapters(book);
            JsonObject first = chapters.size() > 0 ? chapters.get(0).getAsJsonObject() : new JsonObject();
            JsonObject item = new JsonObject();
            if (type.equals("2") || type.equals("3")) {
                item.addProperty("BookID", book.get("id").getAsInt());
                item.addProperty("format", type.equals("3") ? "epub" : "txt");
                item.addProperty("category", server.catalogue.categoryName(Books.text(book, "category_id")));
                item.addProperty("vip", "0");
                item.addProperty("tag", "");
                item.addProperty("currency", book.has("currency") ? book.get("currency").getAsInt() : 0);
            } else {
                item.addProperty("id", book.get("id").getAsInt());
                item.addProperty("url_id", book.get("id").getAsInt());
                item.addProperty("bookType", type);
                item.addProperty("over", Books.text(book, "over"));
            }
            item.addProperty("title", Books.text(book, "title"));
            item.addProperty("author", Books.text(book, "author"));
            item.addProperty("image_link", Books.text(book, "image_link"));
            item.addProperty("word", Books.text(book, "word"));
            item.addProperty("chapterID", Books.text(first, "id"));
            item.addProperty("chapterName", Books.text(first, "title"));
            item.addProperty("added_at", time == null ? 0 : time);
            (type.equals("4") ? dm : type.equals("0") ? yc : ts).add(item);
        }
        JsonObject data = new JsonObject();
        data.add("yc", yc);
        data.add("ts", ts);
        data.add("dm", dm);
        return ReaderServer.answer(1, "", data);
    }

    /**
     * app=v2&c=bookShelf&a=add: param url_id, tushu_id or dm_id (comma-separated ids) go onto the
     * user's shelf now. Status 1, or 0 when there is no user or no catalogue book among the ids.
     */
    JsonElement add(Request request) {
        String user = request.user();
        long now = System.currentTimeMillis() / 1000;
        int added = 0;
        for (String field : new String[]{"url_id", "tushu_id", "dm_id"}) {
            for (String id : ids(request.get(field))) {
                if (user.length() > 0 && put(user, id, now)) {
                    added++;
                }
            }
        }
        return added > 0 ? ReaderServer.answer(1, "", null) : ReaderServer.answer(0, "添加失败", null);
    }

    /**
     * app=v2&c=bookShelf&a=delete: param url_id, tushu_id and dm_id, comma-separated id lists
     * (a trailing comma allowed), come off the user's shelf. Status 1, or 0 when there is no user.
     */
    JsonElement delete(Request request) {
        String user = request.user();
        if (user.length() == 0) {
            return ReaderServer.answer(0, "未登录", null);
        }
        Set<String> shelf = server.shelves.get(user);
        Map<String, Long> times = addedAt.get(user);
        for (String field : new String[]{"url_id", "tushu_id", "dm_id"}) {
            for (String id : ids(request.get(field))) {
                if (shelf != null) {
                    shelf.remove(id);
                }
                if (times != null) {
                    times.remove(id);
                }
            }
        }
        return ReaderServer.answer(1, "", null);
    }

    private static Set<String> ids(String list) {
        Set<String> ids = new LinkedHashSet<String>();
        if (list != null) {
            for (String id : list.split(",")) {
                if (id.trim().length() > 0) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }
}
