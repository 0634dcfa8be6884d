package com.km.common.ui.book;

import android.view.View;

import com.km.common.ui.book.model.BookPanel;

/**
 * Told when the footer of a multi-channel section is clicked, with the channel shown at the time.
 */
public interface OnFooterClickListener {
    void onFooterClick(View view, int channelIndex, BookPanel panel);
}
