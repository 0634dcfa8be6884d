/*
 * Binds one view: the constructor finds f4, stores it in the activity's field and routes its
 * clicks, and unbind reverses both. The one-argument constructor searches the window's decor view.
 */
package com.alretec.reader.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

/**
 * Binds BindPhoneActivity's nickname link (f4) to its field and sends its clicks to
 * goMyUserEditInfo, as ButterKnife.bind finds it by name.
 */
public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;
    private View nicknameView;

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;
        // The lookup throws if source has no f4, and castView throws if it is not a TextView, so
        // binding fails early instead of leaving a null field.
        View view = Utils.findRequiredView(source, R.id.f4, "field 'mTVFirstTimeModifyNick' and method 'goMyUserEditInfo'");
        target.mTVFirstTimeModifyNick = Utils.castView(view, R.id.f4, "field 'mTVFirstTimeModifyNick'", TextView.class);
        this.nicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goMyUserEditInfo();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BindPhoneActivity target = this.target;
        // Unbinding twice throws, since the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTVFirstTimeModifyNick = null;
        // The listener is removed so the view no longer calls into the activity once unbound.
        this.nicknameView.setOnClickListener(null);
        this.nicknameView = null;
    }
}
