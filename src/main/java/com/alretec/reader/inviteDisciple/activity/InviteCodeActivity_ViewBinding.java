/*
 * Connects InviteCodeActivity's annotated view fields and its two click handlers to the views of
 * its layout. The one-argument constructor searches the window's decor view, so it works only
 * after setContentView. Every lookup is required and fails when the id is absent or the view has a
 * different type. unbind reverses the work: it nulls the fields, detaches both click listeners and
 * refuses a second call.
 */
package com.alretec.reader.inviteDisciple.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class InviteCodeActivity_ViewBinding implements Unbinder {
    private InviteCodeActivity target;

    /**
     * Kept so that unbind can detach the listeners set in the constructor.
     */
    private View view2131625269;
    private View view2131625265;

    @UiThread
    public InviteCodeActivity_ViewBinding(InviteCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteCodeActivity_ViewBinding(final InviteCodeActivity target, View source) {
        this.target = target;

        View view;
        target.mEtInputCode = Utils.findRequiredViewAsType(source, R.id.a93, "field 'mEtInputCode'", EditText.class);
        target.mTvRewardMoney = Utils.findRequiredViewAsType(source, R.id.a8y, "field 'mTvRewardMoney'", TextView.class);
        target.currency_linear = Utils.findRequiredViewAsType(source, R.id.a8t, "field 'currency_linear'", RelativeLayout.class);
        target.vip_linear = Utils.findRequiredViewAsType(source, R.id.a8v, "field 'vip_linear'", RelativeLayout.class);
        target.money_linear = Utils.findRequiredViewAsType(source, R.id.a8x, "field 'money_linear'", RelativeLayout.class);
        target.mTvRewardTips = Utils.findRequiredViewAsType(source, R.id.a8z, "field 'mTvRewardTips'", TextView.class);
        target.mTvRewardVip = Utils.findRequiredViewAsType(source, R.id.a8w, "field 'mTvRewardVip'", TextView.class);
        target.mTvRewardCurrent = Utils.findRequiredViewAsType(source, R.id.a8u, "field 'mTvRewardCurrent'", TextView.class);
        target.mRlFilled = Utils.findRequiredViewAsType(source, R.id.a8o, "field 'mRlFilled'", RelativeLayout.class);
        target.mRlUnfilled = Utils.findRequiredViewAsType(source, R.id.a92, "field 'mRlUnfilled'", RelativeLayout.class);
        // The open-envelope view is looked up once and serves both as the field and as the click
        // target for onClickOpenEnvelope.
        view = Utils.findRequiredView(source, R.id.a94, "field 'mTvOpenEnvelope' and method 'onClickOpenEnvelope'");
        target.mTvOpenEnvelope = Utils.castView(view, R.id.a94, "field 'mTvOpenEnvelope'", TextView.class);
        view2131625269 = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has
        // processed the previous one, so a rapid double tap does not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOpenEnvelope(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a90, "method 'onClickBack'");
        view2131625265 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteCodeActivity target = this.target;
        // Clearing target before anything else makes a second unbind throw instead of touching
        // released views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEtInputCode = null;
        target.mTvRewardMoney = null;
        target.currency_linear = null;
        target.vip_linear = null;
        target.money_linear = null;
        target.mTvRewardTips = null;
        target.mTvRewardVip = null;
        target.mTvRewardCurrent = null;
        target.mRlFilled = null;
        target.mRlUnfilled = null;
        target.mTvOpenEnvelope = null;

        // Removing the listeners drops the references to the activity that the anonymous listener
        // classes hold.
        view2131625269.setOnClickListener(null);
        view2131625269 = null;
        view2131625265.setOnClickListener(null);
        view2131625265 = null;
    }
}
