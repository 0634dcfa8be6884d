/*
 * Connects FBReportCustomErrorActivity's two EditText fields and its submit button to views found
 * by id, which is what ButterKnife.bind in that activity relies on. The constructor fills the
 * fields, keeps the submit view and wraps its click in a DebouncingOnClickListener that calls
 * onClickSubmit. unbind reverses this, and a second call throws.
 */
package com.alretec.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class FBReportCustomErrorActivity_ViewBinding implements Unbinder {
    private FBReportCustomErrorActivity target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View submitView;

    @UiThread
    public FBReportCustomErrorActivity_ViewBinding(FBReportCustomErrorActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FBReportCustomErrorActivity_ViewBinding(final FBReportCustomErrorActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or has another type, so a layout
        // mismatch fails at bind time.
        target.mEtErrorContent = Utils.findRequiredViewAsType(source, R.id.hx, "field 'mEtErrorContent'", EditText.class);
        target.mEtContact = Utils.findRequiredViewAsType(source, R.id.hy, "field 'mEtContact'", EditText.class);
        view = Utils.findRequiredView(source, R.id.hz, "method 'onClickSubmit'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSubmit();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FBReportCustomErrorActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtErrorContent = null;
        target.mEtContact = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
