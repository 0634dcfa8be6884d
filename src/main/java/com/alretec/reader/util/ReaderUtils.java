package com.alretec.reader.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's shared helpers: the signed-in state kept in the default preferences, the device's
 * own id and channel, and the screens that many places open.
 */
public class ReaderUtils {

    private static final String LOGIN_ACTIVITY = "com.alretec.reader.activity.user.LoginActivity";
    private static final String BROWSER_ACTIVITY = "com.alretec.reader.activity.BrowserFrgtActivity";
    private static final String BOOK_DETAIL_ACTIVITY = "com.alretec.reader.bookstore.BookDetailActivity";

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

    /** The signed-in account's passport id; 0 when no one is signed in. */
    public static int getUserId() {
        return prefs().getInt("passid", 0);
    }

    /** Bytes as megabytes with two decimals, e.g. 1572864 -> "1.50". */
    public static String formatSize(long bytes) {
        return String.format(Locale.US, "%.2f", bytes / 1048576f);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Counts an event in the analytics. */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Asks the reader to sign in. "登录" opens the login screen, which opens target afterwards (with
     * the extra URL parameters when hasExtraParams); "取消", or leaving the dialog when cancelable,
     * also closes the activity when finishOnCancel.
     */
    public static void showLoginDialog(final Activity activity, final boolean finishOnCancel, final Intent target,
                                       final boolean hasExtraParams, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("请先登录")
                .setCancelable(cancelable)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent login = new Intent();
                        login.setClassName(activity, LOGIN_ACTIVITY);
                        if (target != null && target.getComponent() != null) {
                            login.putExtras(target);
                            login.putExtra("login_intent_target", target.getComponent().getClassName());
                            login.putExtra("login_intent_hasExtraParams", hasExtraParams);
                        }
                        if (login.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(login);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (finishOnCancel) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    private static long lastClickTime;

    /**
     * True when the previous call came less than interval milliseconds ago, so a quick second tap
     * is dropped. Every call counts as a click.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }

    /** Milliseconds since the epoch in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd". */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Opens the VIP recharge page (vip/chooseMoney) in the app's browser screen. */
    public static void openVipRecharge(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, BROWSER_ACTIVITY);
        intent.putExtra("url", ApiParams.buildControllerUrl("vip", "chooseMoney") + ApiParams.buildAmpersandParam());
        context.startActivity(intent);
    }

    /** Opens the detail screen of the book with this url id. */
    public static void openBookDetail(Context context, String bookId) {
        Intent intent = new Intent();
        intent.setClassName(context, BOOK_DETAIL_ACTIVITY);
        intent.putExtra("detail_book_url_id", bookId);
        context.startActivity(intent);
    }
}
