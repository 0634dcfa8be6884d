package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reading-history endpoints of the stand-in backend: each user's rows, keyed by book id and type. */
class History {

    private final ReaderServer server;

    History(ReaderServer server) {
        this.server = server;
    }

    /**
     * c=history&a=upload, param.history = JSON array of RecentEntity rows ({b, c, m, bookType,
     * ...}). A row replaces the stored one of the same book and type unless that one is newer
     * (larger m). Status 1, or status 0 when there is no user or the history is not an array.
     */
    JsonElement upload(Request request) {
        String user = request.user();
        String history = request.get("history");
        JsonElement rows = history == null ? null : JsonParser.parseString(history);
        if (user.length() == 0 || rows == null || !rows.isJsonArray()) {
            return ReaderServer.answer(0, "参数错误", null);
        }
        Map<String, JsonObject> stored = server.histories.get(user);
        if (stored == null) {
            stored = new LinkedHashMap<String, JsonObject>();
            server.histories.put(user, stored);
        }
        for (JsonElement element : (JsonArray) rows) {
            JsonObject row = element.getAsJsonObject();
            String key = row.get("b").getAsString() + "/" + (row.has("bookType") ? row.get("bookType").getAsString() : "0");
            JsonObject old = stored.get(key);
            if (old == null || old.get("m").getAsLong() <= row.get("m").getAsLong()) {
                stored.put(key, row);
            }
        }
        return ReaderServer.answer(1, "", null);
    }

    /** Rows per page of c=history&a=download. */
    static final int PAGE_SIZE = 10;

    /**
     * c=history&a=download, field p (1-based page): status 1 with data = the page's rows, newest
     * (largest m) first, and totalPage; status 0 when there is no user.
     */
    JsonElement download(Request request) {
        String user = request.user();
        if (user.length() == 0) {
            return ReaderServer.answer(0, "未登录", null);
        }
        Map<String, JsonObject> stored = server.histories.get(user);
        List<JsonObject> rows = stored == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(stored.values());
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("m").getAsLong(), a.get("m").getAsLong());
            }
        });
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(request.get("p")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            data.add(rows.get(i));
        }
        JsonObject answer = ReaderServer.answer(1, "", data);
        answer.addProperty("totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return answer;
    }

    /**
     * c=history&a=clear, param.bookId = JSON array of rows ({b, bookType}) to remove; without
     * bookId the user's whole history goes. Status 1, or status 0 when there is no user or bookId
     * is not an array.
     */
    JsonElement clear(Request request) {
        String user = request.user();
        String bookId = request.get("bookId");
        JsonElement rows = bookId == null ? null : JsonParser.parseString(bookId);
        if (user.length() == 0 || (bookId != null && (rows == null || !rows.isJsonArray()))) {
            return ReaderServer.answer(0, "参数错误", null);
        }
        Map<String, JsonObject> stored = server.histories.get(user);
        if (stored != null) {
            if (rows == null) {
                stored.clear();
            } else {
                for (JsonElement element : (JsonArray) rows) {
                    JsonObject row = element.getAsJsonObject();
                    stored.remove(row.get("b").getAsString() + "/" + (row.has("bookType") ? row.get("bookType").getAsString() : "0"));
                }
            }
        }
        return ReaderServer.answer(1, "", null);
    }
}
