package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's books, read from stubs/server/data: categories.json (id, name) and
 * books.json (one object per book: id, type "0" fiction / "2" publish / "4" comic, title, author,
 * category_id, word, the other detail fields under the names BookDetailEntity.Book gives them,
 * and chapters [{id, title, text}]). The files are looked up on the test class path under
 * com/winter/reader/server/data/, then at stubs/server/data/ under the working directory.
 */
public class Catalogue {

    private final Map<String, JsonObject> books = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> categories = new LinkedHashMap<String, String>();
    /** ads.json: splash ads {type, frequency, image (a file of data/images), days_online}. */
    public final JsonArray ads;

    Catalogue() throws IOException {
        for (JsonElement category : read("categories.json")) {
            JsonObject c = category.getAsJsonObject();
            categories.put(c.get("id").getAsString(), c.get("name").getAsString());
        }
        for (JsonElement book : read("books.json")) {
            books.put(book.getAsJsonObject().get("id").getAsString(), book.getAsJsonObject());
        }
        ads = read("ads.json");
    }

    /** The book with this id, or null. */
    public JsonObject book(String id) {
        return id == null ? null : books.get(id.trim());
    }

    public List<JsonObject> books() {
        return new ArrayList<JsonObject>(books.values());
    }

    /** The category's name, or "" for an unknown id. */
    public String categoryName(String id) {
        String name = categories.get(id);
        return name == null ? "" : name;
    }

    public static String type(JsonObject book) {
        return book.get("type").getAsString();
    }

    public static JsonArray chapters(JsonObject book) {
        JsonElement chapters = book.get("chapters");
        return chapters == null ? new JsonArray() : chapters.getAsJsonArray();
    }

    /** A data file as a stream (e.g. "images/splash.png"); throws when there is none. */
    static InputStream open(String name) throws IOException {
        InputStream in = Catalogue.class.getResourceAsStream("data/" + name);
        return in != null ? in : new FileInputStream(new File("stubs/server/data", name));
    }

    private static JsonArray read(String name) throws IOException {
        Reader reader = new InputStreamReader(open(name), "UTF-8");
        try {
            return JsonParser.parseReader(reader).getAsJsonArray();
        } finally {
            reader.close();
        }
    }
}
