/*
 * Shows a two-column grid of bookshelf skins, downloads a chosen skin into the app's files
 * directory and switches the active skin to it. onInitData first makes sure the bundled skin files
 * are set up. loadSkinList then fetches the server list, and showSkinList merges it behind a
 * built-in entry at position 0, or reuses the cached list when the request or the parse fails.
 * Each entry's download status steers onSkinSelected: 2 applies the skin, 1 only shows a toast,
 * and any other value starts a download whose listener renames the finished file and applies it.
 * The current skin name kept by ReaderUtils marks the in-use entry and is written back by
 * onSkinApplied and ensureSkinSelected.
 */
package com.alretec.reader.activity.shelf;

import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.cache.CacheKeyUtils;
import com.alretec.reader.entities.SkinEntity;
import com.alretec.reader.entities.SkinWrapEntity;
import com.alretec.reader.entities.response.SkinResponse;
import com.alretec.reader.skin.adapter.SkinAdapter;
import com.alretec.reader.skin.manager.SkinFileManager;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.google.gson.JsonParseException;
import com.km.easyhttp.callback.HttpCallback;
import com.km.easyhttp.download.DownloadInfo;
import com.km.easyhttp.download.DownloadListener;
import com.km.easyhttp.download.DownloadManager;
import com.km.easyhttp.download.DownloadTask;
import com.km.skin.base.engine.SkinEngine;
import com.km.skin.core.listener.SkinSwitchCallback;
import com.km.skin.core.loader.SkinLoader;
import com.winter.reader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.geometerplus.android.util.UIUtil;

public class SettingSkinActivity extends BaseActivity implements SkinAdapter.SkinSelectListener {
    private static final String TAG = "SettingSkinActivity";

    private RecyclerView recyclerView;

    private SkinAdapter skinAdapter;

