/*
 * Shows a list of recommended apps, with a header row and a footer row, and tracks the download
 * task for each app as the shared Downloader reports it. onInitData attaches the adapter and
 * registers a preference listener. onResume then either schedules the login dialog or loads the
 * list, reloads download tasks and refreshes each app's installed and APK-present flags. Each
 * DownloadListener callback stores its task in taskMap under the task's file path and hands the
 * whole map to the adapter. A row is matched to its task through the path APKS_DIR/<package>.apk,
 * which checkInstallState and updateProgressText build the same way.
 */
package com.alretec.reader.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alretec.reader.MainActivity;
import com.alretec.reader.adapter.AppRecomAdapter;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.AppRecomEntity;
import com.alretec.reader.listener.ResponseListener;
import com.alretec.reader.models.AppRecomMod;
import com.alretec.reader.service.ShelfService;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.common2345.download.DownloadListener;
import com.common2345.download.DownloadTask;
import com.common2345.download.Downloader;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.winter.reader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.android.util.UIUtil;

public class AppRecomActivity extends BaseActivity implements DownloadListener {
    private static final String TAG = "AppRecomActivity";
    private View headerView;
    private TextView headerText;
    private View footerView;
    private ListView listView;
    private ArrayList<AppRecomEntity> appList;
    private AppRecomAdapter adapter;
    /**
     * Latest DownloadTask per APK file path. It is created in onInitData, and entries are replaced
     * but never removed, so the adapter always receives the newest state for every path seen so
     * far.
     */
    private Map<String, DownloadTask> taskMap;
    /**
     * Set from the "notify_open_main_activity" intent extra. When true, swipe-back and the
     * transition effect are off and leaving opens MainActivity.
     */
    private boolean openedFromNotify = false;

