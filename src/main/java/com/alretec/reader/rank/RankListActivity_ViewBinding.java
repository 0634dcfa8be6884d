/*
 * Binds RankListActivity's tab strip and view pager fields to views in the inflated layout, and
 * clears them again on unbind.
 */
package com.alretec.reader.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.views.KMRecommendPagerSlidingTabStrip;
import com.km.common.ui.widget.KMParentViewPager;
import com.winter.reader.R;

public class RankListActivity_ViewBinding implements Unbinder {
    private RankListActivity target;

    @UiThread
    public RankListActivity_ViewBinding(RankListActivity target) {
        // With no source view given, the views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RankListActivity_ViewBinding(RankListActivity target, View source) {
        this.target = target;
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.l3, "field 'mTabs'", KMRecommendPagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.l4, "field 'mViewPager'", KMParentViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankListActivity target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped first so that the check above fails on any later call.
        this.target = null;
        target.mTabs = null;
        target.mViewPager = null;
    }
}
