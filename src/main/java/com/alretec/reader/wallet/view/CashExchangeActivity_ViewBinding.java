/*
 * Connects CashExchangeActivity's @BindView fields to views found by id under a root view and
 * attaches click listeners to the settings row and the record text; unbind undoes all of it. The
 * one-argument constructor uses the window's decor view as that root, while CashExchangeActivity
 * binds against its inflated layout, which selects the two-argument constructor. The two clickable
 * views are kept in fields so unbind can detach their listeners after the activity's fields are
 * cleared.
 */
package com.alretec.reader.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class CashExchangeActivity_ViewBinding implements Unbinder {
    private CashExchangeActivity target;
    /**
     * Kept only so unbind can remove the listeners set on these two views.
     */
    private View view2131624250;
    private View view2131624245;

    @UiThread
    public CashExchangeActivity_ViewBinding(CashExchangeActivity cashExchangeActivity) {
        this(cashExchangeActivity, cashExchangeActivity.getWindow().getDecorView());
    }

    @UiThread
    public CashExchangeActivity_ViewBinding(final CashExchangeActivity cashExchangeActivity, View view) {
        this.target = cashExchangeActivity;
        // Each required lookup throws, naming the field from the given description, when the id is
        // missing or the view has the wrong type, so layout changes surface at bind time.
        cashExchangeActivity.mUserCash = Utils.findRequiredViewAsType(view, R.id.hl, "field 'mUserCash'", TextView.class);
        // Looked up once as a plain View, then cast for the field and reused as the click target.
        View settingView = Utils.findRequiredView(view, R.id.hm, "field 'mGetCashSetting' and method 'jumpToGetCashSetting'");
        cashExchangeActivity.mGetCashSetting = Utils.castView(settingView, R.id.hm, "field 'mGetCashSetting'", LinearLayout.class);
        this.view2131624245 = settingView;
        // DebouncingOnClickListener ignores a further click that arrives before the previous one
        // has been handled, so a double tap opens the settings screen only once.
        settingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                cashExchangeActivity.jumpToGetCashSetting();
            }
        });
        cashExchangeActivity.mExchangeOptionGridList = Utils.findRequiredViewAsType(view, R.id.hq, "field 'mExchangeOptionGridList'", RecyclerView.class);
        cashExchangeActivity.mTVWechat = Utils.findRequiredViewAsType(view, R.id.ho, "field 'mTVWechat'", ImageView.class);
        cashExchangeActivity.mTVAlipay = Utils.findRequiredViewAsType(view, R.id.hp, "field 'mTVAlipay'", ImageView.class);
        cashExchangeActivity.mTVMakeMoney = Utils.findRequiredViewAsType(view, R.id.hs, "field 'mTVMakeMoney'", TextView.class);
        cashExchangeActivity.mTVOptionText = Utils.findRequiredViewAsType(view, R.id.hn, "field 'mTVOptionText'", TextView.class);
        View recordView = Utils.findRequiredView(view, R.id.hr, "field 'mTVRecord' and method 'goExchangeRecord'");
        cashExchangeActivity.mTVRecord = Utils.castView(recordView, R.id.hr, "field 'mTVRecord'", TextView.class);
        this.view2131624250 = recordView;
        recordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                cashExchangeActivity.goExchangeRecord(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CashExchangeActivity cashExchangeActivity = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (cashExchangeActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        cashExchangeActivity.mUserCash = null;
        cashExchangeActivity.mGetCashSetting = null;
        cashExchangeActivity.mExchangeOptionGridList = null;
        cashExchangeActivity.mTVWechat = null;
        cashExchangeActivity.mTVAlipay = null;
        cashExchangeActivity.mTVMakeMoney = null;
        cashExchangeActivity.mTVOptionText = null;
        cashExchangeActivity.mTVRecord = null;
        // Listeners are detached after the fields are nulled, using the views kept in this object.
        this.view2131624245.setOnClickListener(null);
        this.view2131624245 = null;
        this.view2131624250.setOnClickListener(null);
        this.view2131624250 = null;
    }
}
