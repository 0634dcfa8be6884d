/*
 * Shows one record type as a paged list built entirely in code. onCreateView builds the
 * RecyclerView, lays a centred TextView over it and requests page 1. Each successful load records
 * the page number and page count, then replaces the shared records list on page 1 or extends it on
 * later pages, and sets the footer state. onLoadMore asks for the next page only while page is
 * below pageCount. Failures go to showFailure, which shows the overlay text on page 1 and the
 * footer error state on later pages.
 */
package com.alretec.reader.wallet.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.alretec.reader.wallet.model.entity.CashRecordEntity;
import com.alretec.reader.wallet.model.response.CashRecordResponse;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the cash records: the records of its type (0 all, 1 income, 2 exchanges and
 * withdrawals) from getCashRecords, a page at a time, the next page when the list reaches its end.
 * An empty first page says so; a failed one says it failed.
 */
public class CashRecordFragment extends Fragment {
    /**
     * The key that newInstance writes the type under and onCreateView reads it back from.
     */
    private static final String ARG_TYPE = "type";

    private int type;
    /**
     * The last page that loaded successfully; it stays 0 until the first success.
     */
    private int page;
    /**
     * The page count from the latest successful response; it stays 0 until then, so onLoadMore
     * requests nothing before page 1 arrives.
     */
    private int pageCount;
    /**
     * The single list owned by this fragment. RecordAdapter reads it directly, so every change
     * must be followed by notifyDataSetChanged.
     */
    private final List<CashRecordEntity> records = new ArrayList<CashRecordEntity>();
    private LoadMoreRecycerView listView;
    private TextView emptyView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static CashRecordFragment newInstance(int type) {
        CashRecordFragment fragment = new CashRecordFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments fall back to type 0, the all-records tab.
        this.type = getArguments() == null ? 0 : getArguments().getInt(ARG_TYPE);
        FrameLayout root = new FrameLayout(getContext());
        this.listView = new LoadMoreRecycerView(getContext());
        this.listView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new RecordAdapter();
        this.listView.setAdapter(this.adapter);
        this.listView.setAutoLoadMoreEnable(true);
        this.listView.setOnLoadMoreListener(new LoadMoreRecycerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with page 2 and pageCount 3, this requests page 3; with page 3 of 3,
                // the footer switches to no more.
                if (CashRecordFragment.this.page < CashRecordFragment.this.pageCount) {
                    CashRecordFragment.this.loadPage(CashRecordFragment.this.page + 1);
                } else {
                    CashRecordFragment.this.listView.setLoadMoreState(LoadMoreRecycerView.STATE_NO_MORE);
                }
            }
        });
        root.addView(this.listView);
        this.emptyView = new TextView(getContext());
        this.emptyView.setGravity(Gravity.CENTER);
        this.emptyView.setTextColor(getResources().getColor(R.color.x));
        this.emptyView.setVisibility(View.GONE);
        // The overlay is added after the list and fills the parent, so when visible it sits on top
        // of the list.
        root.addView(this.emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The first page is requested each time the view is created, so a recreated view starts
        // again from page 1.
        loadPage(1);
        return root;
    }

    private void loadPage(final int page) {
        ServerApi.getCashRecords(this.type, page, new HttpCallback<CashRecordResponse>() {
            @Override
            public void onSuccess(CashRecordResponse response) {
                // The answer can arrive after the view is gone; a null getView means the views are
                // no longer shown, so nothing is updated.
                if (getView() == null) {
                    return;
                }
                // A non-zero status or missing data is treated as a failure, and the server's
                // message, if any, is passed on for display.
                if (response == null || response.getStatus() != 0 || response.getData() == null) {
                    showFailure(page, response == null ? null : response.getMessage());
                    return;
                }
                // page only advances on success, so after a failure the next onLoadMore asks for
                // the same page number again.
                CashRecordFragment.this.page = page;
                CashRecordFragment.this.pageCount = response.getData().getPageCount();
                // Page 1 replaces the list instead of appending to it, so reloading from the top
                // never duplicates rows.
                if (page == 1) {
                    CashRecordFragment.this.records.clear();
                }
                // A null list counts as an empty page, but page and pageCount are still updated.
                if (response.getData().getList() != null) {
                    CashRecordFragment.this.records.addAll(response.getData().getList());
                }
                CashRecordFragment.this.adapter.notifyDataSetChanged();
                // Example: page 1 with pageCount 1 gives no more; page 1 with pageCount 4 leaves
                // the footer able to load more.
                CashRecordFragment.this.listView.setLoadMoreState(page < CashRecordFragment.this.pageCount
                        ? LoadMoreRecycerView.STATE_MORE : LoadMoreRecycerView.STATE_NO_MORE);
                // The empty check looks at the whole merged list, so an empty later page does not
                // hide rows already shown.
                if (CashRecordFragment.this.records.isEmpty()) {
                    CashRecordFragment.this.emptyView.setText("暂无记录");
                    CashRecordFragment.this.emptyView.setVisibility(View.VISIBLE);
                } else {
                    CashRecordFragment.this.emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                if (getView() != null) {
                    // A transport failure carries no server message, so showFailure falls back to
                    // its default text.
                    showFailure(page, null);
                }
            }
        });
    }

    private void showFailure(int page, String message) {
        // On page 1 nothing is listed yet, so the overlay shows the error. Later pages keep their
        // rows and only mark the footer as failed.
        if (page == 1) {
            this.emptyView.setText(message == null || message.length() == 0 ? "加载失败" : message);
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.listView.setLoadMoreState(LoadMoreRecycerView.STATE_ERROR);
        }
    }

    /** A record: its title and time on the left, the amount on the right. */
    private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 15dp converted to pixels for the current screen density.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, parent.getResources().getDisplayMetrics());
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout left = new LinearLayout(parent.getContext());
            left.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(parent.getContext());
            title.setTextColor(Color.parseColor("#333333"));
            TextView time = new TextView(parent.getContext());
            time.setTextColor(Color.parseColor("#999999"));
            left.addView(title);
            left.addView(time);
            // Zero width with weight 1 makes the title column take all remaining width, which
            // pushes the amount to the right edge.
            row.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView amount = new TextView(parent.getContext());
            amount.setTextColor(parent.getResources().getColor(R.color.br));
            row.addView(amount);
            // ViewHolder is abstract, hence the empty anonymous subclass; the views are found
            // later by child index, not kept in fields.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CashRecordEntity record = CashRecordFragment.this.records.get(position);
            // These casts rely on the child order built in onCreateViewHolder: the row's child 0
            // is the column holding title then time, and child 1 is the amount. Reordering the
            // children there breaks the binding here.
            LinearLayout row = (LinearLayout) holder.itemView;
            LinearLayout left = (LinearLayout) row.getChildAt(0);
            ((TextView) left.getChildAt(0)).setText(record.getTitle());
            ((TextView) left.getChildAt(1)).setText(record.getTime());
            ((TextView) row.getChildAt(1)).setText(record.getAmount());
        }

        @Override
        public int getItemCount() {
            return CashRecordFragment.this.records.size();
        }
    }
}
