package com.alretec.reader.models;

import android.database.Cursor;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.database.BookColumns;
import com.alretec.reader.entities.response.BaseResponse;
import com.km.easyhttp.EasyHttp;
import com.km.easyhttp.callback.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

/**
 * Counts what readers do with books (the Book_Tag table: one tag text per book and type) and
 * pushes the counts to the server when the app goes to the background. Pushed counts are taken
 * off once the server takes them.
 */
public class BookTagManager {

    private static BookTagManager instance;

    public static synchronized BookTagManager getInstance() {
        if (instance == null) {
            instance = new BookTagManager();
        }
        return instance;
    }

    /** What a tag counts. */
    public enum TagUpdateType {
        BUY_CHAPTER
    }

    /**
     * Adds count to what the book's tag counts of that kind. The tag text is a JSON object of the
     * counts by kind, e.g. {"buy_chapter":3}.
     */
    public synchronized void updataTagCountById(int bookId, String bookType, TagUpdateType type, int count) {
        JSONObject tag = readTag(bookId, bookType);
        String key = type.name().toLowerCase(Locale.US);
        try {
            tag.put(key, tag.optInt(key, 0) + count);
        } catch (JSONException e) {
            return;
        }
        saveTag(bookId, bookType, tag);
    }

    /**
     * Takes a pushed row's counts off the book's counts, so that what was counted while the push
     * was on its way stays for the next one.
     */
    private synchronized void takeOffPushed(JSONObject pushed) {
        int bookId = pushed.optInt("book_id");
        String bookType = pushed.optString("book_type");
        JSONObject sent = parseTag(pushed.optString("tag"));
        JSONObject tag = readTag(bookId, bookType);
        JSONObject left = new JSONObject();
        try {
            for (Iterator<String> keys = tag.keys(); keys.hasNext(); ) {
                String key = keys.next();
                int count = tag.optInt(key) - sent.optInt(key);
                if (count != 0) {
                    left.put(key, count);
                }
            }
        } catch (JSONException e) {
            return;
        }
        saveTag(bookId, bookType, left);
    }

    /** The book's counts as kept, none when it has no row or the row can't be read. */
    private JSONObject readTag(int bookId, String bookType) {
        String text = null;
        Cursor cursor = MainApplication.DataProvider.rawQuery(
                "SELECT tag FROM " + BookColumns.TAG_TABLE + " WHERE book_id = ? AND book_type = ?",
                new String[]{String.valueOf(bookId), bookType});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    text = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return parseTag(text);
    }

    private static JSONObject parseTag(String text) {
        try {
            return text == null ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Keeps the book's counts; a book left with nothing to count loses its row. */
    private void saveTag(int bookId, String bookType, JSONObject tag) {
        if (tag.length() == 0) {
            MainApplication.DataProvider.execSqlWithArgs("DELETE FROM " + BookColumns.TAG_TABLE
                    + " WHERE book_id = ? AND book_type = ?", new Object[]{bookId, bookType});
        } else {
            MainApplication.DataProvider.execSqlWithArgs("INSERT OR REPLACE INTO " + BookColumns.TAG_TABLE
                    + " (book_id, book_type, tag) VALUES (?, ?, ?)", new Object[]{bookId, bookType, tag.toString()});
        }
    }

    public void pushTagCount() {
        final JSONArray tags = new JSONArray();
        Cursor cursor = MainApplication.DataProvider.rawQuery(
                "SELECT book_id, book_type, tag FROM " + BookColumns.TAG_TABLE, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                tags.put(new JSONObject().put("book_id", cursor.getInt(0))
                        .put("book_type", cursor.getString(1)).put("tag", cursor.getString(2)));
            }
        } catch (JSONException e) {
            return;
        } finally {
            cursor.close();
        }
        if (tags.length() == 0) {
            return;
        }
        try {
            EasyHttp.post(ApiParams.buildControllerUrl("data", "tagCount"), ApiParams.buildDataRequest(tags.toString()),
                    new HttpCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            if (response != null && response.getStatus() == 1) {
                                for (int i = 0; i < tags.length(); i++) {
                                    takeOffPushed(tags.optJSONObject(i));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable, String message) {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
