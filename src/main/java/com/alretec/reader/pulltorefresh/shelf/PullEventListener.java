package com.alretec.reader.pulltorefresh.shelf;

/** Told of each step of a pull: pulled, far enough to refresh, refreshing, back at rest. */
public interface PullEventListener {

    void onPullEvent(ShelfView<?> refreshView, PullToRefresh.State state);
}
