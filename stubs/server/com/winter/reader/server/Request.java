package com.winter.reader.server;

import com.alretec.reader.codec.ParamEncoder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the stand-in backend, decoded: the path, the query and form fields, the "param"
 * field (ParamEncoder payload) parsed as JSON, and the AUTHORIZATION header.
 */
public class Request {

    public final String method;
    /** The path without its leading and trailing "/", e.g. "api/book/fictionDetail". */
    public final String path;
    /** Query fields, then form body fields (a body field replaces a query field of that name). */
    public final Map<String, String> fields = new LinkedHashMap<String, String>();
    /** The decoded "param" payload; empty when the request carried none. */
    public final JsonObject param;
    /** The AUTHORIZATION header, "" when absent. */
    public final String authorization;

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = trimSlashes(exchange.getRequestURI().getPath());
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(readBody(exchange.getRequestBody()), fields);
        }
        param = parseParam(fields.get("param"));
        String auth = exchange.getRequestHeaders().getFirst("AUTHORIZATION");
        authorization = auth == null ? "" : auth;
    }

    /** A plain field, else the same key from the "param" payload, else null. */
    public String get(String name) {
        String value = fields.get(name);
        if (value != null) {
            return value;
        }
        JsonElement element = param.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** Who asks: the AUTHORIZATION header, else passid, else uuid from the payload; "" for nobody. */
    public String user() {
        if (authorization.length() > 0) {
            return authorization;
        }
        String passid = get("passid");
        if (passid != null && !passid.equals("0") && passid.length() > 0) {
            return "passid:" + passid;
        }
        String uuid = get("uuid");
        return uuid == null || uuid.length() == 0 ? "" : "uuid:" + uuid;
    }

    private static JsonObject parseParam(String encoded) {
        if (encoded == null || encoded.length() == 0) {
            return new JsonObject();
        }
        try {
            JsonElement json = JsonParser.parseString(ParamEncoder.decode(encoded));
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            System.err.println("stand-in server: unreadable param " + encoded + ": " + e);
            return new JsonObject();
        }
    }

    static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), "UTF-8");
    }

    private static String trimSlashes(String path) {
        int start = 0;
        int end = path == null ? 0 : path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path == null ? "" : path.substring(start, end);
    }
}
