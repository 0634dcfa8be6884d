package com.alretec.reader.record.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alretec.reader.entities.RecentEntity;
import com.alretec.reader.record.RecordActivity;
import com.alretec.reader.record.adapter.BaseRecordAdapter;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.winter.reader.R;

import org.geometerplus.android.util.UIUtil;

/**
 * A tab of RecordActivity: a list of books (the subclass's adapter in recyclerView), an empty view
 * whose button goes to the bookstore, and in edit mode a bar with the delete button. Delete asks
 * first through the activity's confirm panel (getDeleteConfirmMessage); the panel's OK comes back
 * as onConfirm, which runs deleteSelected.
 * Loading follows the tab being shown: onVisible runs when the pager shows the tab, and the
 * subclass loads there while isViewCreated, isVisibleToUser and not isDataLoaded; hideLoading
 * ends a load.
 */
public abstract class BaseRecordFragment extends Fragment implements LoadMoreRecycerView.OnLoadMoreListener {
    protected Activity activity;
    protected BaseRecordAdapter<RecentEntity> adapter;
    protected LoadMoreRecycerView recyclerView;
    protected Button deleteButton;
    private View deleteBar;
    private View emptyView;
    protected boolean isViewCreated;
    protected boolean isVisibleToUser;
    protected boolean isDataLoaded;

    protected abstract int getLayoutId();

    public abstract void loadData();

    public abstract void deleteSelected();

    protected abstract String getDeleteConfirmMessage();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        recyclerView = (LoadMoreRecycerView) rootView.findViewById(R.id.record_list);
        deleteBar = rootView.findViewById(R.id.record_delete_bar);
        deleteButton = (Button) rootView.findViewById(R.id.record_delete);
        emptyView = rootView.findViewById(R.id.record_empty);
        initView(rootView);
        isViewCreated = true;
        return rootView;
    }

    /** Subclasses set adapter and the list up, then call this. */
    protected void initView(View rootView) {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick();
            }
        });
        rootView.findViewById(R.id.record_find_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFindBookClick();
            }
        });
        if (adapter != null) {
            adapter.setSelectListener(new BaseRecordAdapter.OnSelectCountListener() {
                @Override
                public void onSelectCountChanged(int count) {
                    updateDeleteButton();
                }
            });
        }
        onEditModeChanged();
        updateEmptyView();
    }

    @Override
    public void onDestroyView() {
        isViewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        }
    }

    /** The pager shows this tab. */
    public void onVisible() {
    }

    @Override
    public void onLoadMore() {
    }

    /** Asks to confirm the delete of the selected books, or says to select some first. */
    protected void onDeleteClick() {
        if (adapter == null || adapter.getSelectedEntries().isEmpty()) {
            ToastUtil.show("请先选择图书");
            return;
        }
        if (activity instanceof RecordActivity) {
            RecordActivity recordActivity = (RecordActivity) activity;
            recordActivity.setHintText(getDeleteConfirmMessage());
            recordActivity.showManagePanel();
        }
    }

    /** The empty list's button: off to the bookstore. */
    protected void onFindBookClick() {
        if (activity instanceof RecordActivity) {
            ((RecordActivity) activity).openCashAccount();
        }
    }

    /** The list went into or out of edit mode: the delete bar shows only in edit mode. */
    public void onEditModeChanged() {
        if (deleteBar != null) {
            deleteBar.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
        }
        updateDeleteButton();
    }

    public boolean isEditMode() {
        return adapter != null && adapter.isEditMode();
    }

    /** The title bar's manage button: into edit mode, or out of it with the selection cleared. */
    public void toggleEditMode() {
        if (adapter == null) {
            return;
        }
        if (adapter.isEditMode()) {
            adapter.clearSelection();
        }
        adapter.setEditMode(!adapter.isEditMode());
        onEditModeChanged();
    }

    /** The confirm panel's OK. */
    public void onConfirm() {
        deleteSelected();
    }

    /** A load is over: the loading view goes and the list or the empty view shows. */
    protected void hideLoading() {
        UIUtil.removeLoadingView();
        isDataLoaded = true;
        updateEmptyView();
    }

    /** Shows the empty view instead of the list when there are no rows. */
    protected void updateEmptyView() {
        boolean empty = adapter == null || adapter.isEntriesEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        updateDeleteButton();
    }

    private void updateDeleteButton() {
        if (deleteButton == null) {
            return;
        }
        int count = adapter == null || adapter.getEntries() == null ? 0 : adapter.getSelectedEntries().size();
        deleteButton.setText(count > 0 ? "删除(" + count + ")" : "删除");
    }
}
