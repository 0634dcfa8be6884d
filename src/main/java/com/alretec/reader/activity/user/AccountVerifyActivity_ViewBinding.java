/*
 * Binds AccountVerifyActivity's four view fields under a root view and routes taps on two views to
 * sendVerifyCode and onSubmit through debouncing listeners. The one-argument constructor uses the
 * window's decor view as root. The two click views are kept so unbind can remove their listeners;
 * unbind clears everything once and throws if called again.
 */
package com.alretec.reader.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class AccountVerifyActivity_ViewBinding implements Unbinder {
    private AccountVerifyActivity target;
    private View sendVerifyCodeView;
    private View submitView;

    @UiThread
    public AccountVerifyActivity_ViewBinding(AccountVerifyActivity target) {
        // Every lookup is required, so this constructor only works once the content view has been
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountVerifyActivity_ViewBinding(final AccountVerifyActivity target, View source) {
        this.target = target;
        target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ei, "field 'mPhoneNumber'", TextView.class);
        target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.ej, "field 'mVerifyCode'", EditText.class);
        // The send view is both the mVerifyCodeSend field and the sendVerifyCode target, so it is
        // looked up once and then cast. The submit view further down has no field and is kept only
        // in submitView.
        View view = Utils.findRequiredView(source, R.id.ek, "field 'mVerifyCodeSend' and method 'sendVerifyCode'");
        target.mVerifyCodeSend = Utils.castView(view, R.id.ek, "field 'mVerifyCodeSend'", TextView.class);
        this.sendVerifyCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendVerifyCode();
            }
        });
        target.mTimeRemind = Utils.findRequiredViewAsType(source, R.id.el, "field 'mTimeRemind'", TextView.class);
        view = Utils.findRequiredView(source, R.id.em, "method 'onSubmit'");
        this.submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountVerifyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as released, and the check above turns a
        // repeated unbind into an exception.
        this.target = null;
        target.mPhoneNumber = null;
        target.mVerifyCode = null;
        target.mVerifyCodeSend = null;
        target.mTimeRemind = null;
        this.sendVerifyCodeView.setOnClickListener(null);
        this.sendVerifyCodeView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;
    }
}
