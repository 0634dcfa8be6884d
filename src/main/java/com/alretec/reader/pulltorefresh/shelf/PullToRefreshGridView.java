/*
 * Pull-to-refresh container whose scrolling content is a drag-sortable grid with three columns and
 * a vertical pull direction. The grid is built in createGridView and returned as the content view
 * from createView. The constructors pass their mode, animation style or attributes straight to the
 * base class.
 */
package com.alretec.reader.pulltorefresh.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.winter.reader.R;

import com.alretec.reader.views.dragsort.DragSortGridView;

public class PullToRefreshGridView extends PullToRefreshBase {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, PullToRefresh.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshGridView(Context context, PullToRefresh.Mode mode, PullToRefresh.AnimationStyle animationStyle) {
        super(context, mode, animationStyle);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final PullToRefresh.ScrollDirection getPullToRefreshScrollDirection() {
        return PullToRefresh.ScrollDirection.VERTICAL;
    }

    @Override
    protected View createView(Context context, AttributeSet attrs) {
        DragSortGridView gv = createGridView(context, attrs);
        return gv;
    }

    @Override
    public void setPullEventListener(PullEventListener listener) {

    }

    /**
     * Builds the grid with only the context, so attrs are not applied to it; it gets three
     * columns, no vertical scrollbar and a fixed view id from resources.
     */
    protected final DragSortGridView createGridView(Context context, AttributeSet attrs) {
        final DragSortGridView gv = new DragSortGridView(context);
        gv.setNumColumns(3);
        gv.setVerticalScrollBarEnabled(false);
        gv.setId(R.id.i);
        return gv;
    }
}
