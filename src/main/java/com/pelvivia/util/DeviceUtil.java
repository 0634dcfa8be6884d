package com.pelvivia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Network state, the send mode (which SIM the reports go out for), and the mode 3 flags. */
public class DeviceUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Connected over Wi-Fi or mobile data, the networks that reach the internet. */
    public static boolean isInternetAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /** The SIM in the phone (its operator code), or "" without a ready SIM. */
    private static String currentSim(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null || manager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return "";
        }
        String operator = manager.getSimOperator();
        return operator == null ? "" : operator;
    }

    /**
     * 1: a SIM, the one of the first accepted report (or none reported yet); 2: no SIM; 3: another
     * SIM than the reported one, which gets its own start and activation (the flags).
     */
    public static int getSendMode(Context context) {
        String sim = currentSim(context);
        if (sim.length() == 0) {
            return 2;
        }
        String reported = PrefsUtil.getPreferences(context).getString("reported_sim", null);
        return reported == null || reported.equals(sim) ? 1 : 3;
    }

    /** Keeps the SIM that an accepted start or activation was sent for. */
    public static void onSendSuccess(Context context) {
        SharedPreferences preferences = PrefsUtil.getPreferences(context);
        if (preferences.getString("reported_sim", null) == null || getSendMode(context) == 3) {
            preferences.edit().putString("reported_sim", currentSim(context)).commit();
        }
    }

    public static int getStartFlag(Context context) {
        return PrefsUtil.getPreferences(context).getInt("start_flag", 0);
    }

    public static void setStartFlag(Context context) {
        PrefsUtil.getPreferences(context).edit().putInt("start_flag", 1).commit();
    }

    public static int getActivateFlag(Context context) {
        return PrefsUtil.getPreferences(context).getInt("activate_flag", 0);
    }

    public static void setActivateFlag(Context context) {
        PrefsUtil.getPreferences(context).edit().putInt("activate_flag", 1).commit();
    }

    /**
     * Whether the interval has passed since the server time (seconds). The type is the unit: 1
     * days, 2 hours, otherwise minutes. No server time yet means not passed.
     */
    public static boolean isIntervalPassed(long since, int interval, int type) {
        if (since <= 0) {
            return false;
        }
        long unit = type == 1 ? 24 * 60 * 60 : type == 2 ? 60 * 60 : 60;
        return System.currentTimeMillis() / 1000 - since >= interval * unit;
    }
}
