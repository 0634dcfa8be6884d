package com.alretec.reader.util.importer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alretec.reader.util.AppConstants;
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

    /** A fiction book's chapter package (see extract(String, String, int)). */
    public void extract(String zipPath, String prefix) {
        extract(zipPath, prefix, 1013);
    }

    /**
     * Extracts a downloaded package of the book that prefix names ("12_" for book 12) into the
     * book's folder, BookReader/file/12/, each entry under its name without the prefix, then
     * deletes the package. type is the message that asked for it: 1013 a fiction book, 2009 or 2010
     * a published book, whose package may hold the book as one epub (kept as
     * BookReader/file/.epub/12/all.epub).
     */
    public void extract(final String zipPath, final String prefix, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                extractBook(new File(zipPath), prefix, type != 1013);
            }
        }, "Unzipper").start();
    }

    private void extractBook(File zip, String prefix, boolean publishedBook) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.start();
            }
        });
        String bookId = prefix.endsWith("_") ? prefix.substring(0, prefix.length() - 1) : prefix;
        File bookRoot = new File(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/file");
        File unpacked = new File(zip.getParentFile(), prefix + "unpacked");
        try {
            FileUtils.unzip(zip, unpacked);
            File[] entries = unpacked.listFiles();
            if (entries == null) {
                throw new IOException("empty package");
            }
            for (File entry : entries) {
                String name = entry.getName();
                if (name.startsWith(prefix)) {
                    name = name.substring(prefix.length());
                }
                File target = publishedBook && name.endsWith(".epub")
                        ? new File(bookRoot, ".epub/" + bookId + "/all.epub")
                        : new File(bookRoot, bookId + "/" + name);
                target.getParentFile().mkdirs();
                target.delete();
                if (!entry.renameTo(target)) {
                    throw new IOException("cannot keep " + name);
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.success();
                }
            });
            tellFinish(true);
        } catch (final IOException e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.error(e.getMessage());
                }
            });
            tellFinish(false);
        } finally {
            FileUtils.deleteDir(unpacked.getPath());
            zip.delete();
        }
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
