package com.km.common.ui.book;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.km.common.statusbar.CommonUtils;

/**
 * Insets each row of a book list by 15dp on both sides, in line with the grid's outer edges.
 */
public class BookListDecoration extends RecyclerView.ItemDecoration {
    private final int edge;

    public BookListDecoration(Context context) {
        edge = CommonUtils.dpToPx(context, 15);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = edge;
        outRect.right = edge;
    }
}
