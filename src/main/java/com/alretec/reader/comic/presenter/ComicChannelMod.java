/*
 * Loads the comic channel index from the server and caches the raw JSON in shared preferences
 * under SAVE_KEY. requestChannel reports start, success, error and finish through the BaseMod send
 * methods to a ResponseListener. getSavedChannel parses the cached JSON back into a
 * ComicChannelResponse. Only responses with status 1 and non-null data are cached, so the saved
 * copy is always a successful result.
 */
package com.alretec.reader.comic.presenter;

import android.content.Context;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.comic.entity.response.ComicChannelResponse;
import com.alretec.reader.listener.ResponseListener;
import com.alretec.reader.models.BaseMod;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.km.easyhttp.callback.HttpCallback;

import org.json.JSONObject;

public class ComicChannelMod extends BaseMod {

    private static final String TAG = "ComicChannelMod";
    /**
     * Preference key shared by the write in handleResponse and the read in getSavedChannel.
     */
    private static final String SAVE_KEY = "comic_channel_save_data";
    private static ComicChannelMod instance = null;
    private Context context;

    public ComicChannelMod() {
        context = MainApplication.getContext
                ();
    }

    /**
     * Lazily created on first call; later calls return the same instance.
     */
    public static ComicChannelMod getInstance() {
        if (instance == null) {
            instance = new ComicChannelMod();
        }
        return instance;
    }

    /**
     * Returns null when nothing has been cached yet, when the stored JSON fails to parse, or when
     * it parses to null. Otherwise it returns the last successful server response.
     */
    public ComicChannelResponse getSavedChannel() {
        Gson gson = new Gson();
        String jsonString = MainApplication.getSharePrefer().getString(SAVE_KEY, null);
        try {
            if (jsonString != null) {
                ComicChannelResponse response = gson.fromJson(jsonString, ComicChannelResponse
                        .class);
                if (response != null) {
                    return response;
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void requestChannel(final ResponseListener listener) {
        // The callback forwards onStart and onFinish to the listener's start and finish. onSuccess
        // and onFailure each end in exactly one success or error send.
        ServerApi.getComicIndex(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            @Override
            public void onStart() {
                super.onStart();
                sendStart(listener);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                sendFinish(listener);
            }

            public void handleResponse(JSONObject response) {
                // A null body counts as a load failure and is sent with error code 0.
                if (response == null) {
                    sendError(listener, 0, "加载失败");
                    return;
                }
                Gson gson = new Gson();
                ComicChannelResponse entity = null;
                // Malformed JSON is caught and sent as error code 0 before anything is cached, so
                // a bad response never overwrites the saved copy.
                try {
                    entity = gson.fromJson(response.toString(), ComicChannelResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    sendError(listener, 0, "加载失败");
                    return;
                }

                if (entity != null) {
                    // Code 1 with the server's own message is used when the server answers with a
                    // status other than 1 or without data. Code 0 is used for network and parse
                    // failures.
                    if (1 == entity.getStatus() && entity.getData() != null) {
                        // commit writes synchronously, so the cache is in place before sendSuccess
                        // notifies the listener.
                        MainApplication.getSharePrefer().edit().putString(SAVE_KEY, response.toString()).commit();
                        sendSuccess(listener, entity);
                    } else {
                        sendError(listener, 1, entity.getMessage());
                    }
                } else {
                    sendError(listener, 0, "加载失败");
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Network failures use the same code and message as a null body; the throwable and
                // its message are not passed on.
                sendError(listener, 0, "加载失败");
            }
        });
    }
}
