// Stand-in for the maker's download library (com.common2345.download), which no registry serves:
// told of the downloads on the main thread.
package com.common2345.download;

import java.util.List;

/**
 * onWait when a task is added, onStart when its answer begins, onUpdateProgress as bytes are
 * written, then onSuccess or onError. onTaskList answers Downloader.loadTasks(). This stand-in
 * cancels nothing, so onCancel is never called.
 */
public interface DownloadListener {

    void onWait(DownloadTask task);

    void onUpdateProgress(DownloadTask task);

    void onTaskList(List<DownloadTask> taskList);

    void onSuccess(DownloadTask task);

    void onStart(DownloadTask task);

    void onError(DownloadTask task, String error);

    void onCancel(DownloadTask task);
}
