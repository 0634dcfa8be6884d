/*
 * Downloads a file named in an intent into AppConstants.APKS_DIR on the IntentService worker
 * thread and reports progress through MainApplication.nodify. onHandleIntent reads the extras,
 * builds a file path from a key of the URL plus its extension, and skips the download when that
 * file already exists. downLoadFile writes to a .temp file while updating progressPre and
 * downloadLength; the run Runnable republishes those values every second, message 0 reports
 * completion and message 1 reports failure. The temp file gets its final name only once progress
 * has reached 100.
 */
package com.alretec.reader.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.cache.CacheKeyUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.util.StringUtils;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.FileUtils;
import com.alretec.reader.util.Logger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

public class DownLoadIntentService extends IntentService {


    //下载URL
    private String downUrl;
    //文件路径
    private String adFilePath;
    //下载回调
    private String downCallback;
    //下载名称
    private String mDownLoadFilename;
    //文件大小
    private long mFileSize;
    //下载大小
    private long downloadLength;

    /**
     * Percentage from 0 to 100, written by the worker thread and read by the handler and the
     * ticker.
     */
    private int progressPre = 0;

    private boolean isServerStart = false;

    /**
     * Created without a Looper, so it runs on the thread that constructs the service, which is the
     * main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // At 100 the ticker stops, and the callback text is sent instead of the size
                    // string.
                    if (progressPre >= 100) {
                        handler.removeCallbacks(run);
                        MainApplication.nodify(progressPre, 0, adFilePath, downCallback, mDownLoadFilename);

                    } else {
                        Logger.logCaller();
                        // Shows sizes as "<downloaded>MB/<total>MB", both formatted by
                        // ReaderUtils.formatSize.
                        MainApplication.nodify(progressPre, 0, adFilePath, ReaderUtils.formatSize(downloadLength) + "MB/" + ReaderUtils.formatSize(mFileSize) + "MB", mDownLoadFilename);
                    }


                    break;
                }
                case 1: {
                    Logger.logCaller();
                    // On failure the ticker stops and nodify gets state 1 with an empty path and
                    // text.
                    handler.removeCallbacks(run);
                    MainApplication.nodify(0, 1, "", "", mDownLoadFilename);
                    break;
                }
            }
        }
    };

    private Runnable run = new Runnable() {
        @Override
        public void run() {
            Logger.print("");
            MainApplication.nodify(progressPre, 0, adFilePath, ReaderUtils.formatSize(downloadLength) + "MB/" + ReaderUtils.formatSize(mFileSize) + "MB", mDownLoadFilename);
            // Reposts itself every 1000 ms until message 0 or 1 or onDestroy removes it.
            handler.postDelayed(run, 1000);
        }
    };

    public DownLoadIntentService() {
        super("DownLoadIntentService");
    }


    public DownLoadIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        Logger.logCaller();
        isServerStart = true;
        super.onCreate();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Logger.logCaller();
        // Each new start request removes the current notification before the intent is queued.
        MainApplication.removeNotivication();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.logCaller();
        MainApplication.removeNotivication();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            // A null intent or missing extras throws inside the try, and the empty catch drops the
            // request.
            Bundle bssRunGround = intent.getExtras();
            downUrl = bssRunGround.getString("download_url");
            mDownLoadFilename = bssRunGround.getString("download_filename");
            downCallback = bssRunGround.getString("download_callback");
            if (!StringUtils.isEmpty(downUrl)) {
                File fileDir = new File(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader");
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                File file = new File(AppConstants.APKS_DIR);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The same URL always maps to the same file, and the final name appears only after
                // a complete download, so an existing file means there is nothing to fetch.
                adFilePath = AppConstants.APKS_DIR + "/" + CacheKeyUtils.generateKey(downUrl) + "." + FileUtils.getExtension(downUrl);
                if (!new File(adFilePath).exists()) {
                    downLoadFile();

                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        Logger.logCaller();
        isServerStart = false;
        // Removing the ticker and pending messages stops any notification updates after the
        // service ends.
        handler.removeCallbacks(run);
        handler.removeMessages(0);
        handler.removeMessages(1);
        super.onDestroy();
    }

    public void downLoadFile() {
        BufferedInputStream in = null;
        FileOutputStream out = null;
        ResponseBody body = null;
        // A new client is built for each download, with a 10-second connect timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(downUrl)
                .build();

        Call call = okHttpClient.newCall(request);
        Response response = null;
        // Resets the values left over from the previous intent before the ticker can show them.
        progressPre = 0;
        downloadLength = 0;
        try {
            response = call.execute();
            // A non-success HTTP status closes the response and reports failure without creating a
            // temp file.
            if (!response.isSuccessful()) {
                response.close();
                handler.sendEmptyMessage(1);
                return;
            }

        } catch (Exception e) {
            handler.sendEmptyMessage(1);
            Logger.print(e.toString());
            return;

        }
        try {
            try {
                if (call.isCanceled()) {
                    Logger.print("");
                    handler.sendEmptyMessage(1);
                    return;

                }
                Logger.print("");
                body = response.body();
                // contentLength is -1 when the server sends no length, so progress stays 0 during
                // the loop; 1,000,000 bytes out of 2,000,000 gives 50.
                long total = body.contentLength();
                mFileSize = total;
                File outputFile = new File(adFilePath + ".temp");
                ToastUtil.show("开始下载 " + mDownLoadFilename);
                MainApplication.initNotification(mDownLoadFilename);
                handler.post(run);
                in = new BufferedInputStream(body.byteStream());
                out = new FileOutputStream(outputFile);
                long sum = 0;
                int len = 0;
                byte data[] = new byte[8192];
                while ((len = in.read(data)) != -1) {
                    out.write(data, 0, len);
                    out.flush();
                    sum += len;
                    // The product is computed in long, so sum * 100 does not overflow for large
                    // files.
                    int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                    downloadLength = sum;
                    progressPre = progress;
                    // Reaching 100 inside the loop sends the completion message right away,
                    // replacing any one still pending.
                    if (progress == 100) {
                        handler.removeMessages(0);
                        handler.sendEmptyMessage(0);
                    }

                }
                // When the stream ends below 100, for example because the length is unknown,
                // progress is forced to 100 so the completion message and the rename below follow.
                if (progressPre < 100) {
                    progressPre = 100;
                    handler.removeMessages(0);
                    handler.sendEmptyMessage(0);
                }
                return;

            } catch (Exception e) {
                Logger.logCaller();
                handler.sendEmptyMessage(1);
                return;

            } finally {
                Logger.logCaller();
                if (body != null) {
                    body.close();
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                // After a failed read progressPre stays below 100, so the .temp file is left in
                // place and the final name never appears.
                if (progressPre >= 100) {
                    new File(adFilePath + ".temp").renameTo(new File(adFilePath));
                }

            }
        } catch (Exception e) {
            // Catches IOExceptions thrown by the close calls in the finally block above.
            handler.sendEmptyMessage(1);
            Logger.print(e.toString());
        }

    }


}
