/*
 * Shows a loading view over the given Activity for the length of a request made with the
 * cookie-aware response parser. onBefore adds the view and onAfter removes it. onError shows a
 * toast: one string resource when the failure is an IOException and another for any other
 * exception.
 */
package com.alretec.reader.adapter.user;

import android.app.Activity;

import com.alretec.reader.util.ToastUtil;
import com.usercenter2345.library.params.response.CookieResponseParser;
import com.winter.reader.R;

import okhttp3.Request;

import java.io.IOException;

import org.geometerplus.android.util.UIUtil;

public class ActivityLoadingCallback extends CookieResponseParser {

    private Activity activity;
    private String loadingText;

    public ActivityLoadingCallback(Activity activity, String loadingText) {
        this.activity = activity;
        this.loadingText = loadingText;
    }

    /**
     * Looks up the text for the string resource id once, here, so the callback afterwards holds
     * only the resolved string.
     */
    public ActivityLoadingCallback(Activity activity, int resText) {
        this.activity = activity;
        this.loadingText = activity.getResources().getText(resText).toString();
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        UIUtil.addLoadingView(activity, loadingText);
    }

    @Override
    public void onError(Request request, Exception e) {
        super.onError(request, e);
        // The loading view is removed here and again in onAfter.
        UIUtil.removeLoadingView();
        if (e instanceof IOException) {
            ToastUtil.show(activity.getResources().getText(R.string.hh).toString());
        } else {
            ToastUtil.show(activity.getResources().getText(R.string.ix).toString());
        }
    }

    @Override
    public void onAfter() {
        super.onAfter();
        UIUtil.removeLoadingView();
    }
}
