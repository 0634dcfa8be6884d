package com.alretec.reader.pulltorefresh.shelf;

import android.view.View;

/** Told when the reader pulled the shelf far enough and let go: the refresh it asks for starts. */
public interface ShelfRefreshListener<T extends View> {

    /** Ends with refreshView.onRefreshComplete() once the refresh is done. */
    void onRefresh(ShelfView<T> refreshView);
}
