package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the reading screen asks of the stand-in backend: a book's catalogue page by page,
 * the typeface list and its font files, and the reports of reading time.
 */
public class Reading {

    /** Chapters per catalogue page (c=book&a=getChapter): small, as the books of data/books.json are. */
    static final int PAGE = 2;

    private final ReaderServer server;
    /** Reader -> the reading time reports, oldest first: {time (seconds since the epoch), seconds}. */
    public final Map<String, List<JsonObject>> readTimes = new HashMap<String, List<JsonObject>>();

    Reading(ReaderServer server) {
        this.server = server;
    }

    void clear() {
        readTimes.clear();
    }

    /**
     * c=book&a=getChapter (param book_id, chapter_id): status 1 with the next PAGE chapters of a
     * fiction book after chapter_id (from the first when it is empty or unknown) as ChapterInfo
     * {id, book_id, title, is_vip, update_time, words, price, buy, level}; an empty list past the
     * last one. Status 0 "书籍不存在" for a book that is not fiction.
     */
    JsonElement chapterPage(Request request) {
        JsonObject book = server.catalogue.book(request.get("book_id"));
        if (book == null || !"0".equals(Catalogue.type(book))) {
            return ReaderServer.answer(0, "书籍不存在", JsonNull.INSTANCE);
        }
        JsonArray chapters = Catalogue.chapters(book);
        int from = 0;
        String after = request.get("chapter_id");
        for (int i = 0; after != null && i < chapters.size(); i++) {
            if (Books.text(chapters.get(i).getAsJsonObject(), "id").equals(after)) {
                from = i + 1;
            }
        }
        String reader = server.shop.reader(request);
        JsonArray data = new JsonArray();
        for (int i = from; i < chapters.size() && i < from + PAGE; i++) {
            JsonObject chapter = chapters.get(i).getAsJsonObject();
            int price = server.shop.chapterPrice(Books.text(chapter, "id"));
            data.add(info(book, chapter, price, price > 0 && server.shop.ownsChapter(reader, book, chapter)));
        }
        return ReaderServer.answer(1, "", data);
    }

    /**
     * app=v2&c=publish&a=apiChapters (id): status 1 with all chapters of a published book as
     * ChapterInfo, is_vip 1 and price its whole price when it is sold, buy 1 when the reader
     * bought it. Status 0 "书籍不存在" otherwise.
     */
    JsonElement publishChapters(Request request) {
        JsonObject book = server.catalogue.book(request.get("id"));
        if (book == null || !"2".equals(Catalogue.type(book))) {
            return ReaderServer.answer(0, "书籍不存在", JsonNull.INSTANCE);
        }
        int price = Shop.bookPrice(book);
        boolean bought = server.shop.bought.contains(server.shop.reader(request) + "/" + Books.text(book, "id"));
        JsonArray data = new JsonArray();
        for (JsonElement chapter : Catalogue.chapters(book)) {
            data.add(info(book, chapter.getAsJsonObject(), price, price > 0 && bought));
        }
        return ReaderServer.answer(1, "", data);
    }

    private static JsonObject info(JsonObject book, JsonObject chapter, int price, boolean bought) {
        JsonObject info = new JsonObject();
        info.addProperty("id", Books.text(chapter, "id"));
        info.addProperty("book_id", book.get("id").getAsInt());
        info.addProperty("title", Books.text(chapter, "title"));
        info.addProperty("is_vip", price > 0 ? 1 : 0);
        info.addProperty("update_time", book.has("update_time") ? book.get("update_time").getAsLong() : 0);
        info.addProperty("words", Books.text(chapter, "text").length());
        info.addProperty("price", price);
        info.addProperty("buy", bought ? 1 : 0);
        info.addProperty("level", 0);
        return info;
    }

    /**
     * c=download&a=fonts: status 1 with data/fonts.json's fonts as FontEntity {name, size, icon,
     * link}, the link a file under /fonts/ on this server.
     */
    JsonElement fonts(Request request) throws IOException {
        JsonArray data = new JsonArray();
        for (JsonElement element : fontList()) {
            JsonObject font = element.getAsJsonObject();
            JsonObject entity = new JsonObject();
            entity.addProperty("name", Books.text(font, "name"));
            entity.addProperty("size", Books.text(font, "size"));
            entity.addProperty("icon", server.address() + "/images/menu_vip.png");
            entity.addProperty("link", server.address() + "/fonts/" + Books.text(font, "file"));
            data.add(entity);
        }
        return ReaderServer.answer(1, "", data);
    }

    private static JsonArray fontList() throws IOException {
        Reader reader = new InputStreamReader(Catalogue.open("fonts.json"), "UTF-8");
        try {
            return JsonParser.parseReader(reader).getAsJsonArray();
        } finally {
            reader.close();
        }
    }

    /**
     * /fonts/NAME: a font file the list names. The fonts themselves can't be had, so each is a
     * copy of a TrueType font this machine has, under the listed name; 404 for other names or
     * when the machine has none.
     */
    void fontFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/fonts/".length());
        boolean listed = false;
        for (JsonElement font : fontList()) {
            listed |= name.equals(Books.text(font.getAsJsonObject(), "file"));
        }
        File file = listed ? machineFont() : null;
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "font/ttf");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The first .ttf under the usual font folders of this machine and of the JDK, or null. */
    static File machineFont() {
        String[] roots = {"/usr/share/fonts", "/usr/local/share/fonts", "/System/Library/Fonts", "/Library/Fonts",
                "C:/Windows/Fonts", System.getProperty("java.home") + "/lib/fonts"};
        for (String root : roots) {
            File found = find(new File(root), 4);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static File find(File dir, int depth) {
        File[] files = dir.listFiles();
        if (files == null || depth < 0) {
            return null;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            File found = file.isDirectory() ? find(file, depth - 1)
                    : file.getName().toLowerCase().endsWith(".ttf") ? file : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * c=data&a=readLength2 (param data "time,seconds;time,seconds;"): adds each entry to the
     * reader's reports and answers status 1; status 0 "数据错误" and nothing stored when an entry
     * is not two numbers.
     */
    JsonElement readLength(Request request) {
        String data = request.get("data");
        List<JsonObject> entries = new ArrayList<JsonObject>();
        try {
            for (String entry : (data == null ? "" : data).split(";")) {
                if (entry.trim().length() == 0) {
                    continue;
                }
                String[] parts = entry.split(",");
                JsonObject report = new JsonObject();
                report.addProperty("time", Long.parseLong(parts[0].trim()));
                report.addProperty("seconds", Integer.parseInt(parts[1].trim()));
                entries.add(report);
            }
        } catch (RuntimeException e) {
            return ReaderServer.answer(0, "数据错误", JsonNull.INSTANCE);
        }
        if (entries.isEmpty()) {
            return ReaderServer.answer(0, "数据错误", JsonNull.INSTANCE);
        }
        String reader = server.shop.reader(request);
        List<JsonObject> list = readTimes.get(reader);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            readTimes.put(reader, list);
        }
        list.addAll(entries);
        return ReaderServer.answer(1, "", JsonNull.INSTANCE);
    }
}
