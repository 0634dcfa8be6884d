/*
 * Downloads the pages of queued chapters on one background daemon thread and reports each finished
 * chapter on the main thread. add() copies a chapter's page list into a FIFO, wakes the worker and
 * starts it the first time. The worker takes the head chapter, fetches each missing page to a
 * ".part" file, and renames the file when the copy completes. It drops the chapter only after its
 * last page, so isPending and hasPending count it the whole time. paused, the FIFO and the
 * listener list are all guarded by this object's monitor, and wait()/notifyAll() on it let pause
 * and resume take effect between pages.
 */
package com.alretec.reader.comic.repository;

import android.os.Handler;
import android.os.Looper;

import com.alretec.reader.comic.config.ComicReadConfig;
import com.alretec.reader.database.model.ChapterSummary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Fetches downloaded chapters' pages into ComicReadConfig.COMIC_DIR (comicId/chapterId/
 * chapterId_N, N the page's index), one page after another on its own thread. pause() holds the
 * queue after the page being fetched, resume() goes on. Listeners hear on the main thread when a
 * chapter is complete.
 */
public class ComicDownloadQueue {

    public interface Listener {
        void onChapterDownloaded(int comicId, String chapterId, boolean success);
    }

    private static ComicDownloadQueue instance;
    /**
     * Each element is the page list of one chapter. The head is the chapter being fetched, and it
     * stays in the list until it is done.
     */
    private final LinkedList<List<ChapterSummary>> chapters = new LinkedList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean paused;
    /**
     * The worker is created once, on the first non-empty add(), and is never replaced.
     */
    private Thread worker;

    public static synchronized ComicDownloadQueue getInstance() {
        if (instance == null) {
            instance = new ComicDownloadQueue();
        }
        return instance;
    }

    public static File pageFile(int comicId, String chapterId, int index) {
        // For comic 7, chapter "c3" and page 2, the path is COMIC_DIR + "7/c3/c3_2".
        // ComicPager.source builds the same path, so the two must stay in step.
        return new File(ComicReadConfig.COMIC_DIR + comicId + "/" + chapterId + "/" + chapterId + "_" + index);
    }

    /** The chapter's directory of pages. */
    public static File chapterDir(int comicId, String chapterId) {
        return new File(ComicReadConfig.COMIC_DIR + comicId + "/" + chapterId);
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Queues a chapter's pages (all of one chapter). */
    public synchronized void add(List<ChapterSummary> pages) {
        // Empty lists are refused. That lets isPending and work() read pages.get(0) without a
        // check.
        if (pages == null || pages.isEmpty()) {
            return;
        }
        // A copy is queued, so later changes to the caller's list do not reach the worker.
        chapters.add(new ArrayList<>(pages));
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, "comic-download");
            // As a daemon, the worker does not keep the process alive by itself.
            worker.setDaemon(true);
            worker.start();
        }
        // This wakes a worker that is waiting on an empty queue.
        notifyAll();
    }

    /** A chapter still waiting or being fetched. */
    public synchronized boolean isPending(int comicId, String chapterId) {
        for (List<ChapterSummary> pages : chapters) {
            if (pages.get(0).getComicId() == comicId && pages.get(0).getChapterId().equals(chapterId)) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean hasPending() {
        return !chapters.isEmpty();
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        // This wakes the worker if it is waiting while paused.
        notifyAll();
    }

    private void work() {
        while (true) {
            List<ChapterSummary> pages;
            synchronized (this) {
                // The worker waits while there is nothing to do or the queue is paused. An
                // interrupt ends the worker for good.
                while (chapters.isEmpty() || paused) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // The head is read but not removed, so the chapter still counts as pending while
                // it is fetched.
                pages = chapters.getFirst();
            }
            boolean success = true;
            for (int i = 0; i < pages.size(); i++) {
                // The pause is checked before each page. The lock is released during the network
                // fetch, so the other methods are never blocked by a download.
                synchronized (this) {
                    while (paused) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                ChapterSummary page = pages.get(i);
                File file = pageFile(page.getComicId(), page.getChapterId(), i);
                // Pages already on disk are skipped, so a chapter queued again fetches only the
                // missing ones. One failed page marks the whole chapter as failed, but the
                // remaining pages are still tried.
                if (!file.exists() && !fetch(page.getPageLink(), file)) {
                    success = false;
                }
            }
            final int comicId = pages.get(0).getComicId();
            final String chapterId = pages.get(0).getChapterId();
            final boolean done = success;
            synchronized (this) {
                chapters.remove(pages);
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    List<Listener> current;
                    synchronized (ComicDownloadQueue.this) {
                        // The listeners are copied under the lock, so a listener may add or remove
                        // listeners from inside its callback.
                        current = new ArrayList<>(listeners);
                    }
                    for (Listener listener : current) {
                        listener.onChapterDownloaded(comicId, chapterId, done);
                    }
                }
            });
        }
    }

    private static boolean fetch(String link, File file) {
        // The download goes to a ".part" file and is renamed only after a full copy. An existing
        // page file is therefore complete, which the exists() checks depend on.
        File part = new File(file.getPath() + ".part");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
            try {
                // Any status other than 200 counts as a failure, and no file is written.
                if (connection.getResponseCode() != 200) {
                    return false;
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    // read() returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            return part.renameTo(file);
        } catch (IOException e) {
            // After an I/O error, the partial file is removed so that it is not mistaken for a
            // page.
            part.delete();
            return false;
        }
    }
}
