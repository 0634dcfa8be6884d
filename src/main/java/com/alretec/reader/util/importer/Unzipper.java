package com.alretec.reader.util.importer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.response.BookResponse;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.FileUtils;
import com.alretec.reader.util.ReaderUtils;
import com.km.easyhttp.callback.HttpCallback;

import java.io.File;
import java.io.IOException;

/**
 * Imports the books pushed into a folder as zips: each NAME.zip is extracted into the folder
 * beside it, BookReader/file/NAME (the layout that downloaded books have), and then deleted. Works
 * on a thread of its own and tells the listener on the main thread. Each book extracted (a pushed
 * one when NAME is its id) is put on the shelf with the info the backend gives of it.
 */
public class Unzipper {

    private final Context context;
    private final UnzipListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Unzipper(Context context, UnzipListener listener) {
        this.context = context.getApplicationContext();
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
            shelve(bookId, !publishedBook ? "0" : new File(bookRoot, ".epub/" + bookId + "/all.epub").exists() ? "3" : "2");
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
            String bookId = name.substring(0, name.length() - ".zip".length());
            try {
                FileUtils.unzip(zip, new File(bookDir, bookId));
                zip.delete();
                if (bookId.matches("\\d+")) {
                    shelve(bookId, "0");
                }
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

    /**
     * Puts the book on the shelf as bookType ("0" fiction, "2" a published book, "3" one kept as
     * an epub) with the info the backend gives of it, then tells the shelf.
     */
    private void shelve(String bookId, final String bookType) {
        ServerApi.getBookInfo("0".equals(bookType) ? "0" : "2", Integer.parseInt(bookId), new HttpCallback<BookResponse>() {
            @Override
            public void onSuccess(BookResponse response) {
                if (response.getStatus() == 1) {
                    BaseBook book = response.getData();
                    book.setBookType(bookType);
                    BookInfoMod.getInstance().addBookToShelf(book, BookInfoMod.TypeOfAddBook.Manual);
                    ReaderUtils.sendBroadcast(context, "com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER", 2014004);
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
            }
        });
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
