// Stand-in for the maker's HTTP library (EasyHttp), which no registry serves: runs downloads to files through okhttp3.
package com.km.easyhttp.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads each added task's URL into saveDir/fileName (the directory is made if missing) on
 * okhttp's threads, and tells the task's listener on the main thread.
 */
public class DownloadManager {

    /** The connection failed or the file could not be written. */
    public static final int ERROR_IO = 1;
    /** The server answered with a status outside 2xx. */
    public static final int ERROR_HTTP = 2;

    private static DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void addTask(final DownloadTask task) {
        final DownloadInfo info = task.getInfo();
        notify(task, 0, 0);
        final Request request;
        try {
            request = new Request.Builder().url(info.getUrl()).build();
        } catch (IllegalArgumentException e) {
            notify(task, 5, ERROR_IO);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DownloadManager.this.notify(task, 5, ERROR_IO);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        DownloadManager.this.notify(task, 5, ERROR_HTTP);
                        return;
                    }
                    info.setTotalSize(response.body().contentLength() < 0 ? 0 : response.body().contentLength());
                    info.setCurrentSize(0);
                    DownloadManager.this.notify(task, 1, 0);
                    File dir = new File(info.getSaveDir());
                    if (!dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(new File(dir, info.getFileName()));
                    try {
                        byte[] buffer = new byte[8192];
                        long written = 0;
                        long lastStep = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            written += n;
                            info.setCurrentSize(written);
                            // Told at each new percent, or each 64 KiB while the size is unknown.
                            long step = info.getTotalSize() > 0 ? 100 * written / info.getTotalSize() : written / 65536;
                            if (step != lastStep) {
                                lastStep = step;
                                DownloadManager.this.notify(task, 2, 0);
                            }
                        }
                    } finally {
                        out.close();
                    }
                    if (info.getTotalSize() == 0) {
                        info.setTotalSize(info.getCurrentSize());
                    }
                    DownloadManager.this.notify(task, 3, 0);
                } catch (IOException e) {
                    DownloadManager.this.notify(task, 5, ERROR_IO);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** event: 0 pending, 1 start, 2 progress, 3 finish, 5 error (with its code). */
    private void notify(final DownloadTask task, final int event, final int errorCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = task.getListener();
                if (listener == null) {
                    return;
                }
                switch (event) {
                    case 0:
                        listener.onPending(task);
                        break;
                    case 1:
                        listener.onStart(task);
                        break;
                    case 2:
                        listener.onProgress(task);
                        break;
                    case 3:
                        listener.onFinish(task);
                        break;
                    default:
                        listener.onError(task, errorCode);
                        break;
                }
            }
        });
    }
}
