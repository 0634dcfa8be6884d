/*
 * A single shared instance adds up the milliseconds between each onResume and the following
 * onPause into readMillis.
 */
package com.alretec.reader.models;

/** Reading time of the open book: the reader's visible stretches, added up. */
public class BookReadTimeMod {

    private static BookReadTimeMod instance;
    /**
     * -1 means paused, so a second onPause, or one without an onResume, adds nothing.
     */
    private long resumedAt = -1;
    private long readMillis;

    public static synchronized BookReadTimeMod getInstance() {
        if (instance == null) {
            instance = new BookReadTimeMod();
        }
        return instance;
    }

    public void onResume() {
        resumedAt = System.currentTimeMillis();
    }

    public void onPause() {
        if (resumedAt >= 0) {
            readMillis += System.currentTimeMillis() - resumedAt;
            resumedAt = -1;
        }
    }
}
