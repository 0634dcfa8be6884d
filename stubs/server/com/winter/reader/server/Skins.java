/*
 * Serves the shelf skins listed in skins.json: list zips each skin to report its size alongside
 * its preview and download addresses, and file zips the skin whose name matches the request path
 * or answers 404. zip sets every entry's time to 0, so repeated builds of one skin give the same
 * bytes and the listed size matches the download.
 */
package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Shelf skins of the stand-in backend, from data/skins.json: {name, title, preview (a file of
 * data/images), drawables (drawable entry name -> a PNG of data/images)}. A skin file is the zip
 * the skin engine reads: one entry "drawable/NAME.png" per drawable.
 */
class Skins {

    private final ReaderServer server;

    Skins(ReaderServer server) {
        this.server = server;
    }

    private static JsonArray read() throws IOException {
        InputStreamReader reader = new InputStreamReader(Catalogue.open("skins.json"), "UTF-8");
        try {
            return JsonParser.parseReader(reader).getAsJsonArray();
        } finally {
            reader.close();
        }
    }

    /**
     * api/bookShelf/theme: status 0 with data = the skins as SkinEntity {title, preview (image
     * address), download (skin file address), size (the file's bytes)}.
     */
    JsonElement list(Request request) throws IOException {
        JsonArray data = new JsonArray();
        for (JsonElement element : read()) {
            JsonObject skin = element.getAsJsonObject();
            String name = skin.get("name").getAsString();
            JsonObject entity = new JsonObject();
            entity.addProperty("title", skin.get("title").getAsString());
            entity.addProperty("preview", server.address() + "/images/" + skin.get("preview").getAsString());
            entity.addProperty("download", server.address() + "/skins/" + name + ".skin");
            entity.addProperty("size", zip(skin).length);
            data.add(entity);
        }
        return ReaderServer.answer(0, "", data);
    }

    /** /skins/NAME.skin: the skin file of that name, or 404. */
    void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring("/skins/".length()).replaceAll("\\.skin$", "");
        byte[] bytes = null;
        for (JsonElement element : read()) {
            if (element.getAsJsonObject().get("name").getAsString().equals(name)) {
                bytes = zip(element.getAsJsonObject());
            }
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] zip(JsonObject skin) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (Map.Entry<String, JsonElement> drawable : skin.getAsJsonObject("drawables").entrySet()) {
            ZipEntry entry = new ZipEntry("drawable/" + drawable.getKey() + ".png");
            entry.setTime(0);
            zip.putNextEntry(entry);
            InputStream in = Catalogue.open("images/" + drawable.getValue().getAsString());
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    zip.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }
}
