package com.alretec.reader.fbreader.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * The book loads under way (a catalogue, a chapter). A load registers here and asks isCancelled
 * before it hands its result on; cancelAll stops every one that is running.
 */
public class BookLoadManager {

    private static BookLoadManager instance;

    public static synchronized BookLoadManager getInstance() {
        if (instance == null) {
            instance = new BookLoadManager();
        }
        return instance;
    }

    /** One load: cancelled, it drops its result. */
    public static class LoadTask {
        private volatile boolean cancelled;

        public boolean isCancelled() {
            return cancelled;
        }
    }

    private final List<LoadTask> tasks = new ArrayList<LoadTask>();

    private BookLoadManager() {
    }

    public synchronized LoadTask start() {
        LoadTask task = new LoadTask();
        tasks.add(task);
        return task;
    }

    public synchronized void finish(LoadTask task) {
        tasks.remove(task);
    }

    public synchronized void cancelAll() {
        for (LoadTask task : tasks) {
            task.cancelled = true;
        }
        tasks.clear();
    }
}
