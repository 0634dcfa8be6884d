/*
 * Butter Knife binding for BuyBatchChapterDialog: each required view is looked up in the given
 * root, cast to its field type and stored on the dialog, and the clickable ones get listeners that
 * forward to goBuy, closeDialog or onTouch. Views that carry listeners are kept so unbind can
 * detach them, while the display-only text views are just assigned and later cleared. A missing id
 * or a view of the wrong type makes construction throw with the field name in the message.
 */
package com.alretec.reader.comic.view.dialog;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class BuyBatchChapterDialog_ViewBinding implements Unbinder {
    private BuyBatchChapterDialog target;
    private View layoutView;
    private View darkAreaView;
    private View closeView;
    private View goBuyView;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public BuyBatchChapterDialog_ViewBinding(final BuyBatchChapterDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.v1, "field 'mLayout' and method 'onTouch'");
        target.mLayout = Utils.castView(view, R.id.v1, "field 'mLayout'", LinearLayout.class);
        layoutView = view;
        // The listener returns the dialog's onTouch result unchanged.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.v2, "field 'mBatchDarkArea' and method 'closeDialog'");
        target.mBatchDarkArea = Utils.castView(view, R.id.v2, "field 'mBatchDarkArea'", TextView.class);
        darkAreaView = view;
        // DebouncingOnClickListener drops a click delivered before the previous one has been
        // re-enabled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog(v);
            }
        });

        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.z8, "field 'mTVTitle'", TextView.class);
        // The close button and the dark area route to the same closeDialog.
        view = Utils.findRequiredView(source, R.id.z4, "field 'mTVClose' and method 'closeDialog'");
        target.mTVClose = Utils.castView(view, R.id.z4, "field 'mTVClose'", ImageButton.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog(v);
            }
        });

        // These display-only views need no listener and appear in unbind only as field resets.
        target.mSelectChapterCount = Utils.findRequiredViewAsType(source, R.id.v4, "field 'mSelectChapterCount'", TextView.class);
        target.mSelectChaptersSize = Utils.findRequiredViewAsType(source, R.id.v5, "field 'mSelectChaptersSize'", TextView.class);
        target.mBuyChapterCount = Utils.findRequiredViewAsType(source, R.id.v6, "field 'mBuyChapterCount'", TextView.class);
        target.mChapterPriceOrigin = Utils.findRequiredViewAsType(source, R.id.v7, "field 'mChapterPriceOrigin'", TextView.class);
        target.mChapterPrice = Utils.findRequiredViewAsType(source, R.id.v8, "field 'mChapterPrice'", TextView.class);
        target.mVIPPriceRemind = Utils.findRequiredViewAsType(source, R.id.v9, "field 'mVIPPriceRemind'", TextView.class);
        target.mUserCurrency = Utils.findRequiredViewAsType(source, R.id.v_, "field 'mUserCurrency'", TextView.class);
        view = Utils.findRequiredView(source, R.id.va, "field 'mBtGoBuy' and method 'goBuy'");
        target.mBtGoBuy = Utils.castView(view, R.id.va, "field 'mBtGoBuy'", Button.class);
        goBuyView = view;
        // The buy button is debounced like the close targets, so it forwards at most one click
        // until clicks are re-enabled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBuy(v);
            }
        });

        target.mBuyTips = Utils.findRequiredViewAsType(source, R.id.vb, "field 'mBuyTips'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BuyBatchChapterDialog target = this.target;
        // Unbinding twice throws because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayout = null;
        target.mBatchDarkArea = null;
        target.mTVTitle = null;
        target.mTVClose = null;
        target.mSelectChapterCount = null;
        target.mSelectChaptersSize = null;
        target.mBuyChapterCount = null;
        target.mChapterPriceOrigin = null;
        target.mChapterPrice = null;
        target.mVIPPriceRemind = null;
        target.mUserCurrency = null;
        target.mBtGoBuy = null;
        target.mBuyTips = null;

        // Only the four views with listeners were kept, and each listener is removed before its
        // reference is dropped.
        layoutView.setOnTouchListener(null);
        layoutView = null;
        darkAreaView.setOnClickListener(null);
        darkAreaView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        goBuyView.setOnClickListener(null);
        goBuyView = null;
    }
}
