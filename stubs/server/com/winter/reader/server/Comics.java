package com.winter.reader.server;

import com.alretec.reader.codec.ParamEncoder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The comic channel and a comic's chapters and downloads, from the catalogue's comics
 * (type "4"), data/comic_index.json (the channel's modules: type 0 cards / 1 list, title, book
 * ids) and Shop's prices and purchases. A chapter's one page is data/images/comic_CHAPTERID.png.
 */
class Comics {

    private final ReaderServer server;
    private final JsonArray modules;

    Comics(ReaderServer server) throws IOException {
        this.server = server;
        Reader reader = new InputStreamReader(Catalogue.open("comic_index.json"), "UTF-8");
        try {
            modules = JsonParser.parseReader(reader).getAsJsonArray();
        } finally {
            reader.close();
        }
    }

    /** c=comic&a=apiIndex: {status 1, data: {modules: [{type, title, lists: [{id, title, image_link, comment, author, last_chapter, category}]}]}}. */
    JsonElement index(Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement element : modules) {
            JsonObject module = element.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement id : module.getAsJsonArray("books")) {
                JsonObject book = server.catalogue.book(id.getAsString());
                if (book == null) {
                    continue;
                }
                JsonArray chapters = Catalogue.chapters(book);
                JsonObject item = new JsonObject();
                item.addProperty("id", Books.text(book, "id"));
                item.addProperty("title", Books.text(book, "title"));
                item.addProperty("image_link", chapters.size() == 0 ? ""
                        : pageLink(Books.text(chapters.get(0).getAsJsonObject(), "id")));
                item.addProperty("comment", Books.text(book, "short_comment"));
                item.addProperty("author", Books.text(book, "author"));
                item.addProperty("last_chapter", chapters.size() == 0 ? ""
                        : Books.text(chapters.get(chapters.size() - 1).getAsJsonObject(), "title"));
                item.addProperty("category", server.catalogue.categoryName(Books.text(book, "category_id")));
                items.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("type", module.get("type"));
            answer.add("title", module.get("title"));
            answer.add("lists", items);
            list.add(answer);
        }
        JsonObject data = new JsonObject();
        data.add("modules", list);
        return ReaderServer.answer(1, "", data);
    }

    /** c=comic&a=apiChapters (id): {status 1, data: {comic_id, chapters: [{id, title, page_num, size, vip}]}}; vip "1" for a priced chapter. Unknown comic: status 0. */
    JsonElement chapters(Request request) throws IOException {
        JsonObject book = comic(request.get("id"));
        if (book == null) {
            return ReaderServer.answer(0, "漫画不存在", JsonNull.INSTANCE);
        }
        JsonArray chapters = new JsonArray();
        for (JsonElement element : Catalogue.chapters(book)) {
            String id = Books.text(element.getAsJsonObject(), "id");
            JsonObject chapter = new JsonObject();
            chapter.addProperty("id", id);
            chapter.addProperty("title", Books.text(element.getAsJsonObject(), "title"));
            chapter.addProperty("page_num", "1");
            chapter.addProperty("size", String.valueOf(pageSize(id)));
            chapter.addProperty("vip", server.shop.chapterPrice(id) > 0 ? "1" : "0");
            chapters.add(chapter);
        }
        JsonObject data = new JsonObject();
        data.addProperty("comic_id", book.get("id").getAsInt());
        data.add("chapters", chapters);
        return ReaderServer.answer(1, "", data);
    }

    /**
     * app=v2&c=comic&a=apiChapterDownload (id, chapter_ids "a,b", do_buy): what downloading the
     * chapters costs, {status, message, data: {num_all, num_free, num_buy, num_vip, currency,
     * currency_user, currency_origin, discount_num, discount_desc, size, chapters}}: num_vip the
     * chapters still to buy, currency their price, size the bytes of all pages. With do_buy "1"
     * the reader buys them when the coins cover the price (else status 0, 阅读币不足) and chapters
     * lists each chapter's pages [{chapter_id, page}] as apiChapterContent encodes them.
     * Unknown comic or chapter: status 0.
     */
    synchronized JsonElement download(Request request) throws IOException {
        JsonObject book = comic(request.get("id"));
        String ids = request.get("chapter_ids");
        if (book == null || ids == null || ids.length() == 0) {
            return ReaderServer.answer(0, "章节不存在", JsonNull.INSTANCE);
        }
        String reader = server.shop.reader(request);
        int free = 0, owned = 0, vip = 0, price = 0;
        long size = 0;
        JsonArray chapters = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject chapter = Shop.chapter(book, id.trim());
            if (chapter == null) {
                return ReaderServer.answer(0, "章节不存在", JsonNull.INSTANCE);
            }
            chapters.add(chapter);
            int cost = server.shop.chapterPrice(id.trim());
            if (cost == 0) {
                free++;
            } else if (server.shop.ownsChapter(reader, book, chapter)) {
                owned++;
            } else {
                vip++;
                price += cost;
            }
            size += pageSize(id.trim());
        }
        int status = 1;
        String message = "";
        JsonArray pages = new JsonArray();
        if ("1".equals(request.get("do_buy"))) {
            if (server.shop.balance(reader) < price) {
                status = 0;
                message = "阅读币不足";
            } else {
                for (JsonElement chapter : chapters) {
                    if (!server.shop.ownsChapter(reader, book, chapter.getAsJsonObject())) {
                        server.shop.buyChapter(reader, book, chapter.getAsJsonObject());
                    }
                    pages.add(pages(Books.text(chapter.getAsJsonObject(), "id")));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("num_all", String.valueOf(chapters.size()));
        data.addProperty("num_free", String.valueOf(free));
        data.addProperty("num_buy", String.valueOf(owned));
        data.addProperty("num_vip", String.valueOf(vip));
        data.addProperty("currency", String.valueOf(price));
        data.addProperty("currency_user", String.valueOf(server.shop.balance(reader)));
        data.addProperty("currency_origin", "");
        data.addProperty("discount_num", "");
        data.addProperty("discount_desc", "");
        data.addProperty("size", String.valueOf(size));
        data.add("chapters", pages);
        return ReaderServer.answer(status, message, data);
    }

    private JsonObject comic(String id) {
        JsonObject book = server.catalogue.book(id);
        return book == null || !"4".equals(Catalogue.type(book)) ? null : book;
    }

    private String pageLink(String chapterId) {
        return server.address() + "/images/comic_" + chapterId + ".png";
    }

    private static long pageSize(String chapterId) throws IOException {
        long size = 0;
        try (InputStream in = Catalogue.open("images/comic_" + chapterId + ".png")) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                size += n;
            }
        } catch (IOException e) {
            return 0;
        }
        return size;
    }

    /** {chapter_id, page}: the chapter's one page, encoded as apiChapterContent sends it. */
    private JsonObject pages(String chapterId) throws IOException {
        JsonObject page = new JsonObject();
        page.addProperty("link", pageLink(chapterId));
        page.addProperty("size", String.valueOf(pageSize(chapterId)));
        page.addProperty("width", 720);
        page.addProperty("height", 1280);
        page.addProperty("order_num", 1);
        JsonArray list = new JsonArray();
        list.add(page);
        JsonObject wrapper = new JsonObject();
        wrapper.add("pages", list);
        JsonObject chapter = new JsonObject();
        chapter.addProperty("chapter_id", chapterId);
        chapter.addProperty("page", ParamEncoder.encode(wrapper.toString()));
        return chapter;
    }
}
