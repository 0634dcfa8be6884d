package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The app's own endpoints of the stand-in backend: splash ads, feedback and book error reports. */
public class Version {

    private static final long DAY = 24 * 60 * 60;

    private final ReaderServer server;
    /** Feedback taken by c=version&a=feedback, oldest first. */
    public final List<JsonObject> feedback = new ArrayList<JsonObject>();
    /** Reports taken by api/book/subErrorReport, oldest first. */
    public final List<JsonObject> errorReports = new ArrayList<JsonObject>();

    Version(ReaderServer server) {
        this.server = server;
    }

    /**
     * app=v2&c=version&a=screen: {status 1, modified, data: [Ad]}. Each ad of ads.json is online
     * from a day ago for its days_online, and its image is served by this server.
     */
    JsonElement screen(Request request) {
        long now = System.currentTimeMillis() / 1000;
        JsonArray ads = new JsonArray();
        for (JsonElement element : server.catalogue.ads) {
            JsonObject data = element.getAsJsonObject();
            JsonObject ad = new JsonObject();
            ad.addProperty("type", data.get("type").getAsString());
            ad.addProperty("frequency", data.get("frequency").getAsInt());
            ad.addProperty("online", now - DAY);
            ad.addProperty("offline", now + data.get("days_online").getAsLong() * DAY);
            ad.addProperty("image_url", server.address() + "/images/" + data.get("image").getAsString());
            ads.add(ad);
        }
        JsonObject answer = ReaderServer.answer(1, "", ads);
        answer.addProperty("modified", String.valueOf(server.catalogue.ads.size()));
        return answer;
    }

    /**
     * c=version&a=feedback with plain fields content, contact, passid...: status 1 when there is
     * content, else status 0 with a message.
     */
    JsonElement feedback(Request request) {
        String content = request.get("content");
        if (content == null || content.trim().length() == 0) {
            return ReaderServer.answer(0, "反馈内容不能为空", null);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("content", content);
        entry.addProperty("contact", request.get("contact"));
        entry.addProperty("user", request.user());
        feedback.add(entry);
        return ReaderServer.answer(1, "", null);
    }

    /**
     * api/book/subErrorReport (book_id, book_type 1/2, chapter_id, error_type 1-3): status 0 when
     * the book is in the catalogue, else 404 with a message.
     */
    JsonElement subErrorReport(Request request) {
        if (server.catalogue.book(request.get("book_id")) == null) {
            return ReaderServer.answer(404, "书籍不存在", null);
        }
        JsonObject report = new JsonObject();
        for (String field : new String[]{"book_id", "book_type", "chapter_id", "error_type"}) {
            report.addProperty(field, request.get(field));
        }
        errorReports.add(report);
        return ReaderServer.answer(0, "", null);
    }
}
