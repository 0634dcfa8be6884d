package com.pelvivia.log;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.pelvivia.log.db.LaunchInfoDbHelper;
import com.pelvivia.log.store.LogStore;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The launches that Statistics.init starts counting. A launch is the app coming to the foreground:
 * the first screen started while none was. It is kept as the current session in LogStore and sent
 * at once with what waits (LogSender.sendLogData); each time a screen pauses, its row in
 * LaunchInfoDbHelper gets the end so far. The launch ends when no screen is started any more.
 */
class LaunchTracker implements Application.ActivityLifecycleCallbacks {

    /** Reports go out one at a time, off the main thread. */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Statistics");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private int started;
    private String session;
    private long start;

    LaunchTracker(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0 && session == null) {
            session = UUID.randomUUID().toString();
            start = System.currentTimeMillis();
            LogStore.saveSession(context, session, start);
            final String launch = session;
            sender.execute(() -> {
                if (LogSender.sendLogData(context, launch, true)) {
                    LogStore.setSessionStatus(context, launch, 1);
                }
            });
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (session == null) {
            return;
        }
        long end = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("tj_session", session);
        values.put("tj_start", start);
        values.put("tj_end", end);
        values.put("tj_total_time", end - start);
        values.put("tj_start_sended", LogStore.getSessionStatus(context, session));
        LaunchInfoDbHelper.insertLaunchInfo(context, values);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0 && !activity.isChangingConfigurations()) {
            session = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