    /**
     * Reacts only to the two phone keys, and only logs while logged in. It is registered in
     * onInitData and unregistered in onDestroy, so it lives for the whole activity.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("usercenter_phone".equals(key) || "usercenter_phone_redundancy".equals(key)) {
                if (ReaderUtils.isLoggedIn()) {
                    Logger.info(TAG, "phone has change");
                }
            }
        }
    };

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.c0);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.setTitleBarName(getResources().getString(R.string.jz));
        mTitleBarView.setRightText("领币记录");
        // The right title text opens BrowserFrgtActivity2 on the award log page. The left button
        // goes through setExitSwichLayout so the notification case is handled.
        mTitleBarView.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {

            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AppRecomActivity.this, BrowserFrgtActivity2.class);
                // Controller "task", action "taskAwardLog", with the shared ampersand parameters
                // appended.
                intent.putExtra("url",
                        ApiParams.buildControllerUrl("task", "taskAwardLog")
                                + ApiParams.buildAmpersandParam());
                startActivity(intent);
            }

            @Override
            public void onLeftClick(View v) {
                setExitSwichLayout();
            }
        });
    }

    @Override
    protected void onInitView() {
        listView = (ListView) findViewById(R.id.mt);
        // Header and footer are inflated without a parent. onInitData adds them to the ListView
        // before setAdapter, which older ListView versions require.
        headerView = LayoutInflater.from(this).inflate(R.layout.c2, null);
        headerText = (TextView) headerView.findViewById(R.id.mu);
        footerView = LayoutInflater.from(this).inflate(R.layout.c1, null);
        adapter = new AppRecomAdapter(getApplicationContext());
    }

    @Override
    protected void onInitData() {
        MainApplication.getSharePrefer().registerOnSharedPreferenceChangeListener(
                preferenceListener);
        openedFromNotify = getIntent().getBooleanExtra(
                "notify_open_main_activity", false);
        if (openedFromNotify) {
            setSwipeBackEnable(false);
        }
        // Must exist before any Downloader callback arrives. onResume registers the listener later
        // in the lifecycle.
        taskMap = new HashMap<String, DownloadTask>();
        Intent intent = new Intent();
        intent.setClass(AppRecomActivity.this, ShelfService.class);
        startService(intent);
        // Re-parses the header's layout text as HTML so markup in that string is rendered instead
        // of shown raw.
        headerText.setText(Html.fromHtml(headerText.getText().toString()));
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    @Override
    protected boolean isEffectEnabled() {
        // Turns the transition effect off for notification launches, matching the disabled
        // swipe-back.
        return !openedFromNotify;
    }

    /**
     * Fetches the app list through AppRecomMod. onStart shows the loading view. On success, after
     * HANDLER_DELAY_MS, each entity gets fresh install and exist flags, and the list is copied,
     * pushed to the adapter and the loading view removed. On error, a toast is shown and the
     * loading view removed.
     */
    private void loadAppList() {
        AppRecomMod.getInstance().getAppList(new ResponseListener() {

            @Override
            public void onSuccess(Object object) {
                Logger.debug(TAG, object.toString());
                final ArrayList<AppRecomEntity> list = (ArrayList<AppRecomEntity>) object;
                if (list != null) {
                    // The Handler binds to the Looper of the thread running onSuccess, and the
                    // runnable runs there after the delay.
                    Handler handler = new Handler();
                    Runnable run = new Runnable() {

                        @Override
                        public void run() {
                            for (int i = 0; i < list.size(); i++) {
                                checkInstallState(list.get(i));
                            }
                            // copyList returns null for an empty list, so appList stays null or
                            // empty and the next onResume fetches again.
                            appList = copyList(list);
                            UIUtil.removeLoadingView();
                            adapter.setItems(appList);
                        }
                    };
                    handler.postDelayed(run, AppConstants.HANDLER_DELAY_MS);
                }
            }

            @Override
            public void onStart() {
                UIUtil.addLoadingView(AppRecomActivity.this, "加载中");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int statusCode, String error) {
                ToastUtil.show(R.string.hf);
                UIUtil.removeLoadingView();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Downloader.getInstance().addListener(this);
        // Not logged in: only the login dialog is scheduled, after HANDLER_DELAY_MS. The list is
        // not loaded until a later onResume finds the user logged in.
        if (!ReaderUtils.isLoggedIn()) {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ReaderUtils.showLoginDialog(AppRecomActivity.this, true, null, false, true);

                }
            };
            handler.postDelayed(runnable, AppConstants.HANDLER_DELAY_MS);
        } else {
            // The list is fetched only while nothing has been loaded, so coming back to this
            // screen does not refetch.
            if (appList == null || appList.size() == 0) {
                loadAppList();
            }
            // Runs after addListener above, so the task reports it triggers reach this activity.
            Downloader.getInstance().loadTasks();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // Rechecks install and file state for the items already shown, because apps or APK
                // files may have changed while the activity was in the background.
                ArrayList<AppRecomEntity> list = adapter.getItems();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        checkInstallState(list.get(i));
                    }
                    adapter.setItems(list);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with addListener in onResume, so download callbacks arrive only while the activity
        // is resumed.
        Downloader.getInstance().removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.getSharePrefer().unregisterOnSharedPreferenceChangeListener(
                preferenceListener);
    }

    /**
     * Progress ticks do not rebind the whole list. Only the visible row's status text is rewritten
     * through updateProgressText.
     */
    @Override
    public void onUpdateProgress(DownloadTask task) {
        if (taskMap != null && adapter != null && task != null) {
            taskMap.put(task.getFilePath(), task);
            adapter.setTaskMap(taskMap);
            updateProgressText(task);
        }
    }

    @Override
    public void onWait(DownloadTask task) {
        Logger.debug(TAG, "等待中");
        taskMap.put(task.getFilePath(), task);
        adapter.setTaskMap(taskMap);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(DownloadTask task) {
        taskMap.put(task.getFilePath(), task);
        adapter.setTaskMap(taskMap);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(DownloadTask task, String error) {
        Logger.debug(TAG, error);
        taskMap.put(task.getFilePath(), task);
        adapter.setTaskMap(taskMap);
        adapter.notifyDataSetChanged();
        ToastUtil.show("下载失败");
    }

    @Override
    public void onStart(DownloadTask task) {
        Logger.debug(TAG, "开始下载");
        taskMap.put(task.getFilePath(), task);
        adapter.setTaskMap(taskMap);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel(DownloadTask task) {
        Logger.debug(TAG, "取消任务");
        taskMap.put(task.getFilePath(), task);
        adapter.setTaskMap(taskMap);
        adapter.notifyDataSetChanged();
    }

    /**
     * Null entries are skipped. Tasks sharing a file path overwrite each other, so the last one in
     * the list wins.
     */
    @Override
    public void onTaskList(List<DownloadTask> tasks) {
        if (tasks != null) {
            Logger.debug(TAG, "tasks:" + tasks.size());
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i) != null) {
                    Logger.debug(TAG, "task status:" + tasks.get(i).getStatus());
                    taskMap.put(tasks.get(i).getFilePath(), tasks.get(i));
                }
            }
            adapter.setTaskMap(taskMap);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A notification launch has no activity below it, so leaving starts MainActivity, re-enables
     * swipe-back and finishes. Otherwise the base exit runs.
     */
    @Override
    public void setExitSwichLayout() {
        Logger.debug(TAG, "setExitSwichLayout >>" + openedFromNotify);
        if (openedFromNotify) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            setSwipeBackEnable(true);
            finish();
        } else {
            super.setExitSwichLayout();
        }
    }

    /**
     * Shallow copy: the new list holds the same entity objects, so 3 entries in give a new list of
     * those 3 references. A null or empty input returns null, not an empty list.
     */
    private ArrayList<AppRecomEntity> copyList(ArrayList<AppRecomEntity> list) {
        ArrayList<AppRecomEntity> copy = new ArrayList<AppRecomEntity>();
        if (list == null || list.size() == 0) {
            copy = null;
        } else {
            for (int i = 0; i < list.size(); i++) {
                AppRecomEntity entity = list.get(i);
                copy.add(list.get(i));
            }
        }
        return copy;
    }

    /**
     * ListView positions include the header at position 0, so adapter index i corresponds to list
     * position i + 1. Only a row currently on screen can be updated.
     */
    private void updateProgressText(DownloadTask task) {
        if (listView != null && task != null) {
            int firstPos = listView.getFirstVisiblePosition();
            int lastPos = listView.getLastVisiblePosition();
            // Scans the adapter indices of the visible rows. The first matching row with a
            // ViewHolder tag gets the text and ends the loop.
            for (int i = firstPos - 1; i <= lastPos - 1; i++) {
                if (adapter.getEntity(i) != null
                        && task.getFilePath().equals(
                                AppConstants.APKS_DIR + "/" + adapter.getEntity(i).getAppPackage()
                                        + ".apk")) {
                    Logger.debug(TAG, task.toString());
                    // child index is shifted by one for the list header
                    View view = listView.getChildAt(i - firstPos + 1);
                    if (view != null && view.getTag() instanceof AppRecomAdapter.ViewHolder) {
                        TextView statusText = ((AppRecomAdapter.ViewHolder) view.getTag()).statusText;
                        // The float cast avoids integer division. For example, 512 of 2048 bytes
                        // gives 0.25, shown as 25%.
                        float progress = (float) task.getDownloadedSize() / task.getTotalSize();
                        statusText.setText("下载中(" + (int) (progress * 100) + "%)");
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets is_install from the package check, and is_exist from whether APKS_DIR/<package>.apk is
     * present on disk.
     */
    private void checkInstallState(AppRecomEntity entity) {
        String filePath = AppConstants.APKS_DIR + "/" + entity.getAppPackage() + ".apk";
        File file = new File(filePath);
        entity.setIs_install(ReaderUtils.isAppInstalled(this, entity.getAppPackage()));
        entity.setIs_exist(file.exists());
    }
}
