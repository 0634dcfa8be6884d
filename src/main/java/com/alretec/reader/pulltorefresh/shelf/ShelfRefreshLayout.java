package com.alretec.reader.pulltorefresh.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The shelf's pull-to-refresh frame. Whatever changes what the shelf shows above its books (the
 * check-in banner, the coins) posts a ShelfLoadingEvent on the EventBus for it.
 */
public class ShelfRefreshLayout extends FrameLayout {

    public ShelfRefreshLayout(Context context) {
        super(context);
    }

    public ShelfRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** reason says what changed, e.g. "LoadingLayoutEvent currency". */
    public static class ShelfLoadingEvent {
        private final String reason;

        public ShelfLoadingEvent(String reason) {
            this.reason = reason;
        }
    }
}
