package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * A fiction book's chapters on the stand-in backend, as DownloadBooks asks for them: the book's
 * info for the shelf (a published book's too), its catalogue, one chapter's text. What a chapter
 * costs, the reader's coins and what the reader bought are Shop's.
 */
class Chapters {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final ReaderServer server;

    Chapters(ReaderServer server) {
        this.server = server;
    }

    /** The fiction book that the param's book_id names, or null. */
    private JsonObject fiction(Request request) {
        JsonObject book = server.catalogue.book(request.get("book_id"));
        return book != null && "0".equals(Catalogue.type(book)) ? book : null;
    }

    /**
     * c=book&a=getInfo (param book_id): status 1 with the book as BaseBook {id, url_id, bookType,
     * title, author, image_link, over, category, word, chapterID and chapterName of its first
     * chapter}; status 0 "书籍不存在" for a book that is not fiction.
     */
    JsonElement info(Request request) {
        return info(fiction(request));
    }

    /**
     * c=tushu&a=info (param id): a published book as info gives a fiction book, bookType "2";
     * status 0 "书籍不存在" for a book that is not a published one.
     */
    JsonElement tushuInfo(Request request) {
        JsonObject book = server.catalogue.book(request.get("id"));
        return info(book != null && "2".equals(Catalogue.type(book)) ? book : null);
    }

    private JsonElement info(JsonObject book) {
        if (book == null) {
            return ReaderServer.answer(0, "书籍不存在", JsonNull.INSTANCE);
        }
        JsonArray chapters = Catalogue.chapters(book);
        JsonObject first = chapters.size() > 0 ? chapters.get(0).getAsJsonObject() : new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("id", book.get("id").getAsInt());
        data.addProperty("url_id", book.get("id").getAsInt());
        data.addProperty("bookType", Catalogue.type(book));
        data.addProperty("title", Books.text(book, "title"));
        data.addProperty("author", Books.text(book, "author"));
        data.addProperty("image_link", Books.text(book, "image_link"));
        data.addProperty("over", Books.text(book, "over"));
        data.addProperty("category", server.catalogue.categoryName(Books.text(book, "category_id")));
        data.addProperty("word", Books.text(book, "word"));
        data.addProperty("chapterID", Books.text(first, "id"));
        data.addProperty("chapterName", Books.text(first, "title"));
        return ReaderServer.answer(1, "", data);
    }

    /**
     * app=v2&c=book&a=getChapter (param book_id, chapter_id, chapter_ver): status 1 with the
     * catalogue as ChapterInfo {id, book_id, title, is_vip (1: it costs coins), update_time,
     * words, price, buy (1: the reader owns it), level}, its version chapter_ver (the number of
     * chapters) and is_incr. An earlier version (a smaller number) gets only the chapters added
     * since (is_incr true, none when nothing was added); no version or another one, the whole
     * catalogue. Status 0 "书籍不存在" for a book that is not fiction.
     */
    JsonElement catalogue(Request request) {
        JsonObject book = fiction(request);
        if (book == null) {
            return ReaderServer.answer(0, "书籍不存在", JsonNull.INSTANCE);
        }
        JsonArray chapters = Catalogue.chapters(book);
        int from = 0;
        try {
            int known = Integer.parseInt(request.get("chapter_ver"));
            if (known >= 0 && known <= chapters.size()) {
                from = known;
            }
        } catch (NumberFormatException e) {
            from = 0;
        }
        boolean incremental = from > 0;
        String reader = server.shop.reader(request);
        JsonArray data = new JsonArray();
        for (int i = from; i < chapters.size(); i++) {
            JsonObject chapter = chapters.get(i).getAsJsonObject();
            int price = server.shop.chapterPrice(Books.text(chapter, "id"));
            JsonObject info = new JsonObject();
            info.addProperty("id", Books.text(chapter, "id"));
            info.addProperty("book_id", book.get("id").getAsInt());
            info.addProperty("title", Books.text(chapter, "title"));
            info.addProperty("is_vip", price > 0 ? 1 : 0);
            info.addProperty("update_time", book.has("update_time") ? book.get("update_time").getAsLong() : 0);
            info.addProperty("words", Books.text(chapter, "text").length());
            info.addProperty("price", price);
            info.addProperty("buy", price > 0 && server.shop.ownsChapter(reader, book, chapter) ? 1 : 0);
            info.addProperty("level", 0);
            data.add(info);
        }
        JsonObject answer = ReaderServer.answer(1, "", data);
        answer.addProperty("chapter_ver", String.valueOf(chapters.size()));
        answer.addProperty("is_incr", incremental);
        return answer;
    }

    /**
     * app=v2&c=book&a=getChapterContent2 (param book_id, chapter_id, is_buy): SingleSectionInfo.
     * A chapter the reader owns (free or bought), or buys now (is_buy 1 and the coins cover its
     * price): status 1 with content, the text in UTF-8 and Base64. Asked to buy with too few
     * coins: status 0 "书币不足". Otherwise status 1 without content, is_buy 1 when the coins
     * would cover the price and 0 when not. Always price, vip_price, is_vip and currency (the
     * reader's coins, after a purchase). An unknown chapter: status 0 "章节不存在".
     */
    JsonElement content(Request request) {
        JsonObject book = fiction(request);
        JsonObject chapter = book == null ? null : Shop.chapter(book, request.get("chapter_id"));
        if (chapter == null) {
            return ReaderServer.answer(0, "章节不存在", JsonNull.INSTANCE);
        }
        String reader = server.shop.reader(request);
        int price = server.shop.chapterPrice(Books.text(chapter, "id"));
        boolean open = server.shop.ownsChapter(reader, book, chapter);
        int status = 1;
        String message = "";
        if (!open && "1".equals(request.get("is_buy"))) {
            open = server.shop.buyChapter(reader, book, chapter);
            if (!open) {
                status = 0;
                message = "书币不足";
            }
        }
        int balance = server.shop.balance(reader);
        JsonObject answer = ReaderServer.answer(status, message, null);
        answer.remove("data");
        if (open) {
            answer.addProperty("content", Base64.getEncoder().encodeToString(Books.text(chapter, "text").getBytes(UTF_8)));
        }
        answer.addProperty("price", price);
        answer.addProperty("vip_price", price);
        answer.addProperty("is_vip", server.shop.vipExpiry(reader) > System.currentTimeMillis() / 1000 ? 1 : 0);
        answer.addProperty("currency", balance);
        answer.addProperty("discountCurrency", "");
        answer.addProperty("discountDesc", "");
        answer.addProperty("is_buy", open ? 1 : balance >= price ? 1 : 0);
        return answer;
    }
}
