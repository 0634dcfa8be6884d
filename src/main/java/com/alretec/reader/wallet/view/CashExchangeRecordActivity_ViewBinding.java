/*
 * Binds CashExchangeRecordActivity's tab strip and pager fields to views found by id under a root
 * view, and clears them again in unbind; no click listeners are set here.
 */
package com.alretec.reader.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.views.KMRecommendPagerSlidingTabStrip;
import com.winter.reader.R;

public class CashExchangeRecordActivity_ViewBinding implements Unbinder {
    private CashExchangeRecordActivity target;

    @UiThread
    public CashExchangeRecordActivity_ViewBinding(CashExchangeRecordActivity cashExchangeRecordActivity) {
        // Uses the window's decor view as root, so views are found only after the content view has
        // been set, which onSetContentView does just before ButterKnife.bind(this).
        this(cashExchangeRecordActivity, cashExchangeRecordActivity.getWindow().getDecorView());
    }

    @UiThread
    public CashExchangeRecordActivity_ViewBinding(CashExchangeRecordActivity cashExchangeRecordActivity, View view) {
        this.target = cashExchangeRecordActivity;
        cashExchangeRecordActivity.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(view, R.id.gv, "field 'mPagerSlidingTabStrip'", KMRecommendPagerSlidingTabStrip.class);
        cashExchangeRecordActivity.mViewPager = Utils.findRequiredViewAsType(view, R.id.gw, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CashExchangeRecordActivity cashExchangeRecordActivity = this.target;
        // Calling unbind a second time throws rather than clearing the fields again.
        if (cashExchangeRecordActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        cashExchangeRecordActivity.mPagerSlidingTabStrip = null;
        cashExchangeRecordActivity.mViewPager = null;
    }
}
