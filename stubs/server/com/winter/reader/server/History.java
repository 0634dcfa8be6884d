package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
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
}
