/*
 * Wraps a status-parsing request callback with a loading view over the given Activity. onBefore
 * adds the view with the supplied or resource-resolved text, and onAfter removes it. onError shows
 * one toast for IOException failures and another for any other exception.
 */
package com.alretec.reader.adapter.user;

import android.app.Activity;

import com.alretec.reader.util.ToastUtil;
import com.usercenter2345.library.params.response.StatusResponseParser;
import com.winter.reader.R;

import okhttp3.Request;

import java.io.IOException;

import org.geometerplus.android.util.UIUtil;

/**
 * 接口请求等待框
 */
public class LoadingCallback extends StatusResponseParser {

    private Activity activity;
    private String loadingText;

    public LoadingCallback(Activity activity, String loadingText) {
        this.activity = activity;
        this.loadingText = loadingText;
    }

    public LoadingCallback(Activity activity, int resText) {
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
        // Unlike the cookie-parser variant, this error path leaves the loading view in place; it
        // is removed only in onAfter.
        super.onError(request, e);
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
