package com.alretec.reader.callback;

import android.webkit.WebView;

/**
 * What a page built by BookWebView reports to its screen: progress, title, load errors, and the
 * start and end of each page load.
 */
public interface WebViewCallback {

    void onLoad(WebView view, int newProgress);

    void onSetTitle(WebView view, String title);

    void onError(WebView view, int errorCode, String description, String failingUrl);

    void onPageStart();

    void onFinish();
}
