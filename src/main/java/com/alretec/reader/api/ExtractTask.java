package com.alretec.reader.api;

import android.os.AsyncTask;
import android.os.Handler;

import com.alretec.reader.util.FileUtils;
import com.alretec.reader.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Extracts a downloaded book zip into its folder off the main thread. When it succeeds the zip is
 * deleted if asked, and the handler gets message 300 (the book is ready on the shelf).
 */
public class ExtractTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "ExtractTask";

    private final String zipPath;
    private final String destDir;
    private final boolean deleteZip;
    private final Handler handler;

    public ExtractTask(String zipPath, String destDir, boolean deleteZip, Handler handler) {
        this.zipPath = zipPath;
        this.destDir = destDir;
        this.deleteZip = deleteZip;
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File zip = new File(zipPath);
        try {
            FileUtils.unzip(zip, new File(destDir));
        } catch (IOException e) {
            Logger.error(TAG, "extract " + zipPath + ": " + e);
            return false;
        }
        if (deleteZip) {
            zip.delete();
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success && handler != null) {
            handler.sendEmptyMessage(300);
        }
    }
}
