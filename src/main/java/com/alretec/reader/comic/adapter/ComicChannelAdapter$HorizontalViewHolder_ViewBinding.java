/*
 * Wires the views of a ComicChannelAdapter.HorizontalViewHolder to its fields and click handlers,
 * and undoes that wiring on request. The constructor looks up each id in the inflated row, casts
 * the view into the holder's field and attaches a listener that calls the holder's method. unbind
 * clears the same fields and listeners. ButterKnife.bind in the holder's constructor creates this
 * object, and unbind may then run once.
 */
package com.alretec.reader.comic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.common.ui.button.KMMainButton;
import com.winter.reader.R;

public class ComicChannelAdapter$HorizontalViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private ComicChannelAdapter.HorizontalViewHolder target;

    /**
     * The clickable views are kept here as well as in the holder, so unbind can still detach their
     * listeners after clearing the holder's fields.
     */
    private View viewItem1Ly;

    private View viewItem2Ly;

    private View viewItem3Ly;

    private View viewMore;

    private View viewFootView;

    @UiThread
    public ComicChannelAdapter$HorizontalViewHolder_ViewBinding(final ComicChannelAdapter.HorizontalViewHolder target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException quoting this description if the row lacks the id or the
        // view is not a TextView, so a layout mismatch fails as soon as the holder is created.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vf, "field 'more' and method 'onClickMore'");
        target.more = Utils.castView(view, R.id.vf, "field 'more'", TextView.class);
        viewMore = view;
        // DebouncingOnClickListener ignores repeat taps that arrive before the main thread
        // re-enables clicks after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore(p0);
            }
        });
        // The three item slots share onClickItem. The handler can tell them apart only by the view
        // it receives, whose tag the adapter sets when binding.
        view = Utils.findRequiredView(source, R.id.vg, "field 'item1Ly' and method 'onClickItem'");
        target.item1Ly = Utils.castView(view, R.id.vg, "field 'item1Ly'", LinearLayout.class);
        viewItem1Ly = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vh, "field 'item2Ly' and method 'onClickItem'");
        target.item2Ly = Utils.castView(view, R.id.vh, "field 'item2Ly'", LinearLayout.class);
        viewItem2Ly = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vi, "field 'item3Ly' and method 'onClickItem'");
        target.item3Ly = Utils.castView(view, R.id.vi, "field 'item3Ly'", LinearLayout.class);
        viewItem3Ly = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vj, "field 'footView' and method 'onLoadMoreClick'");
        target.footView = Utils.castView(view, R.id.vj, "field 'footView'", KMMainButton.class);
        viewFootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoadMoreClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ComicChannelAdapter.HorizontalViewHolder target = this.target;
        // A second call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.more = null;
        target.item1Ly = null;
        target.item2Ly = null;
        target.item3Ly = null;
        target.footView = null;

        // Each anonymous listener captured target, so removing it frees the holder even if the
        // views outlive this binding.
        viewMore.setOnClickListener(null);
        viewMore = null;

        viewItem1Ly.setOnClickListener(null);
        viewItem1Ly = null;

        viewItem2Ly.setOnClickListener(null);
        viewItem2Ly = null;

        viewItem3Ly.setOnClickListener(null);
        viewItem3Ly = null;

        viewFootView.setOnClickListener(null);
        viewFootView = null;
    }
}
