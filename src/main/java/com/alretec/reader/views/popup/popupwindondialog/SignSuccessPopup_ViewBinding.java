/*
 * Binds SignSuccessPopup's three text views and routes clicks on two more views to close() and
 * noop(). unbind() clears these and may run only once.
 */
package com.alretec.reader.views.popup.popupwindondialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class SignSuccessPopup_ViewBinding implements Unbinder {
    private SignSuccessPopup target;

    private View closeView;
    private View noopView;

    @UiThread
    public SignSuccessPopup_ViewBinding(final SignSuccessPopup target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the inflated layout or the view
        // has the wrong type.
        target.mTextCurrency = Utils.findRequiredViewAsType(source, R.id.ale, "field 'mTextCurrency'", TextView.class);
        target.mTextCurrencyValue = Utils.findRequiredViewAsType(source, R.id.alf, "field 'mTextCurrencyValue'", TextView.class);
        target.mTextCard = Utils.findRequiredViewAsType(source, R.id.alg, "field 'mTextCard'", TextView.class);
        // The two clickable views have no field in the popup, so they are kept here only to remove
        // their listeners on unbind.
        View view = Utils.findRequiredView(source, R.id.ala, "method 'close'");
        closeView = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still
        // pending.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.alb, "method 'noop'");
        noopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.noop();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignSuccessPopup target = this.target;
        // Throws on a repeat call, since target was already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTextCurrency = null;
        target.mTextCurrencyValue = null;
        target.mTextCard = null;
        closeView.setOnClickListener(null);
        this.closeView = null;
        noopView.setOnClickListener(null);
        this.noopView = null;
    }
}
