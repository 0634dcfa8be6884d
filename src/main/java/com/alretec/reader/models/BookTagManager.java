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

/**
 * Counts what readers do with books (the Book_Tag table: one tag text per book and type) and
 * pushes the counts to the server when the app goes to the background. Pushed rows are removed
 * once the server takes them.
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
        String[] args = new String[]{String.valueOf(bookId), bookType};
        JSONObject tag = new JSONObject();
        Cursor cursor = MainApplication.DataProvider.rawQuery(
                "SELECT tag FROM " + BookColumns.TAG_TABLE + " WHERE book_id = ? AND book_type = ?", args);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    tag = new JSONObject(cursor.getString(0));
                }
            } catch (JSONException e) {
                tag = new JSONObject();
            } finally {
                cursor.close();
            }
        }
        String key = type.name().toLowerCase(java.util.Locale.US);
        try {
            tag.put(key, tag.optInt(key, 0) + count);
        } catch (JSONException e) {
            return;
        }
        MainApplication.DataProvider.execSqlWithArgs("INSERT OR REPLACE INTO " + BookColumns.TAG_TABLE
                + " (book_id, book_type, tag) VALUES (?, ?, ?)", new Object[]{bookId, bookType, tag.toString()});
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
                                MainApplication.DataProvider.execSql("DELETE FROM " + BookColumns.TAG_TABLE);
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
