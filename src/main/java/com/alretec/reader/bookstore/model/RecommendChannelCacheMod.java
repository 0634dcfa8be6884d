/*
 * Caches recommend-channel responses as JSON in a private SharedPreferences file named by TAG,
 * with one key per channel. Writes are serialized on a background task, reads are parsed on the
 * caller's thread, and haveCache answers through getCacheData.
 */
package com.alretec.reader.bookstore.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.bookstore.model.response.RecommendResponse;
import com.alretec.reader.util.TaskRunner;
import com.google.gson.Gson;

/**
 * 书城栏目频道 --> 推荐 ，缓存
 */

public class RecommendChannelCacheMod {

    private static final String TAG = "RecommendChannelCacheMod";
    /**
     * Key prefix with the channel number appended, so channel 3 is stored under
     * recommend_channel_cache_data_3.
     */
    private static final String RECOMMEND_CHANNEL_CACHE_DATA = "recommend_channel_cache_data_";
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile RecommendChannelCacheMod instance = null;
    private SharedPreferences mSp;
    private Gson mGson;

    public static RecommendChannelCacheMod getInstance() {
        if (instance == null) {
            synchronized (RecommendChannelCacheMod.class) {
                if (instance == null) {
                    instance = new RecommendChannelCacheMod();
                }
            }
        }
        return instance;
    }

    public RecommendChannelCacheMod() {
        mGson = MainApplication.getGson();
        mSp = MainApplication.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /**
     * Runs through TaskRunner, so Gson serialization happens there rather than on the caller's
     * thread. A null response is skipped, and apply() writes the preference asynchronously.
     */
    public void saveCacheData(final int channel, final RecommendResponse response) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (RecommendChannelCacheMod.class) {
                    if (response != null) {
                        mSp.edit().putString(RECOMMEND_CHANNEL_CACHE_DATA + channel, mGson.toJson(response)).apply();
                    }
                }
            }
        });
    }

    public RecommendResponse getCacheData(int channel) {
        RecommendResponse response = null;
        Gson gson = new Gson();
        String json = mSp.getString(RECOMMEND_CHANNEL_CACHE_DATA + channel, null);
        // A stored string that fails to parse is removed, so later reads for that channel find no
        // entry and return null.
        try {
            if (json != null) {
                response = gson.fromJson(json, RecommendResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSp.edit().remove(RECOMMEND_CHANNEL_CACHE_DATA + channel).apply();
        }

        return response;
    }

    /**
     * True only when a cached response parses and its getData() result is non-null with a size
     * above 0. Through getCacheData, a corrupt entry is also deleted on the way.
     */
    public boolean haveCache(int channel) {
        RecommendResponse response = getCacheData(channel);
        return response != null && response.getData() != null && response.getData().size() > 0;
    }
}
