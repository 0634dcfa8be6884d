package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Book endpoints of the stand-in backend, computed from the catalogue and the stored state.
 */
class Books {

    /** Detail text fields that a book in the data may leave out: sent as "". */
    private static final String[] TEXT_FIELDS = {"image_link", "source", "over", "score", "short_comment",
            "comment", "characters", "corner_mark", "vip_free_info", "vip_info_link", "word"};
    /** Detail fields that a book in the data may leave out: sent as "0". */
    private static final String[] ZERO_FIELDS = {"read_once", "reader_remain", "currency", "discount_currency"};
    private static final int BOARD_SIZE = 4;
    private static final int REVIEW_SIZE = 3;

    private final ReaderServer server;
    /** Book id -> how many times its detail was opened (reportClick). */
    final Map<String, Integer> clicks = new java.util.HashMap<String, Integer>();

    Books(ReaderServer server) {
        this.server = server;
    }

    /**
     * api/book/fictionDetail|bookDetail|comicDetail/?book_id=ID: status 0 with BookDetailEntity
     * as data (book_info, book_review, author_books, book_recommend with its more). A book_id that
     * is not a book of the endpoint's types gets status 404, message "书籍不存在" and null data.
     */
    JsonElement detail(Request request, String... types) {
        JsonObject book = server.catalogue.book(request.get("book_id"));
        if (book == null || !Arrays.asList(types).contains(Catalogue.type(book))) {
            return ReaderServer.answer(404, "书籍不存在", JsonNull.INSTANCE);
        }
        List<JsonObject> byAuthor = new ArrayList<JsonObject>();
        List<JsonObject> sameCategory = new ArrayList<JsonObject>();
        List<JsonObject> sameType = new ArrayList<JsonObject>();
        for (JsonObject other : server.catalogue.books()) {
            if (other == book) {
                continue;
            }
            if (text(other, "author").equals(text(book, "author"))) {
                byAuthor.add(other);
            } else if (Catalogue.type(other).equals(Catalogue.type(book))) {
                (text(other, "category_id").equals(text(book, "category_id")) ? sameCategory : sameType).add(other);
            }
        }
        sameCategory.addAll(sameType);

        JsonObject data = new JsonObject();
        data.add("book_info", info(book));
        data.add("book_review", review(text(book, "id")));
        data.add("author_books", board("作者其他作品", byAuthor));
        JsonObject recommend = board("你可能会喜欢", sameCategory);
        if (!sameCategory.isEmpty()) {
            // more: the block list of the book's type, a block per category
            JsonObject more = new JsonObject();
            more.addProperty("title", "同类好书");
            more.addProperty("link", server.address() + "/app/index.php?c=bookStore&a=apiBlockList&type=" + Catalogue.type(book));
            recommend.add("more", more);
        }
        data.add("book_recommend", recommend);
        return ReaderServer.answer(0, "", data);
    }

    /** c=detail&a=apiClick&bookType=&id=: counts an opening of the book's detail; data {clicks}. */
    JsonElement click(Request request) {
        String id = request.get("id") == null ? "" : request.get("id").trim();
        Integer count = clicks.get(id);
        clicks.put(id, count == null ? 1 : count + 1);
        JsonObject data = new JsonObject();
        data.addProperty("clicks", clicks.get(id));
        return ReaderServer.answer(0, "", data);
    }

    /** BookDetailEntity.Book: the data's fields, with category, chapter and shelf fields worked out. */
    private JsonObject info(JsonObject book) {
        JsonObject info = new JsonObject();
        for (String field : TEXT_FIELDS) {
            info.addProperty(field, "");
        }
        for (String field : ZERO_FIELDS) {
            info.addProperty(field, "0");
        }
        for (Map.Entry<String, JsonElement> field : book.entrySet()) {
            if (!field.getKey().equals("chapters") && !field.getKey().equals("type")) {
                info.add(field.getKey(), field.getValue());
            }
        }
        info.addProperty("content_type", Catalogue.type(book));
        info.addProperty("category", server.catalogue.categoryName(text(book, "category_id")));
        JsonArray chapters = Catalogue.chapters(book);
        info.addProperty("chapters", chapters.size());
        if (chapters.size() > 0) {
            JsonObject first = chapters.get(0).getAsJsonObject();
            JsonObject latest = chapters.get(chapters.size() - 1).getAsJsonObject();
            info.addProperty("first_chapter_id", text(first, "id"));
            info.addProperty("first_chapter_title", text(first, "title"));
            info.addProperty("latest_chapter_id", text(latest, "id"));
            info.addProperty("latest_chapter", text(latest, "title"));
        }
        int shelfTimes = book.has("shelf_times") ? book.get("shelf_times").getAsInt() : 0;
        for (Set<String> shelf : server.shelves.values()) {
            if (shelf.contains(text(book, "id"))) {
                shelfTimes++;
            }
        }
        info.addProperty("shelf_times", shelfTimes);
        return info;
    }

    /** BookDetailEntity.Review: the comments stored for the book, newest first; no forum posts. */
    private JsonObject review(String bookId) {
        List<JsonObject> stored = server.comments.get(bookId);
        List<JsonObject> newest = stored == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(stored);
        Collections.reverse(newest);
        JsonArray comment = new JsonArray();
        for (JsonObject c : newest.subList(0, Math.min(REVIEW_SIZE, newest.size()))) {
            comment.add(c);
        }
        JsonObject review = new JsonObject();
        review.addProperty("total", String.valueOf(newest.size()));
        review.add("posts", new JsonArray());
        review.add("comment", comment);
        return review;
    }

    /** BookDetailEntity.Boards: a title and up to four books (id, image_link, title). */
    private static JsonObject board(String title, List<JsonObject> books) {
        JsonArray list = new JsonArray();
        for (JsonObject book : books.subList(0, Math.min(BOARD_SIZE, books.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", book.get("id").getAsInt());
            item.addProperty("image_link", text(book, "image_link"));
            item.addProperty("title", text(book, "title"));
            list.add(item);
        }
        JsonObject board = new JsonObject();
        board.addProperty("title", title);
        board.add("list", list);
        return board;
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
