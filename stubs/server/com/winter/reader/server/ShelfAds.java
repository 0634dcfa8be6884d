package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/** The banner above the shelf (c=bookShelf&a=shelf), from data/shelf_ads.json {title, page}. */
public class ShelfAds {

    private final ReaderServer server;
    private final JsonArray ads;

    ShelfAds(ReaderServer server) throws IOException {
        this.server = server;
        Reader reader = new InputStreamReader(Catalogue.open("shelf_ads.json"), "UTF-8");
        try {
            ads = JsonParser.parseReader(reader).getAsJsonArray();
        } finally {
            reader.close();
        }
    }

    /**
     * c=bookShelf&a=shelf, plain field modified: the "modified" mark the app keeps. The same mark as
     * the ads' own: status 0 (nothing new). Otherwise status 1, modified, data: [{title, link}], the
     * link a page of the app's server.
     */
    JsonElement shelf(Request request) {
        String modified = String.valueOf(ads.toString().hashCode());
        if (modified.equals(request.get("modified"))) {
            return ReaderServer.answer(0, "", new JsonArray());
        }
        JsonArray data = new JsonArray();
        for (JsonElement element : ads) {
            JsonObject ad = new JsonObject();
            ad.addProperty("title", element.getAsJsonObject().get("title").getAsString());
            ad.addProperty("link", server.address() + "/app/index.php?" + element.getAsJsonObject().get("page").getAsString());
            data.add(ad);
        }
        JsonObject answer = ReaderServer.answer(1, "", data);
        answer.addProperty("modified", modified);
        return answer;
    }
}
