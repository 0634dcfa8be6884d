/*
 * Shows the reading history and keeps it in step with the server when sync is on. isLocalMode
 * decides the path: offline, logged out or with sync off, the list comes from the local records of
 * RecentRecordProvider. Otherwise local records are first uploaded and deleted from the database
 * on success, and the server history is then fetched page by page using pageIndex and totalPage.
 * Deleting online calls clearHistory first and removes rows locally only after that succeeds. A
 * failed step goes through handleFailure, which falls back to the local records, and a broadcast
 * receiver can ask the handler to reload them.
 */
package com.alretec.reader.record.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.RecentEntity;
import com.alretec.reader.entities.response.RecentRecordResponse;
import com.alretec.reader.record.RecentRecordProvider;
import com.alretec.reader.record.adapter.CloudRecordAdapter;
import com.alretec.reader.util.BookConverter;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.models.RecentRecordMod;
import com.alretec.reader.views.recyclerview.decoration.divider.DividerDecorationBuilder;
import com.google.gson.Gson;
import com.km.easyhttp.callback.HttpCallback3;
import com.winter.reader.R;

import java.util.List;

import org.geometerplus.android.util.UIUtil;
import org.json.JSONObject;

public class RecentBrowseFragment extends BaseRecordFragment {
    private static final String TAG = "RecentBrowseFragment";
    private RecentReceiver receiver;
    /**
     * Server page to fetch next, starting at 1; onLoadMore advances it and uploadRecords fetches
     * its current value.
     */
    private int pageIndex = 1;
    /**
     * Page count from the last server response; it stays 0 until one arrives, so onLoadMore
     * fetches nothing before that.
     */
    private int totalPage = 0;
    /**
     * Runs reload requests from RecentReceiver: only a message whose what equals the constant
     * below reloads and shows the local records, and any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                int what = msg.what;
                switch (what) {
                    case 2016063002:
                        RecentRecordProvider.loadRecords(new RecentRecordProvider.RecordLoadCallback() {
                            @Override
                            public void success(List<RecentEntity> list) {
                                showRecords(list);
                                hideLoading();
                            }
                        });
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logCaller();
        if (activity != null) {
            // Registered only when activity is set; onDestroy unregisters under the same check.
            receiver = new RecentReceiver();
            ReaderUtils.registerReceiver(activity, receiver, new IntentFilter("com.alretec.reader.record.RecentReadingFragment.RECEIVER"));
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger.logCaller();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logCaller();
        // onResume and onVisible both start loadData while isDataLoaded is false, but onResume
        // does not check visibility.
        if (!isDataLoaded) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (activity != null && receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.gl;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        Logger.debug(this);
        if (isViewCreated && isVisibleToUser && !isDataLoaded) {
            loadData();
        }
    }

    @Override
    protected void initView(View rootView) {
        // The adapter is created before the divider decoration that takes it and before
        // super.initView, which runs last.
        adapter = new CloudRecordAdapter(getActivity());
        recyclerView.addItemDecoration(DividerDecorationBuilder.create()
                .withAdapter(adapter)
                .withDefaults()
                .color(getResources().getColor(R.color.cm))
                .size(1.0F)
                .build());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setWrappedAdapter(recyclerView.getRealAdapter());
        super.initView(rootView);
    }


    @Override
    public void loadData() {
        // The loading view added here is removed by hideLoading in a later success path or in
        // handleFailure.
        UIUtil.addLoadingView(activity, "加载中...");
        RecentRecordProvider.loadRecords(new RecentRecordProvider.RecordLoadCallback() {
            @Override
            public void success(List<RecentEntity> list) {
                // In local mode the local list is final: load-more is switched off and its
                // listener cleared.
                if (isLocalMode()) {
                    showRecords(list);
                    hideLoading();
                    recyclerView.setLoadMoreState(1);
                    recyclerView.setAutoLoadMoreEnable(false);
                    recyclerView.setOnLoadMoreListener(null);
                } else {
                    // An empty local list has nothing to upload, so the first server page is
                    // fetched directly.
                    if (list != null && list.isEmpty()) {
                        fetchPage(pageIndex);
                    } else {
                        // Local records are uploaded first; the server list is fetched afterwards.
                        uploadRecords(BookConverter.convert(list));
                    }
                }
            }
        });
    }

    @Override
    protected void onDeleteClick() {
        ReaderUtils.onEvent(getActivity(), "readrecord_delete");
        super.onDeleteClick();
    }

    @Override
    protected void onFindBookClick() {
        ReaderUtils.onEvent(getActivity(), "readrecord_findbook");
        super.onFindBookClick();
    }

    @Override
    public void onEditModeChanged() {
        super.onEditModeChanged();
        if (adapter != null) {
            if (adapter.isEditMode()) {
                ReaderUtils.onEvent(getActivity(), "readrecord_manage");
            } else {
                ReaderUtils.onEvent(getActivity(), "readrecord_finish");
            }
        }
    }

    @Override
    protected String getDeleteConfirmMessage() {
        return "是否从最近浏览删除所选书籍？";
    }


    @Override
    public void deleteSelected() {
        // Online, the server call receives the selected entries. Local rows are deleted only after
        // it reports status 1.
        if (isLocalMode()) {
            deleteSelectedRecords();
        } else {
            UIUtil.addLoadingView(getActivity(), "加载中...");
            String json = BookConverter.convert(adapter.getSelectedEntries());
            clearAll(json);
        }
    }

    @Override
    public void onLoadMore() {
        // With totalPage 3, calls starting from page 1 fetch pages 2 and 3, and the next call only
        // sets load-more state 1.
        if (totalPage > pageIndex) {
            pageIndex++;
            fetchPage(pageIndex);
        } else {
            recyclerView.setLoadMoreState(1);
        }
    }


    public void fetchPage(int index) {
        // A negative index or local mode falls back to the local records through handleFailure.
        if (index < 0 || isLocalMode()) {
            handleFailure();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable() && ReaderUtils.isLoggedIn()) {
            return;
        }
        ServerApi.downloadHistory(index, new HttpCallback3() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((String) o);
            }

            public void handleSuccess(String info) {
                try {
                    Logger.info("RecentBrowseFragment", "最近阅读数据下载成功onSuccess：" + info);
                    if (!TextUtils.isEmpty(info)) {
                        Gson gson = MainApplication.getGson();
                        RecentRecordResponse response = gson.fromJson(info, RecentRecordResponse.class);
                        if (response != null && response.getStatus() == 1) {
                            if (response.getData() != null) {
                                // Each page is written to the local database before it is shown,
                                // and totalPage is refreshed from every page.
                                RecentRecordMod.getInstance().insertOrUpdateRecentRecord(response.getData());
                                totalPage = response.getTotalPage();
                                List<RecentEntity> entities = response.getData();
                                if (entities != null) {
                                    for (RecentEntity entity : entities) {
                                        // In-shelf state is set on each entry from BookInfoMod
                                        // before the entries reach the adapter.
                                        entity.setInShelf(BookInfoMod.getInstance().isBookInDB("" + entity.getB()));
                                    }
                                }
                                if (adapter != null) {
                                    if (entities != null) {
                                        adapter.addEntries(entities);
                                    }
                                }

                                if (recyclerView != null) {
                                    // Load-more is enabled, with this fragment as listener, only
                                    // when the server reports more than one page; otherwise it is
                                    // marked finished with state 1.
                                    if (totalPage > 1) {
                                        recyclerView.setAutoLoadMoreEnable(true);
                                        recyclerView.setLoadMoreState(0);
                                        recyclerView.setOnLoadMoreListener(RecentBrowseFragment.this);
                                    } else {
                                        recyclerView.setLoadMoreState(1);
                                        recyclerView.setAutoLoadMoreEnable(false);
                                    }
                                }

                                // The loading view is hidden here only on the branch with data;
                                // status 0 and exceptions go through handleFailure instead.
                                hideLoading();
                            }
                        } else if (response != null && response.getStatus() == 0) {
                            handleFailure();
                        }
                    }
                } catch (Exception e) {
                    handleFailure();
                }
            }

            @Override
            public void onFailure(Throwable t, String message) {
                handleFailure();
            }
        });
    }

    public void uploadRecords(String json) {
        // With nothing to upload, or in local mode, the list falls back to the local records.
        if (TextUtils.isEmpty(json) || isLocalMode()) {
            handleFailure();
            return;
        }
        if (NetworkUtils.isNetworkAvailable()) {
            ServerApi.uploadHistory(json, new HttpCallback3() {
                @Override
                public void onSuccess(Object o) {
                    handleSuccess((String) o);
                }

                public void handleSuccess(String info) {
                    try {
                        Logger.info("RecentBrowseFragment", "最近阅读数据上传成功onSuccess：" + info);
                        if (!TextUtils.isEmpty(info)) {
                            JSONObject json = new JSONObject(info);
                            int status = json.getInt("status");
                            // Status 1 deletes the local records through deleteRecentRecordFromDB
                            // and then fetches the current page from the server. Status 0 falls
                            // back to the local records, and other values do nothing.
                            if (status == 1) {
                                RecentRecordMod.getInstance().deleteRecentRecordFromDB();
                                fetchPage(pageIndex);
                            } else if (status == 0) {
                                handleFailure();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleFailure();
                    }
                }

                @Override
                public void onFailure(Throwable t, String message) {
                    handleFailure();
                }
            });
        } else {
            handleFailure();
        }
    }


    public void clearAll(String json) {
        // deleteSelected handles local mode itself and never reaches here in that mode, but a
        // direct call falls back to handleFailure.
        if (isLocalMode()) {
            handleFailure();
            return;
        }
        if (NetworkUtils.isNetworkAvailable()) {
            ServerApi.clearHistory(json, new HttpCallback3() {
                @Override
                public void onSuccess(Object o) {
                    handleSuccess((String) o);
                }

                public void handleSuccess(String info) {
                    try {
                        Logger.info("RecentBrowseFragment", "清除所有最近阅读数据成功onSuccess：" + info);
                        if (!TextUtils.isEmpty(info)) {
                            JSONObject json = new JSONObject(info);
                            int status = json.getInt("status");
                            // Status 1 removes the selected rows from the database and the adapter
                            // through deleteSelectedRecords; status 0 or a parse error falls back
                            // to the local records.
                            if (status == 1) {
                                deleteSelectedRecords();
                            } else if (status == 0) {
                                handleFailure();
                            }
                        }
                    } catch (Exception e) {
                        handleFailure();
                    }
                }

                @Override
                public void onFailure(Throwable t, String message) {
                    handleFailure();
                }
            });
        } else {
            handleFailure();
        }
    }

    /**
     * A null list leaves the adapter unchanged.
     */
    private void showRecords(List<RecentEntity> list) {
        if (list != null) {
            adapter.setEntries(list);
        }
    }

