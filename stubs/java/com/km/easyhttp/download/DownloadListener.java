// Stand-in for the maker's HTTP library (EasyHttp), which no registry serves: told of a download's progress on the main thread.
package com.km.easyhttp.download;

/**
 * onPending when queued, onStart when the answer begins, onProgress as bytes are written, then
 * onFinish or onError. The error code is {@link DownloadManager#ERROR_IO} or
 * {@link DownloadManager#ERROR_HTTP}. This stand-in has no pause or cancel, so onPause and onCancel
 * are never called.
 */
public interface DownloadListener {

    void onPending(DownloadTask task);

    void onStart(DownloadTask task);

    void onProgress(DownloadTask task);

    void onPause(DownloadTask task);

    void onCancel(DownloadTask task);

    void onFinish(DownloadTask task);

    void onError(DownloadTask task, int errorCode);
}
