/*
 * Cycles one item view through an adapter's items. setAdapter creates the single view and binds
 * the current item. start() posts a task that binds the next index every three seconds, wrapping
 * to 0 after the last. stop() clears the pending post, and so does leaving the window, but leaving
 * keeps the started flag, so reattaching schedules the cycle again. onDataChanged, also run at the
 * end of setAdapter, rebinds the current position or hides the view when the adapter is empty.
 */
package com.alretec.reader.views.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows its adapter's items one at a time in one line; once started it moves on to the next item
 * every few seconds, after the last back to the first.
 */
public class VerticalBannerView extends FrameLayout {

    private static final long GAP_MILLIS = 3000;

    private BannerAdapter adapter;
    private View itemView;
    private int position;
    private boolean started;

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            if (started) {
                if (adapter != null && adapter.getCount() > 1) {
                    // Wraps around: with 3 items and position 2 the next index is (2+1)%3 = 0.
                    // With a single item nothing changes, yet the task keeps reposting itself.
                    show((position + 1) % adapter.getCount());
                }
                postDelayed(this, GAP_MILLIS);
            }
        }
    };

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        removeAllViews();
        itemView = adapter.createItemView(this);
        addView(itemView);
        onDataChanged();
    }

    /** Starts moving on; the first item shows at once. */
    public void start() {
        // Clearing any earlier post first means repeated start() calls leave only one task
        // pending.
        stop();
        started = true;
        postDelayed(nextTask, GAP_MILLIS);
    }

    public void stop() {
        started = false;
        removeCallbacks(nextTask);
    }

    void onDataChanged() {
        if (adapter == null) {
            return;
        }
        if (adapter.getCount() == 0) {
            itemView.setVisibility(INVISIBLE);
            return;
        }
        itemView.setVisibility(VISIBLE);
        show(position < adapter.getCount() ? position : 0);
    }

    @SuppressWarnings("unchecked")
    private void show(int index) {
        position = index;
        adapter.bindItem(itemView, adapter.getItem(index));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(nextTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            removeCallbacks(nextTask);
            postDelayed(nextTask, GAP_MILLIS);
        }
    }
}
