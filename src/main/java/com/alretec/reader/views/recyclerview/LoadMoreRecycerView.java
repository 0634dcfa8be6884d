/*
 * Extends a vertical RecyclerView with fixed header views and a load-more footer by wrapping the
 * caller's adapter in WrapperAdapter, which orders positions as headers, then inner rows, then one
 * footer. Every scroll and every layout pass runs checkMore, which calls the listener when the
 * footer position is visible. The loading flag blocks further calls until setLoadMoreState answers
 * and resets it. The footer is one reused TextView whose text updateFooter rewrites from the flag
 * and the state. Any change to the headers, the flags or the inner data refreshes the whole
 * wrapper through notifyDataSetChanged.
 */
package com.alretec.reader.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list with header views above the adapter's rows and a load-more footer below them.
 * The adapter given to setAdapter is wrapped; getRealAdapter is the wrapper that the list really
 * shows, which adapters notify (the given adapter's own notices are passed on to it too). Reaching the footer asks the listener for the next page once; the
 * screen answers with setLoadMoreState: 0 more pages may come, 1 no more, 2 failed (a tap on the
 * footer asks again).
 */
public class LoadMoreRecycerView extends RecyclerView {

    public static final int STATE_MORE = 0;
    public static final int STATE_NO_MORE = 1;
    public static final int STATE_ERROR = 2;

    /**
     * Header views in display order; each view is used directly as the item view of its holder.
     */
    private final List<View> headerViews = new ArrayList<>();
    private WrapperAdapter wrapperAdapter;
    private boolean headerEnable;
    private boolean autoLoadMoreEnable;
    private OnLoadMoreListener onLoadMoreListener;
    private int loadMoreState = STATE_MORE;
    /**
     * True from a load request until setLoadMoreState is called; while it is set, neither
     * checkMore nor a footer tap requests anything.
     */
    private boolean loading;
    /**
     * Created by the wrapper the first time a footer holder is needed, then reused; until then it
     * is null and updateFooter does nothing.
     */
    private TextView footerView;

    public LoadMoreRecycerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecycerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecycerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkMore();
            }
        });
    }

    private final Runnable checkMore = new Runnable() {
        @Override
        public void run() {
            checkMore();
        }
    };

    private void checkMore() {
        // Example: 2 headers and 10 rows give 13 wrapper items, so a request fires once the last
        // visible position reaches 12, the footer.
        if (footerShown() && loadMoreState == STATE_MORE && !loading) {
            int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            if (last >= wrapperAdapter.getItemCount() - 1) {
                requestMore();
            }
        }
    }

    /** Rows that leave the footer in sight (a short page) reach it too, without a scroll. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Removing before posting keeps at most one check queued, however many layout passes run.
        removeCallbacks(checkMore);
        post(checkMore);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapperAdapter = new WrapperAdapter(adapter);
        // The given adapter's own change notices reach the list through the wrapper.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyWrapper();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyWrapper();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyWrapper();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyWrapper();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyWrapper();
            }
        });
        super.setAdapter(wrapperAdapter);
    }

    /** The adapter the list shows: the headers, the given adapter's rows, the footer. */
    public Adapter getRealAdapter() {
        return wrapperAdapter;
    }

    public void setHeaderEnable(boolean enable) {
        headerEnable = enable;
        notifyWrapper();
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyWrapper();
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        autoLoadMoreEnable = enable;
        notifyWrapper();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreState(int state) {
        loadMoreState = state;
        // Any answer ends the pending load, so with STATE_MORE the next scroll or layout pass can
        // request again.
        loading = false;
        updateFooter();
    }

    private void requestMore() {
        // With no listener, nothing is marked as loading, so later checks keep trying.
        if (onLoadMoreListener == null) {
            return;
        }
        loading = true;
        updateFooter();
        onLoadMoreListener.onLoadMore();
    }

    private void notifyWrapper() {
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private int headerCount() {
        // Headers added while disabled are kept and appear once setHeaderEnable(true) is called.
        return headerEnable ? headerViews.size() : 0;
    }

    private boolean footerShown() {
        // An empty inner adapter shows no footer, so an empty list never asks for more.
        return autoLoadMoreEnable && wrapperAdapter != null && wrapperAdapter.inner.getItemCount() > 0;
    }

    private void updateFooter() {
        if (footerView == null) {
            return;
        }
        if (loading) {
            footerView.setText("正在加载...");
        } else if (loadMoreState == STATE_NO_MORE) {
            footerView.setText("没有更多了");
        } else if (loadMoreState == STATE_ERROR) {
            footerView.setText("加载失败，点击重试");
        } else {
            footerView.setText("上拉加载更多");
        }
    }

    private TextView createFooter() {
        TextView view = new TextView(getContext());
        // 14dp of vertical padding, converted to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed load is retried by a tap; in the other states the tap does
                // nothing.
                if (loadMoreState == STATE_ERROR && !loading) {
                    requestMore();
                }
            }
        });
        return view;
    }

    /**
     * Plain holder for header and footer views, which the wrapper never binds.
     */
    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapperAdapter extends Adapter<ViewHolder> {
        /**
         * Inner view types have to stay clear of -1 and of values at or below -1000, which the
         * wrapper reserves for the footer and the headers.
         */
        private static final int TYPE_FOOTER = -1;
        private static final int TYPE_HEADER = -1000;
        final Adapter inner;

        WrapperAdapter(Adapter inner) {
            this.inner = inner;
        }

        @Override
        public int getItemCount() {
            return headerCount() + inner.getItemCount() + (footerShown() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerCount();
            if (position < headers) {
                // Each header gets its own type: header 0 is -1000 and header 2 is -1002.
                // onCreateViewHolder turns the type back into the index with TYPE_HEADER -
                // viewType.
                return TYPE_HEADER - position;
            }
            if (position - headers < inner.getItemCount()) {
                return inner.getItemViewType(position - headers);
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                if (footerView == null) {
                    footerView = createFooter();
                }
                // Sets the text at once, since the view may be created after the last state
                // change.
                updateFooter();
                return new FixedHolder(footerView);
            }
            if (viewType <= TYPE_HEADER) {
                return new FixedHolder(headerViews.get(TYPE_HEADER - viewType));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Headers and the footer keep fixed views and are not bound. Inner rows get their
            // inner position, e.g. wrapper position 5 with 2 headers binds inner row 3.
            int row = position - headerCount();
            if (row >= 0 && row < inner.getItemCount()) {
                inner.onBindViewHolder(holder, row);
            }
        }
    }
}
