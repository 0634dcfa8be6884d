package com.alretec.reader.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the bookstore's channels (and of the pages laid out like it): the page
 * titles with the bar under the current one, as PagerSlidingTabStrip draws them.
 */
public class KMRecommendPagerSlidingTabStrip extends PagerSlidingTabStrip {

    public KMRecommendPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public KMRecommendPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
