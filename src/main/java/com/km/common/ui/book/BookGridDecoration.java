package com.km.common.ui.book;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.km.common.statusbar.CommonUtils;

/**
 * Spaces the cells of a book grid: 15dp at the outer edges, 10dp between columns and between rows.
 * The side gaps are split so every column keeps the same width.
 */
public class BookGridDecoration extends RecyclerView.ItemDecoration {
    private final int edge;
    private final int gap;

    public BookGridDecoration(Context context) {
        edge = CommonUtils.dpToPx(context, 15);
        gap = CommonUtils.dpToPx(context, 10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = position % spanCount;
        // Each cell gives up the same total width; its left share shrinks column by column.
        int total = (2 * edge + (spanCount - 1) * gap) / spanCount;
        outRect.left = edge - column * (total - gap);
        outRect.right = total - outRect.left;
        outRect.top = position >= spanCount ? gap : 0;
    }
}
