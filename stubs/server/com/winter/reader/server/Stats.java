package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The launch-statistics endpoints of the stand-in backend (com.pelvivia's LogSender and
 * InCommingReceiver, at the addresses of com.pelvivia.util.ApiConstants). Each request is a form
 * with "project" and "data": the data is Base64 (CryptoUtil.encrypt) of a JSON object followed by
 * the project name. What each device sent is kept under its header's device_id.
 */
public class Stats {

    /**
     * The server's settings told to every device: the start report goes out ND seconds and the
     * activation AD seconds after a log is taken, the activation NAI days (type 1) after the start.
     */
    static final int ND = 60;
    static final int AD = 120;
    static final int NAI = 2;
    static final int NAI_TYPE = 1;

    /**
     * Device id -> what it sent: "launch" and "terminate" (objects keyed by session id, so a launch
     * sent twice is kept once), "report" (start and activation bodies), "action", "error" and
     * "arrive" (arrays, oldest first), "other" (the last one).
     */
    public final Map<String, JsonObject> devices = new HashMap<String, JsonObject>();

    /**
     * log/upload (LOG_URL) and log/backup (LOG_BACKUP_URL): a log {header, body{launch, terminate}
     * or a start/activation body {date, time, duration}, action, error, other}. Answers {status
     * true, act, data{nai, nai_type, nd, ad}, st (server time, seconds)}, or {status false} for a
     * payload that can't be read or has no device id.
     */
    JsonElement log(Request request) {
        JsonObject payload = decode(request);
        JsonObject device = device(payload);
        if (device == null) {
            return status(false);
        }
        JsonObject body = payload.has("body") ? payload.getAsJsonObject("body") : new JsonObject();
        keep(device, "launch", body.getAsJsonArray("launch"));
        keep(device, "terminate", body.getAsJsonArray("terminate"));
        if (body.has("date") && body.has("duration")) {
            append(device, "report", body);
        }
        append(device, "action", payload.get("action"));
        append(device, "error", payload.get("error"));
        if (payload.has("other")) {
            device.add("other", payload.get("other"));
        }
        JsonObject answer = status(true);
        answer.addProperty("act", NAI);
        JsonObject data = new JsonObject();
        data.addProperty("nai", NAI);
        data.addProperty("nai_type", NAI_TYPE);
        data.addProperty("nd", ND);
        data.addProperty("ad", AD);
        answer.add("data", data);
        answer.addProperty("st", System.currentTimeMillis() / 1000);
        return answer;
    }

    /** log/action (ACTION_URL): {action, header}. Answers {status}. */
    JsonElement action(Request request) {
        JsonObject payload = decode(request);
        JsonObject device = device(payload);
        if (device == null || !payload.has("action")) {
            return status(false);
        }
        append(device, "action", payload.get("action"));
        return status(true);
    }

    /** log/arrive (BASE_URL + ARRIVE_PATH): {header, other{sys_arrive: [{sys_arrive, date}]}}. Answers {status}. */
    JsonElement arrive(Request request) {
        JsonObject payload = decode(request);
        JsonObject device = device(payload);
        JsonObject other = device == null || !payload.has("other") ? null : payload.getAsJsonObject("other");
        if (other == null || !other.has("sys_arrive")) {
            return status(false);
        }
        append(device, "arrive", other.get("sys_arrive"));
        return status(true);
    }

    /** The JSON object of the "data" field without the project name after it; null when unreadable. */
    private static JsonObject decode(Request request) {
        String data = request.fields.get("data");
        String project = request.fields.get("project");
        try {
            String text = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
            if (project != null && text.endsWith(project)) {
                text = text.substring(0, text.length() - project.length());
            }
            JsonElement json = JsonParser.parseString(text);
            return json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            System.err.println("stand-in server: unreadable statistics data " + data + ": " + e);
            return null;
        }
    }

    /** The record of the payload's device (made on first use), or null without a device id. */
    private JsonObject device(JsonObject payload) {
        JsonObject header = payload == null || !payload.has("header") ? null : payload.getAsJsonObject("header");
        JsonElement id = header == null ? null : header.get("device_id");
        if (id == null || id.isJsonNull() || id.getAsString().length() == 0) {
            return null;
        }
        JsonObject device = devices.get(id.getAsString());
        if (device == null) {
            device = new JsonObject();
            device.add("launch", new JsonObject());
            device.add("terminate", new JsonObject());
            devices.put(id.getAsString(), device);
        }
        return device;
    }

    /** Keeps each entry of a launch or terminate list under its session id. */
    private static void keep(JsonObject device, String name, JsonArray entries) {
        if (entries == null) {
            return;
        }
        for (JsonElement entry : entries) {
            device.getAsJsonObject(name).add(entry.getAsJsonObject().get("session_id").getAsString(), entry);
        }
    }

    /** Adds an element, or each element of an array, to the device's list of that name. */
    private static void append(JsonObject device, String name, JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return;
        }
        JsonArray list = device.has(name) ? device.getAsJsonArray(name) : new JsonArray();
        if (element.isJsonArray()) {
            list.addAll(element.getAsJsonArray());
        } else {
            list.add(element);
        }
        device.add(name, list);
    }

    private static JsonObject status(boolean status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }
}
