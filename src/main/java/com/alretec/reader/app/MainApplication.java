/*
 * Runs as the Tinker application delegate: when the base context attaches it installs multidex and
 * hot-fix loading. Then, only in the main app process, it initializes the reader engine, image
 * loading, HTTP, analytics, databases, push, skin and eye-protection managers. It also stores the
 * context, main thread and version data in static fields for the rest of the app. A two-second
 * timer, started and stopped around activity transitions, decides when the app has gone to the
 * background and triggers uploads. A single fixed-id notification shows download progress and
 * installs the downloaded package on completion.
 */
package com.alretec.reader.app;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.view.View;
import android.widget.RemoteViews;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.database.ReaderDbHelper;
import com.alretec.reader.entities.RecentEntity;
import com.alretec.reader.login.UserCenterManager;
import com.alretec.reader.models.BookTagManager;
import com.alretec.reader.models.ReadTimeMod;
import com.alretec.reader.models.RecentRecordMod;
import com.alretec.reader.record.RecentRecordProvider;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.BookConverter;
import com.alretec.reader.util.ColorUtils;
import com.alretec.reader.util.DebugSwitches;
import com.alretec.reader.util.DeviceUtils;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.StringUtils;
import com.alretec.reader.util.system.NotificationUtils;
import com.alretec.reader.views.EyeProtectManager;
import com.channel.reader.util.ChannelHelper;
import com.exception.monitor.api.EMElement;
import com.exception.monitor.api.ExceptionMonitor;
import com.facebook.common.soloader.SoLoaderShim;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.custom.LollipopBitmapMemoryCacheParamsSupplier;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.getkeepsafe.relinker.ReLinker;
import com.google.gson.Gson;
import com.km.easyhttp.EasyHttp;
import com.km.easyhttp.config.RequestConfig;
import com.km.skin.base.engine.SkinEngine;
import com.newrelic.agent.android.NewRelic;
import com.squareup.leakcanary.LeakCanary;
import com.pelvivia.log.Statistics;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.winter.reader.R;
import com.xiaomi.mipush.sdk.MiPushClient;

import okhttp3.OkHttpClient;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.geometerplus.android.fbreader.config.ConfigShadow;
import org.geometerplus.android.fbreader.libraryService.SQLiteBooksDatabase;
import org.geometerplus.zlibrary.ui.android.image.ZLAndroidImageManager;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

public class MainApplication extends DefaultApplicationLike {
    /**
     * Schema version passed to every ReaderDbHelper built here, both at start-up and in
     * reOpenDatabase.
     */
    public static int DB_VERSION = 10;
    /**
     * Starts false, and onCreate sets it to true when log debugging is on. isOpenStatic is
     * computed from this initial value when the class loads, so that later change does not turn
     * statistics off.
     */
    public static boolean isDebug = false;
    // 是否启用静态统计
    public static boolean isOpenStatic = !isDebug;
    private static final String TAG = "MainApplication";
    /**
     * Replaced by reOpenDatabase, so code that keeps its own reference still holds the closed
     * helper.
     */
    public static ReaderDbHelper DataProvider;

    public static SQLiteBooksDatabase FBReaderDataProvider;
    public static int OUTER_VERSION_CODE = 0;
    /**
     * Set to a fixed value in onCreate; resetData also uses it to build the key of its per-version
     * update flag.
     */
    public static int INNER_VERSION_CODE = 0;
    public static String VERSION_NAME;
    public static String UMENG_CHANNEL;
    public static String PACKAGE_NAME;
    private static Handler mMainThreadHandler = null;
    private static Looper mMainThreadLooper = null;
    private static Thread mMainThead = null;
    private static int mMainTheadId;
    private static Context mContext;
    private static final String DEFAULT_CHANNEL = "unknown";//默认渠道名
    private static Gson mGson;
    private static Application mApp;
    //是否在后台
    public static boolean mWasInBackground = false;
    /**
     * How long after startActivityTransitionTimer the app counts as backgrounded if
     * stopActivityTransitionTimer has not been called in the meantime.
     */
    private static final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;
    /**
     * True from a start of the transition timer until the next stop.
     */
    private static boolean mIsBeginToBackground;
    private static Timer mActivityTransitionTimer;
    private static TimerTask mActivityTransitionTimerTask;
    /**
     * Screen-off timeout in milliseconds, read at start-up and read again each time the app comes
     * back to the foreground.
     */
    private static int mSystemScreenOffTime;
    /**
     * Created when the class loads, so it is bound to that thread's looper. Any message posted to
     * it, whatever its content, runs onAppGoToBackground there rather than on the timer thread.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onAppGoToBackground();
        }
    };

    private static NotificationManager mNotificationManager;
    /**
     * Fixed id, so each notify in this class replaces the same notification instead of adding
     * another.
     */
    private static int _notificationID = 1027;
    private static Notification mNotification;

