package com.km.common.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The outer pager of a screen whose pages hold pagers or lists of their own. */
public class KMParentViewPager extends ViewPager {

    public KMParentViewPager(Context context) {
        super(context);
    }

    public KMParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
