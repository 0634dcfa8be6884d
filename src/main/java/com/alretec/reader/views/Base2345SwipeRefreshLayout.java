package com.alretec.reader.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the web screens. The screens put their page into it themselves
 * (addView) and tell it when the page can still scroll up (setOnChildScrollUpCallback).
 */
public class Base2345SwipeRefreshLayout extends SwipeRefreshLayout {

    public Base2345SwipeRefreshLayout(Context context) {
        super(context);
    }

    public Base2345SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
