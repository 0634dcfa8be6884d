/*
 * Lists recommended apps with a status button whose label and tap action follow the same order of
 * checks: installed first, then a live download task, then a downloaded apk, then a fresh
 * download. The task map is looked up by apkPath, so an entry matches only under that exact path
 * string. setTaskMap does not redraw; new task states show when the caller refreshes the list. The
 * app entity is set as the new task's tag, so whoever watches the downloader can tie a task back
 * to its app.
 */
package com.alretec.reader.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alretec.reader.entities.AppRecomEntity;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.ReaderUtils;
import com.common2345.download.DownloadTask;
import com.common2345.download.Downloader;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * The recommended apps, each with its state: installed, its apk downloaded, or its download as
 * the task map (keyed by apk path, APKS_DIR/<package>.apk) last told it. A tap on the state acts
 * on it: opens an installed app, hands a downloaded apk to the installer, or downloads the apk
 * (Downloader, the task tagged with its app for ShelfService's notifications).
 */
public class AppRecomAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Null until setItems; getCount then reports 0, so getView is not asked for rows.
     */
    private ArrayList<AppRecomEntity> items;
    private Map<String, DownloadTask> taskMap;

    public AppRecomAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList<AppRecomEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ArrayList<AppRecomEntity> getItems() {
        return items;
    }

    public void setTaskMap(Map<String, DownloadTask> taskMap) {
        this.taskMap = taskMap;
    }

    /** The app at position, or null for a position outside the list. */
    public AppRecomEntity getEntity(int position) {
        // Guards getItem, which the list may call with any position.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated once and its holder stored as the tag, and later
        // binds only reset the text and listener.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_recom_item, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.app_recom_name);
            holder.statusText = (TextView) convertView.findViewById(R.id.app_recom_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AppRecomEntity entity = items.get(position);
        holder.nameText.setText(entity.getAppName());
        holder.statusText.setText(statusOf(entity));
        // The listener is replaced on each bind so a recycled row acts on the app it now shows.
        holder.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatusClick(entity);
            }
        });
        return convertView;
    }

    private static String apkPath(AppRecomEntity entity) {
        // Example: package a.b gives APKS_DIR/a.b.apk, the path used both to save the download and
        // to find its task.
        return AppConstants.APKS_DIR + "/" + entity.getAppPackage() + ".apk";
    }

    private DownloadTask taskOf(AppRecomEntity entity) {
        return taskMap == null ? null : taskMap.get(apkPath(entity));
    }

    private void onStatusClick(AppRecomEntity entity) {
        if (entity.isIs_install()) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(entity.getAppPackage());
            if (launch != null) {
                // NEW_TASK is needed because context may not be an Activity.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
            return;
        }
        DownloadTask task = taskOf(entity);
        // A task that is still waiting or downloading swallows the tap, so repeated taps never
        // queue a second download.
        if (task != null && (task.getStatus() == DownloadTask.STATUS_WAIT
                || task.getStatus() == DownloadTask.STATUS_DOWNLOADING)) {
            return;
        }
        // A finished task, or an apk already on disk, goes to the installer instead of downloading
        // again; other task statuses fall through to a new download.
        if ((task != null && task.getStatus() == DownloadTask.STATUS_SUCCESS) || entity.isIs_exist()) {
            ReaderUtils.installApk(context, apkPath(entity));
            return;
        }
        // Without a URL there is nothing to fetch and the tap does nothing.
        if (TextUtils.isEmpty(entity.getAppUrl())) {
            return;
        }
        DownloadTask added = Downloader.getInstance().addTask(entity.getAppUrl(), apkPath(entity), null);
        added.setTag(entity);
        Downloader.getInstance().start();
    }

    private String statusOf(AppRecomEntity entity) {
        if (entity.isIs_install()) {
            return "打开";
        }
        DownloadTask task = taskOf(entity);
        if (task != null) {
            if (task.getStatus() == DownloadTask.STATUS_SUCCESS) {
                return "安装";
            }
            if (task.getStatus() == DownloadTask.STATUS_WAIT) {
                return "等待中";
            }
            if (task.getStatus() == DownloadTask.STATUS_DOWNLOADING) {
                long total = task.getTotalSize();
                // Example: 3,500,000 of 10,000,000 bytes gives 下载中(35%); an unknown total of 0
                // gives plain 下载中 and avoids dividing by zero.
                return total > 0 ? "下载中(" + (int) (task.getDownloadedSize() * 100 / total) + "%)" : "下载中";
            }
        }
        // With no task, or a task in another state, the label falls back to whether the apk exists
        // on disk.
        return entity.isIs_exist() ? "安装" : "下载";
    }

    public static class ViewHolder {
        TextView nameText;
        public TextView statusText;
    }
}
