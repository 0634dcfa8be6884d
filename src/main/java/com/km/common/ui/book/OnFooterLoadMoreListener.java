package com.km.common.ui.book;

import android.view.View;

/**
 * Told when the "more" footer of a section is clicked, with the section's data.
 */
public interface OnFooterLoadMoreListener<T> {
    void onLoadMore(View view, T data);
}
