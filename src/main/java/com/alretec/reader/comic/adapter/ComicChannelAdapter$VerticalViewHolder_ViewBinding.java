/*
 * Connects a ComicChannelAdapter.VerticalViewHolder to its row: a title, five RelativeLayout item
 * slots, a LinearLayout 'more' area and a load-more button. The constructor resolves each id in
 * the source view, stores the typed view in the holder and attaches a listener that calls the
 * matching holder method. unbind reverses both steps. The holder's ButterKnife.bind call builds
 * this object, and unbind may run only once for each instance.
 */
package com.alretec.reader.comic.adapter;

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
import com.winter.reader.R;

public class ComicChannelAdapter$VerticalViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. Null marks the binding as already released.
     */
    private ComicChannelAdapter.VerticalViewHolder target;

    /**
     * Private copies of every view that gets a click listener. unbind needs them because it nulls
     * the holder's own fields first.
     */
    private View viewItem1Rl;

    private View viewItem2Rl;

    private View viewItem3Rl;

    private View viewItem4Rl;

    private View viewItem5Rl;

    private View viewMore;

    private View viewFootView;

    @UiThread
    public ComicChannelAdapter$VerticalViewHolder_ViewBinding(final ComicChannelAdapter.VerticalViewHolder target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The description only feeds the exception message raised when R.id.vl is missing, and it
        // names the field and the method that depend on that id.
        view = Utils.findRequiredView(source, R.id.vl, "field 'item1Rl' and method 'onClickItem'");
        target.item1Rl = Utils.castView(view, R.id.vl, "field 'item1Rl'", RelativeLayout.class);
        viewItem1Rl = view;
        // All five slots invoke the same onClickItem. Which item was tapped comes from the tag of
        // the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vm, "field 'item2Rl' and method 'onClickItem'");
        target.item2Rl = Utils.castView(view, R.id.vm, "field 'item2Rl'", RelativeLayout.class);
        viewItem2Rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vn, "field 'item3Rl' and method 'onClickItem'");
        target.item3Rl = Utils.castView(view, R.id.vn, "field 'item3Rl'", RelativeLayout.class);
        viewItem3Rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vo, "field 'item4Rl' and method 'onClickItem'");
        target.item4Rl = Utils.castView(view, R.id.vo, "field 'item4Rl'", RelativeLayout.class);
        viewItem4Rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vp, "field 'item5Rl' and method 'onClickItem'");
        target.item5Rl = Utils.castView(view, R.id.vp, "field 'item5Rl'", RelativeLayout.class);
        viewItem5Rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vf, "field 'more' and method 'onClickMore'");
        // This is the same id R.id.vf as in the horizontal row, but here it is cast to
        // LinearLayout. A layout that puts a different widget type at that id fails in castView.
        target.more = Utils.castView(view, R.id.vf, "field 'more'", LinearLayout.class);
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vj, "field 'footView' and method 'onLoadMoreClick'");
        target.footView = Utils.castView(view, R.id.vj, "field 'footView'", KMMainButton.class);
        viewFootView = view;
        // The footer button forwards to onLoadMoreClick. The debouncing base class drops taps
        // until the previous click has been processed on the main thread.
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
        ComicChannelAdapter.VerticalViewHolder target = this.target;
        // Calling unbind twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The holder fields are nulled before the listeners are removed. That order works because
        // the listeners are reached through the private view copies, not through the holder.
        target.title = null;
        target.item1Rl = null;
        target.item2Rl = null;
        target.item3Rl = null;
        target.item4Rl = null;
        target.item5Rl = null;
        target.more = null;
        target.footView = null;

        // Dropping each listener breaks the link from the view back to target that the anonymous
        // listener captured.
        viewItem1Rl.setOnClickListener(null);
        viewItem1Rl = null;

        viewItem2Rl.setOnClickListener(null);
        viewItem2Rl = null;

        viewItem3Rl.setOnClickListener(null);
        viewItem3Rl = null;

        viewItem4Rl.setOnClickListener(null);
        viewItem4Rl = null;

        viewItem5Rl.setOnClickListener(null);
        viewItem5Rl = null;

        viewMore.setOnClickListener(null);
        viewMore = null;

        viewFootView.setOnClickListener(null);
        viewFootView = null;
    }
}
