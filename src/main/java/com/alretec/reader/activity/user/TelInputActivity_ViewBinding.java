/*
 * Connects a TelInputActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches listeners that pass focus changes, text edits
 * and debounced clicks on to the activity's methods. Views that carry a listener are also kept in
 * this object's own fields, so that unbind can detach those listeners later. unbind clears both
 * the activity's view fields and the listeners, and a second call throws.
 */
package com.alretec.reader.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class TelInputActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private TelInputActivity target;

    /**
     * These are private copies of the views that carry listeners. unbind nulls the activity's
     * fields first, so it needs these references to remove the listeners.
     */
    private View telView;
    /**
     * The watcher instance is kept because removeTextChangedListener needs this same object; a new
     * watcher would not match.
     */
    private TextWatcher telTextWatcher;
    private View clearView;
    private View reloadView;
    private View nextView;
    private View licenceView;

    @UiThread
    public TelInputActivity_ViewBinding(TelInputActivity target) {
        // Searches from the window's decor view, so the whole activity hierarchy is covered. The
        // content view must already be set, or the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TelInputActivity_ViewBinding(final TelInputActivity target, View view) {
        this.target = target;

        View view1;
        // findRequiredView throws if the id is not found. The description string appears only in
        // that error and names the field and both methods that depend on this view.
        view1 = Utils.findRequiredView(view, R.id.lo, "field 'mTelView', method 'updateClearStatus', and method 'afterTextChangedUpdateClearStatus'");
        target.mTelView = Utils.castView(view1, R.id.lo, "field 'mTelView'", EditText.class);
        telView = view1;
        // Gaining and losing focus both call updateClearStatus; hasFocus is not passed on.
        view1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                target.updateClearStatus();
            }
        });
        telTextWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged forwards to the activity; the other two callbacks are empty.
                // castParam casts the CharSequence to Editable and throws if it is not one. An
                // EditText's text is normally an Editable.
                target.afterTextChangedUpdateClearStatus(Utils.castParam(s, "onTextChanged", 0, "afterTextChangedUpdateClearStatus", 0, Editable.class));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view1).addTextChangedListener(telTextWatcher);
        view1 = Utils.findRequiredView(view, R.id.lp, "field 'mClearView' and method 'clearInputText'");
        target.mClearView = Utils.castView(view1, R.id.lp, "field 'mClearView'", ImageView.class);
        clearView = view1;
        // The debounce drops a click that arrives before the previous one has been re-enabled on
        // the main thread. A quick double tap therefore calls clearInputText once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.clearInputText();
            }
        });
        // Views without a listener are bound in one step and not kept here, because unbind only
        // has to null the activity's field.
        target.mVerifyLayout = Utils.findRequiredViewAsType(view, R.id.h7, "field 'mVerifyLayout'", LinearLayout.class);
        target.mVerifyInputView = Utils.findRequiredViewAsType(view, R.id.lq, "field 'mVerifyInputView'", EditText.class);
        target.mVerifyCodeView = Utils.findRequiredViewAsType(view, R.id.ek, "field 'mVerifyCodeView'", ImageView.class);
        view1 = Utils.findRequiredView(view, R.id.ii, "field 'mVerifyReloadView' and method 'getVerifyCode'");
        target.mVerifyReloadView = Utils.castView(view1, R.id.ii, "field 'mVerifyReloadView'", TextView.class);
        reloadView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.getVerifyCode();
            }
        });
        view1 = Utils.findRequiredView(view, R.id.ls, "field 'mNextView' and method 'goNext'");
        target.mNextView = Utils.castView(view1, R.id.ls, "field 'mNextView'", Button.class);
        nextView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.goNext();
            }
        });
        target.mErrorView = Utils.findRequiredViewAsType(view, R.id.lr, "field 'mErrorView'", TextView.class);
        view1 = Utils.findRequiredView(view, R.id.jp, "field 'mTVLicence' and method 'goLicence'");
        target.mTVLicence = Utils.castView(view1, R.id.jp, "field 'mTVLicence'", TextView.class);
        licenceView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.goLicence();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TelInputActivity target = this.target;
        // target is nulled before anything else, so a second call fails here rather than
        // dereferencing view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTelView = null;
        target.mClearView = null;
        target.mVerifyLayout = null;
        target.mVerifyInputView = null;
        target.mVerifyCodeView = null;
        target.mVerifyReloadView = null;
        target.mNextView = null;
        target.mErrorView = null;
        target.mTVLicence = null;

        // The private copies are used here because the activity's fields were nulled just above.
        telView.setOnFocusChangeListener(null);
        ((TextView) telView).removeTextChangedListener(telTextWatcher);
        telTextWatcher = null;
        telView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        reloadView.setOnClickListener(null);
        reloadView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        licenceView.setOnClickListener(null);
        licenceView = null;
    }
}
