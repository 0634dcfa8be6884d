/*
 * Binds RankMainFragment's menu list and main pager fields to views under the given source view,
 * and nulls them on unbind.
 */
package com.alretec.reader.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.views.CustomViewPager;
import com.winter.reader.R;

public class RankMainFragment_ViewBinding implements Unbinder {
    private RankMainFragment target;

    /**
     * Each lookup fails with an error naming the field if the view is missing or of the wrong
     * type.
     */
    @UiThread
    public RankMainFragment_ViewBinding(RankMainFragment target, View source) {
        this.target = target;
        target.mLeftMenuLv = Utils.findRequiredViewAsType(source, R.id.a4b, "field 'mLeftMenuLv'", RecyclerView.class);
        target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.a4c, "field 'mainViewPager'", CustomViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankMainFragment target = this.target;
        // Unbinding twice throws, since target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mLeftMenuLv = null;
        target.mainViewPager = null;
    }
}
