package com.alretec.reader.pulltorefresh.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.winter.reader.R;

import org.a.a.f_2;

/**
 * The refreshable content is a vertically scrolling grid.
 */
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
        f_2 gv = createGridView(context, attrs);
        return gv;
    }

    @Override
    public void setPullEventListener(PullEventListener listener) {

    }

    /**
     * attrs is not applied to the grid. The grid always has three columns and no vertical
     * scrollbar.
     */
    protected final f_2 createGridView(Context context, AttributeSet attrs) {
        final f_2 gv = new f_2(context);
        gv.setNumColumns(3);
        gv.setVerticalScrollBarEnabled(false);
        gv.setId(R.id.i);
        return gv;
    }
}
