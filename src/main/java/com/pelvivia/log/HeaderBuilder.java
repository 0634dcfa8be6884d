/*
 * Builds the JSON header that identifies the device and app in each statistics report, and keeps
 * the values the report flow carries between sends in the PrefsUtil preferences. The header reads
 * those values back. These are the installation's device id, the start and activation codes, the
 * server start and activate times, the next activation interval and the body of a refused report.
 * Setters commit synchronously, so a header built right after a setter already carries the new
 * value. Until a value is stored, the codes and times read as 0 and the pending body as "".
 */
package com.pelvivia.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pelvivia.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The header of every statistics report (which device and app it comes from, and what the server
 * has acknowledged), and the codes and times kept between reports.
 */
public class HeaderBuilder {

    public static JSONObject buildHeader(Context context) {
        // The project comes from the manifest meta-data TJ_project_name, and is "" when that entry
        // is absent.
        return buildProjectHeader(context, Statistics.getAppTJParam(context, "project_name"));
    }

    public static JSONObject buildProjectHeader(Context context, String projectName) {
        JSONObject header = new JSONObject();
        try {
            header.put("device_id", deviceId(context));
            header.put("project", projectName);
            header.put("package", context.getPackageName());
            // Caught apart from the rest, so an unknown package only drops the two version fields
            // while the remaining fields are still filled.
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                header.put("version_name", info.versionName);
                header.put("version_code", info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Reads "" when no channel has been stored under this key in these preferences.
            header.put("channel", PrefsUtil.getPreferences(context).getString("channel", ""));
            header.put("os_version", Build.VERSION.RELEASE);
            header.put("model", Build.MODEL);
            header.put("start_code", getStartCode(context));
            header.put("activate_code", getActivateCode(context));
            // Server seconds stored by DateUtil.updateStartTime; 0 until a start report is
            // accepted.
            header.put("start_time", getServerStartTime(context));
            header.put("activate_time", PrefsUtil.getPreferences(context).getLong("server_activate_time", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header;
    }

    /** An id made once for this installation. */
    private static synchronized String deviceId(Context context) {
        SharedPreferences preferences = PrefsUtil.getPreferences(context);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public static int getStartCode(Context context) {
        return PrefsUtil.getPreferences(context).getInt("start_code", 0);
    }

    public static void setStartCode(Context context, int code) {
        PrefsUtil.getPreferences(context).edit().putInt("start_code", code).commit();
    }

    public static int getActivateCode(Context context) {
        return PrefsUtil.getPreferences(context).getInt("activate_code", 0);
    }

    public static void setActivateCode(Context context, int code) {
        PrefsUtil.getPreferences(context).edit().putInt("activate_code", code).commit();
    }

    /** The server time (seconds) of the accepted start report; 0 before it. */
    public static long getServerStartTime(Context context) {
        return PrefsUtil.getPreferences(context).getLong("server_start_time", 0);
    }

    /** How long after the start the activation is due: the interval and its unit (see DeviceUtil.isIntervalPassed). */
    public static void setNextActivate(Context context, int interval, int type) {
        PrefsUtil.getPreferences(context).edit().putInt("next_activate_interval", interval)
                .putInt("next_activate_type", type).commit();
    }

    public static int getNextActivateInterval(Context context) {
        // Defaults of interval 2 and type 1 mean 2 days under DeviceUtil.isIntervalPassed: 2 ×
        // 86400 = 172800 seconds after the server time.
        return PrefsUtil.getPreferences(context).getInt("next_activate_interval", 2);
    }

    public static int getNextActivateType(Context context) {
        return PrefsUtil.getPreferences(context).getInt("next_activate_type", 1);
    }

    /** The body of a start or activation report that was not accepted; "" when none waits. */
    public static void savePendingBody(Context context, String body) {
        // Storing "" marks that no body waits, because getPendingBody reads that value as none.
        PrefsUtil.getPreferences(context).edit().putString("pending_body", body).commit();
    }

    public static String getPendingBody(Context context) {
        return PrefsUtil.getPreferences(context).getString("pending_body", "");
    }
}