    public MainApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime,
                           Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // When the name is unknown or belongs to any other process, this returns early. In that
        // process none of the static fields below are set, and the getters return null.
        String processName = getCurProcessName();
        if (StringUtils.isEmpty(processName) || !"com.winter.reader".equals(processName)) {
            return;
        }
        // Creates the reader engine objects first, using getApplication directly because mApp is
        // not yet assigned.
        initFBReader();
        mApp = getApplication();
        // mApp must be set before initFresco, which reads it to get the ActivityManager.
        mContext = mApp.getApplicationContext();
        mMainThreadHandler = new Handler();
        mMainThreadLooper = mApp.getMainLooper();
        // onCreate runs on the main thread, so these values back the static main-thread getters.
        mMainThead = Thread.currentThread();
        mMainTheadId = android.os.Process.myTid();
        boolean isHotfixDebug = DebugSwitches.getInstance(mContext).isHotfixDebug();
        boolean isLogDebug = DebugSwitches.getInstance(mContext).isLogDebug();
        // The log switch can only turn debugging on; with it off, isDebug keeps its default of
        // false.
        if (isLogDebug) {
            isDebug = true;
            Logger.setDebug(isDebug);
        }
        Logger.debug(TAG, "hotfixDebug:" + isHotfixDebug);
        Logger.debug(TAG, "isLogDebug:" + isLogDebug);
        // The hot-fix debug switch is what is passed to the monitor as its debug flag.
        initExceptionMonitor("YOUR_EXCEPTION_MONITOR_APP_ID", isHotfixDebug, 3);
        initFresco(mContext);
        UserCenterManager.getInstance().init(mContext);

        OUTER_VERSION_CODE = DeviceUtils.getVersionCode(mContext);
        // Hard-coded, unlike the outer code, which is read from the package.
        INNER_VERSION_CODE = 50101;
        VERSION_NAME = DeviceUtils.getVersionName(mContext);
        // Passes "unknown" as the default channel name for the lookup.
        UMENG_CHANNEL = ChannelHelper.getChannel(mContext, DEFAULT_CHANNEL);
        PACKAGE_NAME = mApp.getPackageName();
        Logger.debug(TAG, "OUTER_VERSION_CODE:" + OUTER_VERSION_CODE);
        Logger.debug(TAG, "INNER_VERSION_CODE:" + INNER_VERSION_CODE);
        Logger.debug(TAG, "VERSION_NAME:" + VERSION_NAME);
        Logger.debug(TAG, "UMENG_CHANNEL:" + UMENG_CHANNEL);
        Logger.debug(TAG, "PACKAGE_NAME:" + PACKAGE_NAME);

