package com.alretec.reader.util.importer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alretec.reader.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Imports the books pushed into a folder as zips: each NAME.zip is extracted into the folder
 * beside it, BookReader/file/NAME (the layout that downloaded books have), and then deleted. Works
 * on a thread of its own and tells the listener on the main thread.
 */
public class Unzipper {

    private final UnzipListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Unzipper(Context context, UnzipListener listener) {
        this.listener = listener;
    }

    public void unzip(final String dirPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                importAll(new File(dirPath));
            }
        }, "Unzipper").start();
    }

    private void importAll(File dir) {
        File[] zips = dir.listFiles();
        if (zips == null) {
            tellFinish(false);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.start();
            }
        });
        boolean all = true;
        File bookDir = dir.getParentFile();
        for (final File zip : zips) {
            String name = zip.getName();
            if (!zip.isFile() || !name.endsWith(".zip")) {
                continue;
            }
            try {
                FileUtils.unzip(zip, new File(bookDir, name.substring(0, name.length() - ".zip".length())));
                zip.delete();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.success();
                    }
                });
            } catch (final IOException e) {
                all = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.error(zip.getName() + ": " + e.getMessage());
                    }
                });
            }
        }
        tellFinish(all);
    }

    private void tellFinish(final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.finish(success);
            }
        });
    }
}
