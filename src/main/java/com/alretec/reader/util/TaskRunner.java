package com.alretec.reader.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs database and file work off the main thread, one task after another in order. */
public class TaskRunner {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
