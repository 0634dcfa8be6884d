package com.alretec.reader.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL into a file on a thread of its own and tells the listener on the main thread.
 * With resume, a file already at the path is continued with a range request (the server may
 * answer with the whole file instead, which then replaces it); without, it is written anew.
 * Progress is told each time another hundredth of the file has come.
 */
public class FileDownloader {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final String url;
    private final String path;
    private final boolean resume;
    private final DownloadProgressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    /** threadCount: the parts fetched at once; this downloader fetches the file in one stream. */
    public FileDownloader(String url, String path, boolean resume, int threadCount, DownloadProgressListener listener) {
        this.url = url;
        this.path = path;
        this.resume = resume;
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "FileDownloader").start();
    }

    /** Stops the download where it is, telling the listener nothing more; the part written stays. */
    public void cancel() {
        cancelled = true;
    }

    private void download() {
        File file = new File(path);
        long existing = resume && file.exists() ? file.length() : 0;
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            tellError();
            return;
        }
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        Response response;
        try {
            response = CLIENT.newCall(builder.build()).execute();
        } catch (IOException e) {
            tellError();
            return;
        }
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                tellError();
                return;
            }
            boolean append = existing > 0 && response.code() == 206;
            final long done = append ? existing : 0;
            long length = body.contentLength();
            final long total = length < 0 ? -1 : done + length;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadBefore(done, total);
                }
            });
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long written = done;
            long told = written;
            InputStream in = body.byteStream();
            OutputStream out;
            try {
                out = new FileOutputStream(file, append);
            } catch (IOException e) {
                tellError();
                return;
            }
            try {
                byte[] buffer = new byte[8192];
                for (int n; !cancelled && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (total <= 0 || (written - told) * 100 >= total) {
                        told = written;
                        final long size = written;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!cancelled) {
                                    listener.onDownloadIng(size);
                                }
                            }
                        });
                    }
                }
            } catch (IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadInrupter();
                    }
                });
                return;
            } finally {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the write error, if any, has been told
                }
            }
            if (cancelled) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFinish(path);
                }
            });
        } finally {
            response.close();
        }
    }

    private void tellError() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadError();
            }
        });
    }
}
