package com.alretec.reader.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alretec.reader.app.MainApplication;

import java.io.File;
import java.util.UUID;

/**
 * The app's shared helpers: the signed-in state kept in the default preferences, the device's
 * own id and channel, and the screens that many places open.
 */
public class ReaderUtils {

    private static SharedPreferences prefs() {
        return MainApplication.getSharePrefer();
    }

    /** Set by a finished login (AutoLoginManager, LoginActivity) and cleared by logout. */
    public static boolean isLoggedIn() {
        return prefs().getBoolean("islogin", false);
    }

    /** An automatically registered account stands for a guest, not a person who signed in. */
    public static boolean isGuestMode() {
        return prefs().getInt("is_auto_register", 0) == 1;
    }

    public static boolean isPhoneBound() {
        return !StringUtils.isEmpty(prefs().getString("phone", ""));
    }

    /** Reading records follow the account to the cloud unless the user turned that off. */
    public static boolean isSyncEnabled() {
        return prefs().getBoolean("sync_recent", true);
    }

    /** A random id made on first use and kept; it names this installation to the servers. */
    public static synchronized String getUuid() {
        String uuid = prefs().getString("device_uuid", "");
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            prefs().edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }

    /** The distribution channel read at start, or the one the package gives. */
    public static String getChannel(Context context) {
        if (MainApplication.UMENG_CHANNEL != null) {
            return MainApplication.UMENG_CHANNEL;
        }
        return com.channel.reader.util.ChannelHelper.getChannel(context, "unknown");
    }

    /** Hands a downloaded package to the system installer. */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
