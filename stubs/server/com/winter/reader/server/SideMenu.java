package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;

/**
 * The main screen's lists of the stand-in backend, read from stubs/server/data: the side menu's
 * entries (menu.json) and the discovery tab's page (discovery.json). Each file is
 * {modified, entries: [...]}; an entry's "image" is a file of data/images, served by this server.
 */
class SideMenu {

    private final ReaderServer server;
    private final JsonObject menu;
    private final JsonObject discovery;

    SideMenu(ReaderServer server) {
        this.server = server;
        try {
            menu = read("menu.json");
            discovery = read("discovery.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * c=version&a=menu (modified, channel, version, param): status 1, the menu's modified time
     * and all its entries {order_num, title, desc, type, link, image, param, remind}, in order.
     */
    JsonElement menu(Request request) {
        JsonObject answer = ReaderServer.answer(1, "", entries(menu));
        answer.addProperty("modified", menu.get("modified").getAsLong());
        return answer;
    }

    /**
     * app=v2&c=collection&a=apiDiscovery: status 1 with data {modified, list: [{title, desc,
     * image, link}]}. An entry's "page" (a query of the app's pages) becomes its link on this
     * server.
     */
    JsonElement discovery(Request request) {
        JsonArray list = entries(discovery);
        for (JsonElement element : list) {
            JsonObject entry = element.getAsJsonObject();
            entry.addProperty("link", server.address() + "/app/index.php?" + entry.remove("page").getAsString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("modified", discovery.get("modified").getAsLong());
        data.add("list", list);
        return ReaderServer.answer(1, "", data);
    }

    /** The file's entries, each with its image as this server's address. */
    private JsonArray entries(JsonObject file) {
        JsonArray entries = file.getAsJsonArray("entries").deepCopy();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            entry.addProperty("image", server.address() + "/images/" + entry.get("image").getAsString());
        }
        return entries;
    }

    private static JsonObject read(String name) throws IOException {
        Reader reader = new InputStreamReader(Catalogue.open(name), "UTF-8");
        try {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }
}
