/*
 * Butter Knife binding for AddToShelfDialog: the constructor looks up each required view in the
 * given root, stores it in the dialog's fields and attaches listeners that forward to the dialog's
 * annotated methods. The views that carry listeners are also kept here so unbind can detach them
 * and drop the references. Clicks go through DebouncingOnClickListener, which drops a further
 * click delivered before the previous one has been re-enabled.
 */
package com.alretec.reader.comic.view.dialog;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class AddToShelfDialog_ViewBinding implements Unbinder {
    private AddToShelfDialog target;
    private View layoutView;
    private View shadeView;
    private View addToShelfView;
    private View closeView;
    private View closeOnlyView;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public AddToShelfDialog_ViewBinding(final AddToShelfDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout, naming the field and
        // method in the message.
        view = Utils.findRequiredView(source, R.id.z1, "field 'mRLLayout' and method 'onTouch'");
        target.mRLLayout = Utils.castView(view, R.id.z1, "field 'mRLLayout'", RelativeLayout.class);
        layoutView = view;
        // The body's touch listener returns whatever the dialog's onTouch returns, which is true,
        // so touches on the body are consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });
        // The shade is both a field, animated by show and dismiss, and a close target.
        view = Utils.findRequiredView(source, R.id.z2, "field 'mViewShade' and method 'closeDialogOnly'");
        target.mViewShade = view;
        shadeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialogOnly();
            }
        });
        // This view only fills a field and gets no listener, so unbind has nothing to detach from
        // it.
        target.mLLJoinLayout = Utils.findRequiredViewAsType(source, R.id.z3, "field 'mLLJoinLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.a5x, "method 'addToShelf'");
        addToShelfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addToShelf(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.a5w, "method 'closeDialog'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog(v);
            }
        });

        // z4 shares closeDialogOnly with the shade.
        view = Utils.findRequiredView(source, R.id.z4, "method 'closeDialogOnly'");
        closeOnlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialogOnly();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        AddToShelfDialog target = this.target;
        // A second unbind throws, since the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRLLayout = null;
        target.mViewShade = null;
        target.mLLJoinLayout = null;

        // Listeners are removed so the views no longer hold references back to the dialog.
        layoutView.setOnTouchListener(null);
        layoutView = null;
        shadeView.setOnClickListener(null);
        shadeView = null;
        addToShelfView.setOnClickListener(null);
        addToShelfView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        closeOnlyView.setOnClickListener(null);
        closeOnlyView = null;
    }
}
