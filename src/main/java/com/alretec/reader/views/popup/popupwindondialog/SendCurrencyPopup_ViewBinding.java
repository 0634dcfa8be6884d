/*
 * ButterKnife binder for SendCurrencyPopup. It looks up the login button, close view and prompt
 * text, assigns them to the popup's fields and routes clicks on the first two to Login() and
 * Close(). unbind() clears the fields and listeners, and may run only once.
 */
package com.alretec.reader.views.popup.popupwindondialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alretec.reader.views.ThumbnailImageButton;
import com.winter.reader.R;

public class SendCurrencyPopup_ViewBinding implements Unbinder {
    private SendCurrencyPopup target;

    private View mLoginView;
    private View mCloseView;

    @UiThread
    public SendCurrencyPopup_ViewBinding(final SendCurrencyPopup target, View source) {
        this.target = target;

        // Each required lookup throws if its id is absent from the layout or the view has the
        // wrong type.
        View view = Utils.findRequiredView(source, R.id.ajg, "field 'mLogin' and method 'Login'");
        target.mLogin = Utils.castView(view, R.id.ajg, "field 'mLogin'", Button.class);
        mLoginView = view;
        // Clicks go through a debouncing listener, so a second tap made before the first is
        // handled does not call Login() again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Login();
            }
        });
        view = Utils.findRequiredView(source, R.id.zr, "field 'mClose' and method 'Close'");
        target.mClose = Utils.castView(view, R.id.zr, "field 'mClose'", ThumbnailImageButton.class);
        mCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Close();
            }
        });
        target.mPrompt = Utils.findRequiredViewAsType(source, R.id.aga, "field 'mPrompt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SendCurrencyPopup target = this.target;
        // Calling unbind twice throws, because target is set to null on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mLogin = null;
        target.mClose = null;
        target.mPrompt = null;
        mLoginView.setOnClickListener(null);
        this.mLoginView = null;
        mCloseView.setOnClickListener(null);
        this.mCloseView = null;
    }
}