    public class RecentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The what extra defaults to 0 and is passed on as the message's what, so only the
                // one value the handler checks causes a reload.
                int what = intent.getIntExtra("what", 0);
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(what));
                }
            }
        }
    }

    /**
     * Shows a generic failure toast, then reloads the locally stored records into the list and
     * hides the loading view once they arrive.
     */
    private void handleFailure() {
        ToastUtil.show("操作失败");
        if (adapter != null || adapter.getEntries() == null || adapter.getEntries().isEmpty()) {
            RecentRecordProvider.loadRecords(new RecentRecordProvider.RecordLoadCallback() {
                @Override
                public void success(List<RecentEntity> list) {
                    showRecords(list);
                    hideLoading();
                }
            });
        }
    }


    /**
     * Local mode holds when sync is off, the network is down or the user is not logged in; online
     * mode needs all three conditions met.
     */
    private boolean isLocalMode() {
        return !ReaderUtils.isSyncEnabled() || !NetworkUtils.isNetworkAvailable() || !ReaderUtils.isLoggedIn();
    }

    /**
     * Each selected row is deleted from the database by its id from getB and its book type, and
     * only then does removeSelected drop the rows from the adapter, because the selection is read
     * first. updateEmptyView runs even when adapter is null.
     */
    private void deleteSelectedRecords() {
        if (adapter != null) {
            List<RecentEntity> list = adapter.getSelectedEntries();
            for (RecentEntity entity : list) {
                RecentRecordMod.getInstance().deleteRecentRecordByBookIdAndType(entity.getB(), entity.getBookType());
            }
            adapter.removeSelected();
        }
        updateEmptyView();
    }
}
