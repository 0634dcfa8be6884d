/*
 * Wires MyCashFragment's annotated fields and click handlers to views found under the fragment's
 * root view. Each field is looked up by id and cast to its type; the exchange button is both a
 * field and a click target, while the invite view is only a click target. unbind clears the
 * fields, detaches both listeners and may run only once.
 */
package com.alretec.reader.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.common.ui.button.KMMainButton;
import com.km.common.ui.imageview.KMImageView;
import com.winter.reader.R;

public class MyCashFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value means the bindings have been released.
     */
    private MyCashFragment target;

    private View exchangeView;

    private View inviteFriendView;

    /**
     * Only this constructor exists; the caller passes the fragment's root as source.
     */
    @UiThread
    public MyCashFragment_ViewBinding(final MyCashFragment target, View source) {
        this.target = target;

        View view;
        target.mCash = Utils.findRequiredViewAsType(source, R.id.a3o, "field 'mCash'", TextView.class);
        view = Utils.findRequiredView(source, R.id.a3p, "field 'mExchange' and method 'exchange'");
        target.mExchange = Utils.castView(view, R.id.a3p, "field 'mExchange'", KMMainButton.class);
        exchangeView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one is
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exchange();
            }
        });
        target.mYesCash = Utils.findRequiredViewAsType(source, R.id.a3w, "field 'mYesCash'", TextView.class);
        target.mInviteFriendLayout = Utils.findRequiredViewAsType(source, R.id.a3q, "field 'mInviteFriendLayout'", LinearLayout.class);
        target.mRLBannerLayout = Utils.findRequiredViewAsType(source, R.id.a3s, "field 'mRLBannerLayout'", RelativeLayout.class);
        target.mIVBannerImage = Utils.findRequiredViewAsType(source, R.id.a3u, "field 'mIVBannerImage'", KMImageView.class);
        target.mTVBannerText = Utils.findRequiredViewAsType(source, R.id.a3v, "field 'mTVBannerText'", TextView.class);
        // This id is bound for its click only: no fragment field receives the view, so
        // inviteFriendView is the only reference to it.
        view = Utils.findRequiredView(source, R.id.a3r, "method 'goToInviteFriend'");
        inviteFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToInviteFriend();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCashFragment target = this.target;
        // A second call to unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mCash = null;
        target.mExchange = null;
        target.mYesCash = null;
        target.mInviteFriendLayout = null;
        target.mRLBannerLayout = null;
        target.mIVBannerImage = null;
        target.mTVBannerText = null;

        // Removing the listeners drops their captured reference to the fragment from the views.
        exchangeView.setOnClickListener(null);
        exchangeView = null;
        inviteFriendView.setOnClickListener(null);
        inviteFriendView = null;
    }
}
