package com.winter.reader;

import static org.junit.Assert.fail;

import android.view.View;

import com.winter.reader.server.ReaderServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** What the tests need of the host: the stand-in backend, and waiting for work off the main thread. */
public class Host {

    /** Starts the stand-in backend (once) with no stored state and points the app at it. */
    public static ReaderServer server() throws Exception {
        ReaderServer server = ReaderServer.start();
        server.clearState();
        server.pointApp();
        return server;
    }

    /**
     * Clicks the view as a person would: the click runs, then what it posted (ButterKnife's
     * debounced listeners take clicks again only after their posted reset).
     */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
