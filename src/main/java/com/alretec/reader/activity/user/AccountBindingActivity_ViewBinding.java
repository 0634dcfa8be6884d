/*
 * Connects AccountBindingActivity to its layout. The two-argument constructor looks up each
 * required view under the given root and stores typed references in the activity's fields. It also
 * wires seven views to the activity's click handlers through debouncing listeners. The
 * one-argument constructor uses the window's decor view as that root. Views that have a click
 * handler are also kept in this object so unbind can detach their listeners; unbind works once,
 * and a second call throws.
 */
package com.alretec.reader.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.common.ui.button.KMSubButton;
import com.winter.reader.R;

public class AccountBindingActivity_ViewBinding implements Unbinder {
    /**
     * The activity that receives the bindings. unbind sets it to null, and that null also marks
     * the binding as already released.
     */
    private AccountBindingActivity target;
    /**
     * Clickable views are kept here only so unbind can remove their listeners from the same
     * instances that got them.
     */
    private View changeLoginPwdView;
    private View accountUnbindingView;
    private View bindPhoneView;
    /**
     * unbindingView through qqBindingView have a click handler but no matching activity field, so
     * these references are the only ones this binding holds.
     */
    private View unbindingView;
    private View unbindingCancelView;
    private View wxBindingView;
    private View qqBindingView;

    @UiThread
    public AccountBindingActivity_ViewBinding(AccountBindingActivity target) {
        // The lookups below are all required, so this constructor only works once the activity's
        // content view is in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountBindingActivity_ViewBinding(final AccountBindingActivity target, View source) {
        this.target = target;
        // Each required lookup throws if the id is missing under source or the view has another
        // type. A layout change that drops or retypes one of these views therefore fails here at
        // bind time, not later as a null field; the quoted description only feeds that error
        // message.
        target.loginIdTv = Utils.findRequiredViewAsType(source, R.id.dr, "field 'loginIdTv'", TextView.class);
        target.accountBindLy = Utils.findRequiredViewAsType(source, R.id.ds, "field 'accountBindLy'", LinearLayout.class);
        target.myAccountTv = Utils.findRequiredViewAsType(source, R.id.du, "field 'myAccountTv'", TextView.class);
        // This view is both a field and a click target, so it is looked up once, cast into the
        // field, and the same instance is kept for unbind.
        View view = Utils.findRequiredView(source, R.id.e0, "field 'changeLoginPwdLy' and method 'onClickChangeLoginPwd'");
        target.changeLoginPwdLy = Utils.castView(view, R.id.e0, "field 'changeLoginPwdLy'", LinearLayout.class);
        this.changeLoginPwdView = view;
        // The anonymous listener captures target, which is why the parameter is final, and
        // forwards each tap that the debouncer lets through to the activity method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickChangeLoginPwd();
            }
        });
        target.changeLoginPwdTv = Utils.findRequiredViewAsType(source, R.id.e1, "field 'changeLoginPwdTv'", TextView.class);
        target.wxBindingStatusTv = Utils.findRequiredViewAsType(source, R.id.e5, "field 'wxBindingStatusTv'", TextView.class);
        target.qqBindingStatusTv = Utils.findRequiredViewAsType(source, R.id.e9, "field 'qqBindingStatusTv'", TextView.class);
        target.unbindingLy = Utils.findRequiredViewAsType(source, R.id.e_, "field 'unbindingLy'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ee, "field 'accountUnbindingTv' and method 'onClickAccountUnbindingTv'");
        target.accountUnbindingTv = Utils.castView(view, R.id.ee, "field 'accountUnbindingTv'", TextView.class);
        this.accountUnbindingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAccountUnbindingTv();
            }
        });
        target.accountUnbindingBottom = Utils.findRequiredViewAsType(source, R.id.ef, "field 'accountUnbindingBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.dv, "field 'mAccountBindPhoneLy' and method 'onClickPhoneNum'");
        target.mAccountBindPhoneLy = Utils.castView(view, R.id.dv, "field 'mAccountBindPhoneLy'", RelativeLayout.class);
        this.bindPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPhoneNum();
            }
        });
        target.mPhoneBindStatus = Utils.findRequiredViewAsType(source, R.id.dy, "field 'mPhoneBindStatus'", KMSubButton.class);
        target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.dz, "field 'mPhoneNumber'", TextView.class);
        // From here on the views are click targets only, and no activity field receives them.
        view = Utils.findRequiredView(source, R.id.eg, "method 'onClickUnbinding'");
        this.unbindingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUnbinding();
            }
        });
        view = Utils.findRequiredView(source, R.id.eh, "method 'onClickUnbindingCancel'");
        this.unbindingCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUnbindingCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.e2, "method 'onClickWxBindingLy'");
        this.wxBindingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickWxBindingLy();
            }
        });
        view = Utils.findRequiredView(source, R.id.e6, "method 'onClickQQBindingLy'");
        this.qqBindingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickQQBindingLy();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local lets this.target be cleared at once while the activity's fields are
        // still nulled through the local.
        AccountBindingActivity target = this.target;
        // A repeated unbind finds target already null and throws, instead of touching view
        // references that were already dropped.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.loginIdTv = null;
        target.accountBindLy = null;
        target.myAccountTv = null;
        target.changeLoginPwdLy = null;
        target.changeLoginPwdTv = null;
        target.wxBindingStatusTv = null;
        target.qqBindingStatusTv = null;
        target.unbindingLy = null;
        target.accountUnbindingTv = null;
        target.accountUnbindingBottom = null;
        target.mAccountBindPhoneLy = null;
        target.mPhoneBindStatus = null;
        target.mPhoneNumber = null;
        // Each listener is removed before its view reference is dropped, so the view stops holding
        // a listener that captures the activity.
        this.changeLoginPwdView.setOnClickListener(null);
        this.changeLoginPwdView = null;
        this.accountUnbindingView.setOnClickListener(null);
        this.accountUnbindingView = null;
        this.bindPhoneView.setOnClickListener(null);
        this.bindPhoneView = null;
        this.unbindingView.setOnClickListener(null);
        this.unbindingView = null;
        this.unbindingCancelView.setOnClickListener(null);
        this.unbindingCancelView = null;
        this.wxBindingView.setOnClickListener(null);
        this.wxBindingView = null;
        this.qqBindingView.setOnClickListener(null);
        this.qqBindingView = null;
    }
}
