package com.alretec.reader.pulltorefresh.shelf;

import android.view.View;

/**
 * The shelf's refreshable view: content of type T under a header (the reader's card, which also
 * shows the pull) that a pull from the top brings down.
 */
public interface ShelfView<T extends View> {

    T getRefreshableView();

    ShelfHeaderLayout getHeaderLayout();

    /** The part of the header that tells of the pull and the last refresh. */
    ShelfHeaderLayout getLoadingLayoutProxy();

    void setRefreshListener(ShelfRefreshListener<T> listener);

    void setPullEventListener(PullEventListener listener);

    boolean isRefreshing();

    /** The refresh asked for is done: the header goes back up. */
    void onRefreshComplete();

    /** While the shelf is edited it cannot be pulled. */
    void onEnterEditMode();

    void onExitEditMode();

    /** Lays the view out again after the header's content changed. */
    void refresh();
}
