package com.alretec.reader.callback;

import android.app.Activity;

import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.pulltorefresh.shelf.ShelfRefreshLayout;
import com.km.easyhttp.callback.HttpCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer to the shelf's ad request (c=bookShelf&a=shelf): {status, modified, data: [ad]}.
 * Status 1 brings the shelf's ads, kept with their "modified" mark; the header above the shelf then
 * shows them, and onLoaded (when given) runs. Any other status: the ads kept stay.
 */
public class AdRequestCallback extends HttpCallback<JSONObject> {

    private final Activity activity;
    private final Runnable onLoaded;

    public AdRequestCallback(Activity activity, Runnable onLoaded) {
        this.activity = activity;
        this.onLoaded = onLoaded;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result.optInt("status") != 1 || activity == null || activity.isFinishing()) {
            return;
        }
        JSONArray ads = result.optJSONArray("data");
        BookInfoMod.getInstance().saveBookShelfADs(ads == null ? new JSONArray() : ads);
        BookInfoMod.getInstance().saveBookShelfADModified(result.optString("modified"));
        EventBus.getDefault().post(new ShelfRefreshLayout.ShelfLoadingEvent("shelf ads"));
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    @Override
    public void onFailure(Throwable error, String message) {
    }
}
