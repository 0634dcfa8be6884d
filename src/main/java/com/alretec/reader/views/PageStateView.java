/*
 * Stacks up to three children in one FrameLayout: the subclass's content, a KMInnerLoadingView and
 * a white retry TextView. Each is made the first time setLoadState needs it and is kept
 * afterwards. Every later call only switches visibility, so the content keeps its state across
 * reloads. Subclasses supply the content, choose whether the spinner overlays it, and react to a
 * retry. Nothing shows until setLoadState is first called.
 */
package com.alretec.reader.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.km.common.ui.loading.KMInnerLoadingView;
import com.winter.reader.R;

/**
 * A page that is loading, loaded or failed. The loaded content comes from createView, made the
 * first time it is needed; while loading, a spinner stands over it (overlay mode) or in its place.
 * A failed page shows a line to tap, which calls onRetry and the retry listener.
 */
public abstract class PageStateView extends FrameLayout {

    public enum LoadState {
        LOADING, SUCCEED, ERROR
    }

    private View contentView;
    private View loadingView;
    private TextView errorView;
    private OnClickListener retryListener;

    public PageStateView(Context context) {
        super(context);
    }

    protected abstract View createView();

    protected abstract boolean isOverlayMode();

    protected abstract void onRetry();

    public void setOnRetryClickListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void setLoadState(LoadState state) {
        // createView runs once, on the first setLoadState call whatever the state. The content is
        // added first, so the spinner and retry views stack above it.
        if (contentView == null) {
            contentView = createView();
            addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (state == LoadState.LOADING && loadingView == null) {
            loadingView = new KMInnerLoadingView(getContext());
            addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (state == LoadState.ERROR && errorView == null) {
            errorView = new TextView(getContext());
            errorView.setText(R.string.page_state_retry);
            errorView.setGravity(Gravity.CENTER);
            errorView.setBackgroundColor(0xFFFFFFFF);
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The subclass's onRetry runs before the outside listener.
                    onRetry();
                    if (retryListener != null) {
                        retryListener.onClick(view);
                    }
                }
            });
            addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // INVISIBLE rather than GONE keeps the content's layout. In overlay mode, LOADING leaves
        // the content showing under the spinner.
        contentView.setVisibility(state == LoadState.SUCCEED || (state == LoadState.LOADING && isOverlayMode())
                ? VISIBLE : INVISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(state == LoadState.LOADING ? VISIBLE : GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(state == LoadState.ERROR ? VISIBLE : GONE);
        }
    }
}
