/*
 * Caches a BBSResponse as JSON in shared preferences. getInstance uses double-checked locking on a
 * volatile field to build a single instance. saveCacheData serializes on a TaskRunner thread under
 * the class lock and ignores a null response, while getCacheData reads synchronously.
 */
package com.alretec.reader.models;

import android.content.SharedPreferences;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.bbs.model.response.BBSResponse;
import com.alretec.reader.util.TaskRunner;
import com.google.gson.Gson;

public class BBSMod extends BaseMod
{
    private static final String TAG = "BBSMod";
    private static final String BBS_CACHE_DATA = "bbs_cache_data";
    private volatile static BBSMod instance = null;
    private Gson mGson;
    private SharedPreferences mSp;

    public static BBSMod getInstance()
    {
        if (instance == null)
        {
            synchronized (BBSMod.class)
            {
                if (instance == null)
                {
                    instance = new BBSMod();
                }
            }
        }
        return instance;
    }

    public BBSMod()
    {
        mGson = MainApplication.getGson();
        mSp = MainApplication.getSharePrefer();
    }

    /**
     * Returns null when nothing is cached or when the cached JSON fails to parse.
     */
    public BBSResponse getCacheData()
    {
        Gson gson = new Gson();
        String data = mSp.getString(BBS_CACHE_DATA, null);
        try
        {
            if (data != null)
                return gson.fromJson(data, BBSResponse.class);
        } catch (Exception e)
        {
            e.printStackTrace();
            // A stored value that fails to parse is removed, so later reads return null without
            // parsing it again.
            mSp.edit().remove(BBS_CACHE_DATA).apply();
        }
        return null;
    }

    public void saveCacheData(final BBSResponse response)
    {
        TaskRunner.execute(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (BBSMod.class)
                {
                    if (response != null)
                    {
                        mSp.edit().putString(BBS_CACHE_DATA, mGson.toJson(response)).apply();
                    }
                }
            }
        });
    }
}