        // The HTTP cache lives in a BookReader folder under the external storage directory, and
        // requests carry the webview version string as their user agent.
        EasyHttp.init(mContext, new RequestConfig.RequestConfigBuilder()
                .setCacheDir(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader")
                .setUserAgent(AppConstants.WEBVIEW_VERSION)
                .build());
        EasyHttp.setLogLevel(2);


        // Statistics receive the channel read above, so this block has to follow the channel
        // lookup.
        if (isOpenStatic) {
            Statistics.init(mContext);
            Statistics.setDebug(isDebug);
            Statistics.setAppStartInterval(mContext, 60);
            Statistics.setAppActivateInterval(mContext, 120);
            Statistics.setUmengChannel(mContext, UMENG_CHANNEL);
        }

        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig(mContext, "YOUR_UMENG_APP_KEY", UMENG_CHANNEL));
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // Both databases open only in the main process, and closeDatabase and reOpenDatabase
        // assume this has run.
        DataProvider = new ReaderDbHelper(mContext, DB_VERSION);
        FBReaderDataProvider = new SQLiteBooksDatabase(mContext);
        LeakCanary.install(mApp);
        initXiaoMiPush(mContext);
        EyeProtectManager.getInstance().init(mContext);
        // Caches the system screen-off timeout; getScreenOffTimeFromSystem supplies the default
        // when it is missing.
        mSystemScreenOffTime = getScreenOffTimeFromSystem();
        //初始化换肤引擎
        SkinEngine.getInstance().init(mContext);
        //应用正在使用的皮肤
        SkinEngine.getInstance().loadCurrentSkin();
        //NewRelic
        NewRelic.withApplicationToken(
                "YOUR_NEWRELIC_APP_TOKEN"
        ).start(this.mContext);

    }

    private void initExceptionMonitor(String appId, boolean isDebug, int source) {
        ExceptionMonitor.register(getApplication(), appId, isDebug, source);
    }

    public static void setCommonException(HashMap<String, Object> data) {
        ExceptionMonitor.setCommonReport(data);
    }

    public static void reportException(@NonNull EMElement element) {
        ExceptionMonitor.report(element);
    }

    /**
     * The new objects are not kept, so only their constructors' side effects matter here.
     */
    private void initFBReader() {
        new ConfigShadow(getApplication());
        new ZLAndroidImageManager();
        new ZLAndroidLibrary(getApplication());
    }


    /**
     * Gives Fresco an OkHttp client, sizes its bitmap memory cache from the ActivityManager and
     * enables downsampling. The native libraries it needs are then loaded through ReLinker rather
     * than the default loader.
     */
    private void initFresco(Context context) {
        ActivityManager am = (ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE);
        Fresco.initialize(context,
                OkHttpImagePipelineConfigFactory.newBuilder(context, new OkHttpClient())
                        .setBitmapMemoryCacheParamsSupplier(
                                new LollipopBitmapMemoryCacheParamsSupplier(am))
                        .setDownsampleEnabled(true)
                        .build());
        SoLoaderShim.setHandler(new SoLoaderShim.DefaultHandler() {
            @Override
            public void loadLibrary(String libraryName) {
                ReLinker.loadLibrary(mContext, libraryName);
            }
        });
    }

    private void initXiaoMiPush(Context context) {
        MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // Push SDK logger. The one-argument setTag(tag) is ignored; the two log calls go to the app's
        // error log.
        com.xiaomi.channel.commonutils.logger.LoggerInterface pushLogger = new com.xiaomi.channel.commonutils.logger.LoggerInterface() {
            @Override
            public void setTag(String tag) {}

            @Override
            public void log(String content, Throwable t) {
                Logger.error(TAG, content);
                // The stack trace is printed separately because Logger.error here receives only
                // the message text.
                t.printStackTrace();
            }

            @Override
            public void log(String content) {
                Logger.error(TAG, content);
            }
        };
        com.xiaomi.mipush.sdk.Logger.setLogger(mApp, pushLogger);
    }

    /**
     * Closes the connection returned by writableDb but keeps the helper object; reOpenDatabase
     * builds a fresh helper afterwards.
     */
    public static void closeDatabase() {
        DataProvider.writableDb().close();
    }

    public static void reOpenDatabase() {
        // Locks on the helper being replaced, closes it, then assigns a new one built with the
        // same DB_VERSION.
        synchronized (DataProvider) {
            closeDatabase();
            DataProvider = new ReaderDbHelper(mContext, DB_VERSION);
        }
    }

    /**
     * Opens a named, app-private preferences file; the overload without arguments uses the default
     * preferences file instead.
     */
    public static SharedPreferences getSharePrefer(String spName) {
        Logger.logCaller();
        SharedPreferences sp = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        Logger.logCaller();
        return sp;
    }

    public static SharedPreferences getSharePrefer() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Created on the first call and shared on every call after it.
     */
    public static Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * Clears the menu and discovery update timestamps and the ad marker, and marks the current
     * version as not updated. For example, with INNER_VERSION_CODE 50101 it writes is_update50101
     * = false. commit writes synchronously.
     */
    public static void resetData() {
        SharedPreferences.Editor editor = getSharePrefer().edit();
        editor.remove("menu_update_success_time");
        editor.remove("menu_update_start_time");
        editor.remove("menu_update_time");

        editor.remove("discovery_update_success_time");

        editor.remove("ad_modified");
        editor.putBoolean("is_update" + INNER_VERSION_CODE, false);
        editor.commit();
    }

    /**
     * Marks the app as possibly leaving and schedules a check 2000 ms later. If no stop has
     * cleared the flag by then, the task marks the app as backgrounded and posts to mHandler,
     * which runs onAppGoToBackground.
     */
    public static void startActivityTransitionTimer() {
        mIsBeginToBackground = true;
        mActivityTransitionTimer = new Timer();
        mActivityTransitionTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Uses the class lock, the same one the synchronized stop method holds, so the
                // flag checks here and in stop cannot interleave.
                synchronized (MainApplication.class) {
                    // Once mWasInBackground is set, a further firing does not repeat the
                    // background work until a stop resets it.
                    if (mIsBeginToBackground && !mWasInBackground) {
                        mWasInBackground = true;
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }
        };
        mActivityTransitionTimer.schedule(mActivityTransitionTimerTask,
                MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    /**
     * Example: a stop 500 ms after start cancels the pending task and nothing else happens. A stop
     * 2500 ms after start finds mWasInBackground true, resets it and runs the foreground handling.
     */
    public static synchronized void stopActivityTransitionTimer() {
        mIsBeginToBackground = false;
        if (mActivityTransitionTimerTask != null) {
            mActivityTransitionTimerTask.cancel();
        }

        if (mActivityTransitionTimer != null) {
            mActivityTransitionTimer.cancel();
        }

        if (mWasInBackground) {
            // 程序从后台回到前台
            mWasInBackground = false;
            onAppComeBackToForground();
        }
    }

    private static void onAppGoToBackground() {
        // Checked again because a stop can clear the flag between the timer posting and this
        // running; in that case the uploads are skipped.
        if (mIsBeginToBackground) {
            EyeProtectManager.getInstance().setInBackground(true);
            //上传标签统计
            BookTagManager.getInstance().pushTagCount();
            //上传阅读时长
            ReadTimeMod.getInstance().pushReadTimeAsync(true);
            // Recent records are uploaded only for a logged-in user; they arrive through the
            // callback and are converted to the upload format there.
            if (ReaderUtils.isLoggedIn()) {
                RecentRecordProvider.loadRecords(new RecentRecordProvider.RecordLoadCallback() {
                    @Override
                    public void success(List<RecentEntity> records) {
                        RecentRecordMod.getInstance().upLoadRecentRecordDatas(BookConverter.convert(records), null);
                    }
                });
            }
        }
    }

    /**
     * Re-reads the screen-off timeout, since the setting may have changed while the app was in the
     * background.
     */
    private static void onAppComeBackToForground() {
        EyeProtectManager.getInstance().setInBackground(false);
        mSystemScreenOffTime = getScreenOffTimeFromSystem();
    }

    private static int getScreenOffTimeFromSystem() {
        // The default is 5 × 60 × 1000 = 300000 ms, kept when the system setting is missing.
        int screenOffTime = 5 * 60 * 1000;
        try {
            screenOffTime = Settings.System.getInt(mApp.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return screenOffTime;
    }

    public static int getSystemScreenOffTime() {
        return mSystemScreenOffTime;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    public static Looper getMainThreadLooper() {
        return mMainThreadLooper;
    }

    public static Thread getMainThread() {
        return mMainThead;
    }

    public static int getMainThreadId() {
        return mMainTheadId;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        // MultiDex is installed here, before Tinker and before any class from a secondary dex is
        // used.
        MultiDex.install(base);
        // 安装tinker
        Beta.installTinker(this);
    }


    /**
     * Scans the running processes for this pid and returns null when none matches, which makes
     * onCreate skip initialization.
     */
    private String getCurProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getApplication().getSystemService
                (Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Builds and shows the download notification at 0 of 100 and keeps it in mNotification. Until
     * this has run, nodify does nothing.
     */
    public static void initNotification(String bookName){
        Logger.logCaller();
        Notification.Builder builder = new Notification.Builder(getContext());
        mNotificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setTicker(bookName + "开始下载");
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.icon);
        builder.setAutoCancel(true);
        Intent notificationIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, notificationIntent , 0);
        builder.setContentIntent(pendingIntent);
        // Builder.build does not exist below API 16, so the older getNotification is used there.
        if(Build.VERSION.SDK_INT < 16) {
            mNotification = builder.getNotification();
        }else {
            mNotification = builder.build();
        }
        // The assignment replaces any flags set by the builder, and the ongoing flag keeps the
        // notification from being swiped away during the download.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        // One specific device model gets the alternative layout, and only when custom layouts are
        // supported; every other case uses the default layout.
        if("Redmi Note 4X".equals(Build.MODEL) && NotificationUtils.isCustomLayoutSupported()){
            mNotification.contentView = new RemoteViews(getContext().getPackageName(), R.layout.fb);
        }else{
            mNotification.contentView = new RemoteViews(getContext().getPackageName(), R.layout.fa);
        }

        mNotification.contentView.setTextViewText(R.id.a0n,"正在下载:" + bookName);
        // Below API 26, when the detected notification background is not close to black, the title
        // text is set to white.
        if(Build.VERSION.SDK_INT < 26 && !ColorUtils.isColorSimilar(Color.BLACK, ColorUtils.getBackgroundColor(getContext()))) {
            mNotification.contentView.setTextColor(R.id.a0n, Color.WHITE);
        }
        mNotification.contentView.setProgressBar(R.id.a0o,
                100,  0, false);
        mNotification.contentView.setViewVisibility(R.id.a0o, View.VISIBLE);
        mNotificationManager.notify(_notificationID, mNotification);
    }

    /**
     * Requires initNotification first; while mNotification is null, every call is ignored.
     * eventCode 0 carries a progress or completion update, and any other value is shown as a
     * timeout.
     */
    public static void nodify(int loaded, int eventCode, String apkPath, String text, String bookName){
        if(mNotification != null) {
            if(eventCode == 0) {
                // Example: loaded 45 takes the else branch and sets the bar to 45 of 100, while
                // loaded 100 or more switches to the completed state.
                if(loaded >= 100) {
                    // Tapping the finished notification opens the downloaded file with the
                    // package-archive type, so the system installer handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                            "application/vnd.android.package-archive");
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
                    mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                    mNotification.contentIntent = pendingIntent;
                    mNotification.contentView.setViewVisibility(R.id.a0o, View.GONE);
                    mNotification.contentView.setTextViewText(R.id.a0n, bookName + "下载完成");
                    mNotification.contentView.setTextViewText(R.id.a0p, "点击安装");

                    mNotificationManager.notify(_notificationID, mNotification);
                    // In the completed state, text is passed to ServerApi.postRequest rather than
                    // shown in the notification.
                    ServerApi.postRequest(text, null);
                    // Installation is also started right away, without waiting for a tap.
                    ReaderUtils.installApk(mContext, apkPath);
                }else {
                    Logger.logValue(loaded);
                    Logger.logValue(text);
                    mNotification.contentView.setTextViewText(R.id.a0n,"正在下载:" + bookName);
                    if(Build.VERSION.SDK_INT < 26 && !ColorUtils.isColorSimilar(Color.BLACK, ColorUtils.getBackgroundColor(getContext()))) {
                        mNotification.contentView.setTextColor(R.id.a0n, Color.WHITE);
                    }
                    mNotification.contentView.setTextViewText(R.id.a0p, text);
                    mNotification.contentView.setProgressBar(R.id.a0o, 100,  loaded, false);
                    mNotificationManager.notify(_notificationID, mNotification);
                }
            }else {
                // Flags are replaced with auto-cancel alone, which drops the ongoing flag so the
                // timed-out notification can be dismissed.
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotification.contentView.setViewVisibility(R.id.a0o, View.GONE);
                mNotification.contentView.setTextViewText(R.id.a0p, "下载超时！");
                mNotificationManager.notify(_notificationID, mNotification);
            }
        }
    }

    /**
     * Cancels every notification this app has posted, not only the download one. It fetches the
     * manager first if initNotification never ran, and ignores any exception.
     */
    public static void removeNotivication(){
        try {
            if(mNotificationManager != null) {
                mNotificationManager.cancelAll();
            }else {
                mNotificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancelAll();
            }
        }catch (Exception e) {
            // Nothing
        }
    }
}
