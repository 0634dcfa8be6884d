package com.km.common.ui.book;

import android.view.View;

/**
 * Told which book a row or cell shows when it is clicked.
 */
public interface OnBookItemClickListener<T> {
    void onItemClick(View view, T book);
}