    /**
     * Shared download singleton, assigned in onInitData; onSkinSelected uses it, so onInitData
     * must have run before any tap reaches it.
     */
    private DownloadManager downloadManager;

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.bm);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        this.mTitleBarView.setTitleBarName(getResources().getString(R.string.d2));
    }

    @Override
    protected void onInitView() {
        this.recyclerView = (RecyclerView) findViewById(R.id.lf);
    }

    @Override
    protected void onInitData() {
        this.downloadManager = DownloadManager.getInstance();
        // Only loadSkinList's onFinish removes this loading view, so every branch below ends by
        // calling loadSkinList.
        UIUtil.addLoadingView(this, "正在加载");
        // Once the flag is set, the file setup is skipped and the list is requested directly.
        if (ReaderUtils.isSkinInitialized()) {
            loadSkinList();
        } else {
            SkinFileManager.initSkinFiles(getFilesDir(), new SkinFileManager.SkinFileCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                    // Marks the setup as done so later openings skip it, and reloads a saved
                    // non-default skin from its file before the list is built.
                    ReaderUtils.setSkinInitialized();
                    String skinName = ReaderUtils.getCurrentSkinName();
                    if (!"km_skin_system".equals(skinName)) {
                        File externalSkinFile = new File(SettingSkinActivity.this.getFilesDir(), skinName);
                        if (externalSkinFile != null && externalSkinFile.exists()) {
                            SkinLoader.loadSkin(SettingSkinActivity.this, externalSkinFile.getAbsolutePath());
                        }
                    }
                    SettingSkinActivity.this.loadSkinList();
                }

                @Override
                public void onFailure(int code) {
                    // A failed setup still requests the list, so the loading view is removed and
                    // the grid is shown.
                    SettingSkinActivity.this.loadSkinList();
                }
            });
        }
    }

    @Override
    public void onSkinSelected(SkinWrapEntity skinWrapEntity, int i) {
        if (skinWrapEntity != null) {
            if (skinWrapEntity.getDownloadStatus() == 2) {
                applySkin(skinWrapEntity.getName(), i);
            } else if (skinWrapEntity.getDownloadStatus() == 1) {
                ToastUtil.show("正在下载");
            } else {
                File file = getFilesDir();
                if (!file.isDirectory()) {
                    file.mkdirs();
                }
                // Status 1 is set before the task is queued, so a second tap on this row only
                // shows the toast and does not start a duplicate download.
                skinWrapEntity.setDownloadStatus(1);
                if (this.skinAdapter != null) {
                    this.skinAdapter.notifyItemChanged(i);
                }
                // The skin is downloaded to a temporary file and renamed once finished
                DownloadInfo.Builder builder = new DownloadInfo.Builder().id(String.valueOf(skinWrapEntity.getSkinEntity().getDownload().hashCode())).url(skinWrapEntity.getSkinEntity().getDownload()).saveDir(getFilesDir().getAbsolutePath()).fileName("km_tmp_" + skinWrapEntity.getName());
                DownloadTask task = new DownloadTask(builder.build());
                // The listener ignores callbacks whose task id differs from this one's id, which
                // is the download URL's hashCode as a string.
                addDownloadListener(task, skinWrapEntity, i);
                this.downloadManager.addTask(task);
            }
        }
    }

    /**
     * Every outcome ends in showSkinList; a null list there means the cached entries are used
     * instead.
     */
    private void loadSkinList() {
        ServerApi.getBookShelfTheme(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleSkinResponse((String) obj);
            }

            @Override
            public void onStart() {
            }

            public void handleSkinResponse(String str) {
                // A null body and JSON that fails to parse both leave skinResponse null, which
                // takes the fallback path.
                SkinResponse skinResponse = null;
                if (str != null) {
                    try {
                        skinResponse = (SkinResponse) MainApplication.getGson().fromJson(str, SkinResponse.class);
                    } catch (JsonParseException e) {
                        Logger.log(SettingSkinActivity.TAG, "skin list parse failed");
                    }
                }
                if (skinResponse != null) {
                    SettingSkinActivity.this.showSkinList(skinResponse.getData());
                } else {
                    SettingSkinActivity.this.showSkinList((List<SkinEntity>) null);
                }
            }

            @Override
            public void onFailure(Throwable th, String str) {
                SettingSkinActivity.this.showSkinList((List<SkinEntity>) null);
            }

            @Override
            public void onFinish() {
                UIUtil.removeLoadingView();
            }
        });
    }

    /**
     * Builds the full grid: the built-in entry first, then server entries keyed by a cache key of
     * their download URL, which is also their file name in the files directory.
     */
    private void showSkinList(List<SkinEntity> list) {
        String currentSkinName = ReaderUtils.getCurrentSkinName();
        SkinEntity skinEntity = new SkinEntity();
        skinEntity.setTitle("经典木纹");
        skinEntity.setPreview(Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2130838322").toString());
        SkinWrapEntity skinWrapEntity = new SkinWrapEntity();
        skinWrapEntity.setSkinEntity(skinEntity);
        // The built-in entry is always first and always counts as downloaded, so
        // ensureSkinSelected can fall back to index 0.
        skinWrapEntity.setDownloadStatus(2);
        skinWrapEntity.setSizeString("23 K");
        skinWrapEntity.setName("km_skin_system");
        // The built-in entry is in use only when the saved name equals the reserved name
        // km_skin_system.
        skinWrapEntity.setUse(currentSkinName.equals("km_skin_system"));
        ArrayList arrayList = new ArrayList();
        arrayList.add(skinWrapEntity);
        if (list != null) {
            for (SkinEntity skinEntity2 : list) {
                // Entries without a download URL are dropped, since both the file name and the
                // download depend on it.
                if (!TextUtils.isEmpty(skinEntity2.getDownload())) {
                    SkinWrapEntity skinWrapEntity2 = new SkinWrapEntity();
                    skinWrapEntity2.setSkinEntity(skinEntity2);
                    // The same URL always gives the same name, so a file downloaded earlier is
                    // found again by isSkinFileExists.
                    skinWrapEntity2.setName(CacheKeyUtils.generateKey(skinEntity2.getDownload()));
                    skinWrapEntity2.setUse(skinWrapEntity2.getName().equals(currentSkinName));
                    skinWrapEntity2.setSizeString(formatSize(skinEntity2.getSize()));
                    if (isSkinFileExists(skinWrapEntity2.getName())) {
                        skinWrapEntity2.setDownloadStatus(2);
                    } else {
                        // A missing file forces status 0 and clears the in-use mark even when the
                        // saved name matches, for example after the skin file was deleted;
                        // ensureSkinSelected then falls back to the built-in entry.
                        skinWrapEntity2.setDownloadStatus(0);
                        skinWrapEntity2.setUse(false);
                    }
                    arrayList.add(skinWrapEntity2);
                }
            }
        } else {
            // With no server list, the entries saved by the last successful show are reused with
            // the download statuses they had then; the in-use flag follows the saved skin name.
            List<SkinWrapEntity> cachedSkins = ReaderUtils.getCachedSkinList();
            if (cachedSkins != null && !cachedSkins.isEmpty()) {
                for (SkinWrapEntity cachedSkin : cachedSkins) {
                    cachedSkin.setUse(cachedSkin.getName().equals(currentSkinName) && isSkinFileExists(cachedSkin.getName()));
                }
                arrayList.addAll(cachedSkins);
            }
        }
        // After this call at least one entry is in use.
        ensureSkinSelected(arrayList);
        // A new adapter is built on each call.
        this.skinAdapter = new SkinAdapter(this);
        this.skinAdapter.setSkins(arrayList);
        this.skinAdapter.setSkinSelectListener(this);
        this.recyclerView.setAdapter(this.skinAdapter);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Only the entries after index 0 are saved, because the built-in entry is recreated on
        // each call; when the list holds only the built-in entry, the saved list is left as it
        // was.
        if (arrayList.size() > 1) {
            ReaderUtils.saveSkinList((List<SkinWrapEntity>) arrayList.subList(1, arrayList.size()));
        }
    }

    private boolean isSkinFileExists(String str) {
        File file = new File(getFilesDir(), str);
        return file != null && file.exists();
    }

    /**
     * Uses integer division with strict thresholds: 1536 gives "1 K", 1024 gives "1024 B", 1048576
     * gives "1024 K" and 3000000 gives "2 M".
     */
    private String formatSize(int i) {
        return i > 1048576 ? (i / 1048576) + " M" : i > 1024 ? (i / 1024) + " K" : i + " B";
    }

    // Falls back to the built-in skin when no entry is marked as in use
    private void ensureSkinSelected(List<SkinWrapEntity> list) {
        Iterator<SkinWrapEntity> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().isUse()) {
                return;
            }
        }
        // Index 0 is the built-in entry placed first by showSkinList; restoring the default skin
        // and saving its name keep the engine, the stored name and the grid in agreement.
        SkinWrapEntity skinWrapEntity = list.get(0);
        skinWrapEntity.setUse(true);
        SkinEngine.getInstance().restoreDefaultSkin();
        ReaderUtils.setCurrentSkinName(skinWrapEntity.getName());
    }

    private void addDownloadListener(final DownloadTask downloadTask, final SkinWrapEntity skinWrapEntity, final int i) {
        // Captured once so every callback compares against the id of the task this listener was
        // created for.
        final String taskId = downloadTask.getInfo().getId();
        downloadTask.setListener(new DownloadListener() {
            @Override
            public void onPending(DownloadTask downloadTask2) {
            }

            @Override
            public void onStart(DownloadTask downloadTask2) {
            }

            @Override
            public void onProgress(DownloadTask downloadTask2) {
                DownloadInfo info = downloadTask2.getInfo();
                if (info.getId() != null && info.getId().equals(taskId) && SettingSkinActivity.this.skinAdapter != null) {
                    // The percentage is computed in long arithmetic so large files cannot overflow
                    // int, for example 512000 of 2048000 bytes gives 25; a zero total gives 0
                    // instead of dividing by zero.
                    SettingSkinActivity.this.skinAdapter.updateProgress(i, info.getTotalSize() != 0 ? (int) ((100L * info.getCurrentSize()) / info.getTotalSize()) : 0);
                }
            }

            @Override
            public void onPause(DownloadTask downloadTask2) {
            }

            @Override
            public void onCancel(DownloadTask downloadTask2) {
                Logger.log(SettingSkinActivity.TAG, "download onCancel");
            }

            @Override
            public void onFinish(DownloadTask downloadTask2) {
                Logger.log(SettingSkinActivity.TAG, "download onFinish: ");
                // The finished file has the km_tmp_ prefix; renaming it to the entry's name is
                // what lets isSkinFileExists and applySkin find it.
                File file = new File(downloadTask.getInfo().getSaveDir(), downloadTask.getInfo().getFileName());
                if (file.renameTo(new File(SettingSkinActivity.this.getFilesDir(), skinWrapEntity.getName())) && file.exists()) {
                    file.delete();
                }
                DownloadInfo info = downloadTask2.getInfo();
                if (info.getId() != null && info.getId().equals(taskId) && SettingSkinActivity.this.skinAdapter != null && skinWrapEntity != null) {
                    // Status 2 is set before applying, so later taps on this row apply the skin
                    // directly.
                    skinWrapEntity.setDownloadStatus(2);
                    SettingSkinActivity.this.applySkin(skinWrapEntity.getName(), i);
                }
            }

            @Override
            public void onError(DownloadTask downloadTask2, int i2) {
                Logger.log(SettingSkinActivity.TAG, "download onError: ");
                ToastUtil.show("下载失败");
                // Removes the partial temporary file.
                File file = new File(downloadTask.getInfo().getSaveDir(), downloadTask.getInfo().getFileName());
                if (file != null && file.exists()) {
                    file.delete();
                }
                DownloadInfo info = downloadTask2.getInfo();
                if (info.getId() != null && info.getId().equals(taskId) && SettingSkinActivity.this.skinAdapter != null && skinWrapEntity != null) {
                    // Resetting the status to 0 makes the next tap start a fresh download.
                    skinWrapEntity.setDownloadStatus(0);
                    SettingSkinActivity.this.skinAdapter.notifyItemChanged(i);
                }
            }
        });
    }

    /**
     * The reserved name restores the default skin without any file; other names load
     * asynchronously from the files directory and are recorded only on success. A missing file or
     * a failed load shows a toast and leaves the saved name unchanged.
     */
    private void applySkin(final String str, final int i) {
        if ("km_skin_system".equals(str)) {
            SkinEngine.getInstance().restoreDefaultSkin();
            onSkinApplied(str, i);
            return;
        }
        File externalSkinFile = new File(getFilesDir(), str);
        if (externalSkinFile != null && externalSkinFile.exists()) {
            SkinEngine.getInstance().loadSkin(externalSkinFile.getAbsolutePath(), new SkinSwitchCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                    SettingSkinActivity.this.onSkinApplied(str, i);
                }

                @Override
                public void onFailed() {
                    ToastUtil.show("切换主题失败");
                }
            });
        } else {
            ToastUtil.show("切换主题失败");
        }
    }

    /**
     * Together with ensureSkinSelected, one of two places that write the current skin name;
     * selectSkin(i) moves the in-use mark in the grid.
     */
    private void onSkinApplied(String str, int i) {
        ReaderUtils.setCurrentSkinName(str);
        if (this.skinAdapter != null) {
            this.skinAdapter.selectSkin(i);
        }
        ToastUtil.show("已切换主题");
    }
}
