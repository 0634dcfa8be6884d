// Stand-in for the maker's download library (com.common2345.download), which no registry serves:
// downloads files through okhttp3 and tells listeners on the main thread.
package com.common2345.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Keeps the tasks of this run (none survive the process). addTask queues a URL for a file path,
 * start() downloads every queued task on okhttp's threads. A file is written beside its path
 * (".part") and renamed into place when complete, so an existing file is always a whole one.
 * Each event goes, on the main thread, to the task's own listener, to the listeners added with
 * addListener, and as a local broadcast to the registered DownloadReceivers.
 */
public class Downloader {

    /** Progress is told at most this often, besides the first and last bytes. */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private static Downloader instance;

    private final List<DownloadTask> tasks = new CopyOnWriteArrayList<DownloadTask>();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    private Downloader() {
    }

    /**
     * Queues url for filePath; start() runs it. A task for the same path that is still waiting or
     * downloading is kept and returned instead of a second one.
     */
    public synchronized DownloadTask addTask(String url, String filePath, DownloadListener listener) {
        DownloadTask old = findTask(filePath);
        if (old != null && (old.getStatus() == DownloadTask.STATUS_WAIT
                || old.getStatus() == DownloadTask.STATUS_DOWNLOADING)) {
            return old;
        }
        if (old != null) {
            tasks.remove(old);
        }
        DownloadTask task = new DownloadTask(new DownloadInfo(url, filePath), listener);
        tasks.add(task);
        post(DownloadReceiver.EVENT_WAIT, task);
        return task;
    }

    /** Starts every task that waits. */
    public synchronized void start() {
        for (DownloadTask task : tasks) {
            if (task.getStatus() == DownloadTask.STATUS_WAIT) {
                task.info.status = DownloadTask.STATUS_DOWNLOADING;
                run(task);
            }
        }
    }

    public void addListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /** Tells the added listeners every task of this run (onTaskList), on the main thread. */
    public void loadTasks() {
        final List<DownloadTask> list = new ArrayList<DownloadTask>(tasks);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onTaskList(list);
                }
            }
        });
    }

    DownloadTask findTask(String filePath) {
        if (filePath == null) {
            return null;
        }
        for (DownloadTask task : tasks) {
            if (filePath.equals(task.getFilePath())) {
                return task;
            }
        }
        return null;
    }

    private void run(final DownloadTask task) {
        final DownloadInfo info = task.info;
        Request request;
        try {
            request = new Request.Builder().url(info.url).build();
        } catch (IllegalArgumentException e) {
            fail(task, "bad url: " + info.url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(task, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File target = new File(info.filePath);
                File part = new File(info.filePath + ".part");
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        fail(task, "HTTP " + response.code());
                        return;
                    }
                    info.totalSize = body.contentLength();
                    info.downloadedSize = 0;
                    post(DownloadReceiver.EVENT_START, task);
                    File dir = part.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(part);
                    long told = 0;
                    try {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            info.downloadedSize += n;
                            long now = System.currentTimeMillis();
                            if (now - told >= PROGRESS_INTERVAL_MS) {
                                told = now;
                                post(DownloadReceiver.EVENT_PROGRESS, task);
                            }
                        }
                    } finally {
                        out.close();
                    }
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot move the file to " + target);
                    }
                    if (info.totalSize < 0) {
                        info.totalSize = info.downloadedSize;
                    }
                    post(DownloadReceiver.EVENT_PROGRESS, task);
                    info.status = DownloadTask.STATUS_SUCCESS;
                    post(DownloadReceiver.EVENT_SUCCESS, task);
                } catch (IOException e) {
                    part.delete();
                    fail(task, String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(DownloadTask task, String error) {
        task.info.error = error;
        task.info.status = DownloadTask.STATUS_ERROR;
        post(DownloadReceiver.EVENT_ERROR, task);
    }

    /** Tells everyone of one event, on the main thread. */
    private void post(final int event, final DownloadTask task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (task.listener != null) {
                    dispatch(task.listener, event, task);
                }
                for (DownloadListener listener : listeners) {
                    dispatch(listener, event, task);
                }
                Context context = applicationContext();
                if (context != null) {
                    Intent intent = new Intent(DownloadReceiver.ACTION);
                    intent.putExtra(DownloadReceiver.EXTRA_EVENT, event);
                    intent.putExtra(DownloadReceiver.EXTRA_PATH, task.getFilePath());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
    }

    static void dispatch(DownloadListener listener, int event, DownloadTask task) {
        switch (event) {
            case DownloadReceiver.EVENT_WAIT:
                listener.onWait(task);
                break;
            case DownloadReceiver.EVENT_START:
                listener.onStart(task);
                break;
            case DownloadReceiver.EVENT_PROGRESS:
                listener.onUpdateProgress(task);
                break;
            case DownloadReceiver.EVENT_SUCCESS:
                listener.onSuccess(task);
                break;
            case DownloadReceiver.EVENT_ERROR:
                listener.onError(task, task.info.error);
                break;
            default:
                break;
        }
    }

    /** The running application: callers give the library no Context of their own. */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
