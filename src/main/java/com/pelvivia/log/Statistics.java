package com.pelvivia.log;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelvivia.util.LogUtil;

/**
 * Settings of the launch statistics: how often start and activation reports go out (in
 * seconds, as the server's answer sets them), the channel, and the debug switch. init starts
 * counting the launches (LaunchTracker).
 */
public class Statistics {

    private static final String PREFS = "pelvivia_statistics";
    private static boolean debug = false;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        prefs(context);
        Context application = context.getApplicationContext();
        if (application instanceof Application) {
            ((Application) application).registerActivityLifecycleCallbacks(new LaunchTracker(application));
        }
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
        LogUtil.setDebug(isDebug);
    }

    public static int getAppStartInterval(Context context) {
        return prefs(context).getInt("start_interval", 10);
    }

    public static int getAppActivateInterval(Context context) {
        return prefs(context).getInt("activate_interval", 30);
    }

    /** Hours of connected time after which the arrive report goes out (InCommingReceiver). */
    public static int getAppArriveInterval(Context context) {
        return prefs(context).getInt("arrive_interval", 1);
    }

    /** A statistics parameter from the manifest's meta-data "TJ_" + name (app_key, project_name); "" when absent. */
    public static String getAppTJParam(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get("TJ_" + name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void setAppStartInterval(Context context, int seconds) {
        prefs(context).edit().putInt("start_interval", seconds).apply();
    }

    public static void setAppActivateInterval(Context context, int seconds) {
        prefs(context).edit().putInt("activate_interval", seconds).apply();
    }

    public static void setUmengChannel(Context context, String channel) {
        prefs(context).edit().putString("channel", channel).apply();
    }
}
