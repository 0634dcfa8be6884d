/*
 * Lays out a friends tab by putting a load-more list and an EmptyView on top of each other in the
 * subclass's FrameLayout. When the view is created it sets isPrepared. A change of visibility
 * records isUserVisible and calls onUserVisible when the tab is shown, which subclasses can use to
 * start loading. After a page, loadComplete shows the empty line or the list depending on
 * FriendAdapter's row count. FriendAdapter is an inner class, so a tapped row reaches the
 * fragment's onItemClick directly.
 */
package com.alretec.reader.inviteDisciple.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alretec.reader.inviteDisciple.response.MyDiscipleResponse;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of friends (one tab of MyFriendActivity). Subclasses load pages (startLoading,
 * onLoadMore) and keep the counters: currentPage pages received, pageCount pages there are,
 * totalCount friends there are. The tab loads once it is both created (isPrepared) and shown
 * (isUserVisible); loadComplete marks it loaded and shows the empty line when nothing came.
 */
public abstract class BaseInviteListFragment extends Fragment implements LoadMoreRecycerView.OnLoadMoreListener {

    /**
     * Set in onCreateView, so it is null before the view exists.
     */
    protected LoadMoreRecycerView recyclerView;
    /**
     * Null before onCreateView; loadComplete checks this before touching it.
     */
    protected EmptyView emptyView;
    protected FriendAdapter adapter;
    protected int currentPage;
    protected int pageCount;
    /**
     * Set by subclasses from server answers; this class doesn't read the counters.
     */
    protected int totalCount;
    protected boolean isLoaded;
    /**
     * Becomes true only after the views exist. setUserVisibleHint can arrive before onCreateView,
     * so code in onUserVisible should check this flag before touching views.
     */
    protected boolean isPrepared;
    protected boolean isUserVisible;

    /**
     * The layout's root must be a FrameLayout holding a LoadMoreRecycerView with id
     * invite_friend_list; otherwise the casts in onCreateView fail.
     */
    protected abstract int getLayoutId();

    /**
     * A null or empty value falls back to EmptyView's default line.
     */
    protected abstract String getEmptyText();

    public abstract void startLoading();

    /**
     * Receives the bean of the tapped row, looked up at tap time.
     */
    protected abstract void onItemClick(MyDiscipleResponse.DataBean.ApprenticeListBean itemData);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cast to a FrameLayout so the empty line can be stacked over the list,
        // filling it.
        FrameLayout root = (FrameLayout) inflater.inflate(getLayoutId(), container, false);
        recyclerView = (LoadMoreRecycerView) root.findViewById(R.id.invite_friend_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FriendAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The fragment receives the list's load-more events; the class doc leaves onLoadMore to
        // subclasses.
        recyclerView.setOnLoadMoreListener(this);
        emptyView = new EmptyView(getActivity(), getEmptyText());
        // Added after the list, so it draws on top of it.
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setVisibility(View.GONE);
        // Set last, once every view above exists.
        isPrepared = true;
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        // Only becoming visible triggers a callback; being hidden just records false.
        if (isVisibleToUser) {
            onUserVisible();
        }
    }

    /** The tab came into view. */
    public void onUserVisible() {
    }

    /** A page was handled: the tab counts as loaded, and shows the empty line if it has no rows. */
    protected void loadComplete() {
        // Set even when the page held no rows.
        isLoaded = true;
        if (emptyView != null) {
            // The count comes from the data last given to FriendAdapter.setData, so set the data
            // before calling this.
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** The line shown instead of the list: style 0 nothing there, 1 loading failed. */
    public static class EmptyView extends TextView {
        private final String emptyText;

        public EmptyView(Context context, String emptyText) {
            super(context);
            // Falls back to the default line when no text is given.
            this.emptyText = TextUtils.isEmpty(emptyText) ? "暂无好友" : emptyText;
            setGravity(Gravity.CENTER);
            // Any style other than 1 shows emptyText.
            setShowStyle(0);
        }

        public void setShowStyle(int style) {
            setText(style == 1 ? "加载失败，请稍后再试" : emptyText);
        }
    }

    /** The friends' rows: list type 0 activated friends (their cash), 1 not activated (remind). */
    public class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private List<MyDiscipleResponse.DataBean.ApprenticeListBean> data = new ArrayList<>();
        /**
         * Defaults to 0, the activated-friends layout.
         */
        private int listType;

        FriendAdapter(Context context) {
            this.context = context;
        }

        public void setListType(int listType) {
            this.listType = listType;
        }

        /**
         * Does not redraw the list; call refresh afterwards. The list is kept by reference.
         */
        public void setData(List<MyDiscipleResponse.DataBean.ApprenticeListBean> data) {
            this.data = data;
        }

        /**
         * Kept separate from setData so a subclass can set listType and data, then redraw once.
         */
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; the
            // text views are looked up again on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.invite_list_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // With listType 0, a cash amount of 12.5 shows "12.5元" and the state is empty; with
            // any other listType, the phone number goes in the money field and the remind label in
            // the state field.
            MyDiscipleResponse.DataBean.ApprenticeListBean item = data.get(position);
            ((TextView) holder.itemView.findViewById(R.id.invite_row_name)).setText(item.getUserName());
            ((TextView) holder.itemView.findViewById(R.id.invite_row_money)).setText(
                    listType == 0 ? item.getCashAmount() + "元" : item.getPhone());
            ((TextView) holder.itemView.findViewById(R.id.invite_row_state)).setText(listType == 0 ? "" : "提醒");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    // -1 means the holder is no longer bound, and the tap is ignored; otherwise
                    // the row is read from the data at tap time.
                    if (at >= 0) {
                        onItemClick(data.get(at));
                    }
                }
            });
        }
    }
}
