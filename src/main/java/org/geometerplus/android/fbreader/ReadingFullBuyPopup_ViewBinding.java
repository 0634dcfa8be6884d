/*
 * Wires a ReadingFullBuyPopup to the views of an inflated layout. The constructor looks up each
 * required view by id and stores it in the popup's fields. It also attaches click or touch
 * listeners that forward to the popup's close, onTouchShade, onTouchBatchLayout and buy methods.
 * The views that carry listeners are kept here as well, so that unbind can detach them later.
 * unbind then clears the popup's fields and may run only once per binding.
 */
package org.geometerplus.android.fbreader;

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

/**
 * Holds the bound popup until unbind is called; a null target means this binding has already been
 * cleared.
 */
public class ReadingFullBuyPopup_ViewBinding implements Unbinder {
    private ReadingFullBuyPopup target;

    /**
     * Views that received a listener, kept so unbind can remove those listeners without looking
     * the views up again.
     */
    private View mCloseView;
    private View mShadeView;
    private View mPopLayoutView;
    private View mBuyView;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public ReadingFullBuyPopup_ViewBinding(final ReadingFullBuyPopup target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming this description string, when the id is not in the
        // layout. A layout missing any of these ids therefore stops binding at that point rather
        // than leaving a null field.
        view = Utils.findRequiredView(source, R.id.ai4, "field 'mImageButton' and method 'close'");
        target.mImageButton = Utils.castView(view, R.id.ai4, "field 'mImageButton'", ImageButton.class);
        mCloseView = view;
        // The debouncing listener drops clicks that arrive while an earlier click is still being
        // handled, so a fast double tap calls close once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close(p0);
            }
        });
        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.ai5, "field 'mTVTitle'", TextView.class);
        target.mTVAuthor = Utils.findRequiredViewAsType(source, R.id.ai6, "field 'mTVAuthor'", TextView.class);
        target.mReadFullBuyCommonpriceTv = Utils.findRequiredViewAsType(source, R.id.ai7, "field 'mReadFullBuyCommonpriceTv'", TextView.class);
        target.mReadFullDownloadVippriceTv = Utils.findRequiredViewAsType(source, R.id.ai9, "field 'mReadFullDownloadVippriceTv'", TextView.class);
        target.mReadFullDownloadVipremindTv = Utils.findRequiredViewAsType(source, R.id.aia, "field 'mReadFullDownloadVipremindTv'", TextView.class);
        target.mPayPrice = Utils.findRequiredViewAsType(source, R.id.aie, "field 'mPayPrice'", TextView.class);
        target.mBalance = Utils.findRequiredViewAsType(source, R.id.aib, "field 'mBalance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ai2, "field 'mTVShade' and method 'onTouchShade'");
        target.mTVShade = Utils.castView(view, R.id.ai2, "field 'mTVShade'", TextView.class);
        mShadeView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // The popup's return value decides whether the shade consumes the touch.
                return target.onTouchShade(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.ai3, "field 'mPopLayout' and method 'onTouchBatchLayout'");
        target.mPopLayout = Utils.castView(view, R.id.ai3, "field 'mPopLayout'", LinearLayout.class);
        mPopLayoutView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // Only the view is forwarded; the motion event is not passed to the popup.
                return target.onTouchBatchLayout(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.aig, "method 'buy'");
        mBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buy(p0);
            }
        });
        // The buy button with id aig is bound twice: above for its click handler, and here as the
        // single element of mBtns.
        target.mBtns = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.aig, "field 'mBtns'", Button.class));
    }

    @CallSuper
    @Override
    public void unbind() {
        ReadingFullBuyPopup target = this.target;
        // target is cleared before anything else, so a second unbind call fails with this
        // exception instead of touching the popup again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageButton = null;
        target.mTVTitle = null;
        target.mTVAuthor = null;
        target.mReadFullBuyCommonpriceTv = null;
        target.mReadFullDownloadVippriceTv = null;
        target.mReadFullDownloadVipremindTv = null;
        target.mPayPrice = null;
        target.mBalance = null;
        target.mTVShade = null;
        target.mPopLayout = null;
        target.mBtns = null;

        // Removing the listeners drops the anonymous classes, which hold the popup, from the views
        // they were attached to.
        mCloseView.setOnClickListener(null);
        mCloseView = null;
        mShadeView.setOnTouchListener(null);
        mShadeView = null;
        mPopLayoutView.setOnTouchListener(null);
        mPopLayoutView = null;
        mBuyView.setOnClickListener(null);
        mBuyView = null;
    }
}
