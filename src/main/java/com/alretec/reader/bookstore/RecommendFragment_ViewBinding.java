/*
 * Sets RecommendFragment's three view fields to the views with matching ids under the given root.
 * A missing view or one of the wrong type fails with a message naming the field. unbind clears the
 * fields again and can run only once.
 */
package com.alretec.reader.bookstore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.views.KMRecommendPagerSlidingTabStrip;
import com.km.common.ui.titlebar.KMBookStoreTitleBar;
import com.winter.reader.R;

public class RecommendFragment_ViewBinding implements Unbinder {
    private RecommendFragment target;

    @UiThread
    public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
        this.target = target;

        target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.a4e, "field 'mPagerSlidingTabStrip'", KMRecommendPagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.a4f, "field 'mViewPager'", ViewPager.class);
        target.mKmBookStoreTitleBar = Utils.findRequiredViewAsType(source, R.id.dq, "field 'mKmBookStoreTitleBar'", KMBookStoreTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendFragment target = this.target;
        // A second unbind finds target already null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPagerSlidingTabStrip = null;
        target.mViewPager = null;
        target.mKmBookStoreTitleBar = null;
    }
}
