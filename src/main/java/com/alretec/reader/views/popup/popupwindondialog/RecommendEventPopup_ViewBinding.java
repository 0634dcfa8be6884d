/*
 * Binds RecommendEventPopup's views and click handlers. The constructor looks up four views in the
 * inflated layout, stores them in the popup's fields and wires the enter and close views to jump()
 * and Close(). unbind() reverses this and may be called only once.
 */
package com.alretec.reader.views.popup.popupwindondialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alretec.reader.views.ThumbnailImageButton;
import com.winter.reader.R;

public class RecommendEventPopup_ViewBinding implements Unbinder {
    private RecommendEventPopup target;

    private View mPUEnterView;
    private View mPUCloseView;

    @UiThread
    public RecommendEventPopup_ViewBinding(final RecommendEventPopup target, View source) {
        this.target = target;

        // The required lookups throw if a view is missing or has another type, so the layout must
        // contain all four ids.
        target.mPUSmallText = Utils.findRequiredViewAsType(source, R.id.aix, "field 'mPUSmallText'", TextView.class);
        target.mPUBigText = Utils.findRequiredViewAsType(source, R.id.aiy, "field 'mPUBigText'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.aiz, "field 'mPUEnter' and method 'jump'");
        target.mPUEnter = Utils.castView(view, R.id.aiz, "field 'mPUEnter'", TextView.class);
        mPUEnterView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a double tap calls jump() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jump();
            }
        });
        view = Utils.findRequiredView(source, R.id.zr, "field 'mPUClose' and method 'Close'");
        target.mPUClose = Utils.castView(view, R.id.zr, "field 'mPUClose'", ThumbnailImageButton.class);
        mPUCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendEventPopup target = this.target;
        if (target == null) {
            // A second unbind fails here, because target was set to null by the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mPUSmallText = null;
        target.mPUBigText = null;
        target.mPUEnter = null;
        target.mPUClose = null;
        // The two clickable views are kept only so that their listeners, which hold the popup, can
        // be removed here.
        mPUEnterView.setOnClickListener(null);
        this.mPUEnterView = null;
        mPUCloseView.setOnClickListener(null);
        this.mPUCloseView = null;
    }
}
