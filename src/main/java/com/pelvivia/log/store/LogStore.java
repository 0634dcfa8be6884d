/*
 * Keeps the statistics data that waits to be sent as JSON text in the PrefsUtil preferences, with
 * commit so each write is on disk before the method returns. Only one launch is current at a time:
 * saveSession overwrites the last one, and the session getters and the status setter act only when
 * given that current id. Actions and errors are stored as JSON arrays and the other data as one
 * object. Readers turn a missing or unparsable value into an empty array or null instead of
 * throwing.
 */
package com.pelvivia.log.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvivia.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What waits to be sent, kept in the statistics preferences: the current launch (its session id,
 * start time and status: 0 not sent yet, 1 sent), the actions (each with a "type"), the other
 * object and the errors.
 */
public class LogStore {

    public static void saveSession(Context context, String sessionId, long time) {
        // A new launch always starts at status 0, not sent; LaunchTracker's sender thread sets 1
        // once its send succeeds.
        PrefsUtil.getPreferences(context).edit().putString("session_id", sessionId)
                .putLong("session_time", time).putInt("session_status", 0).commit();
    }

    public static void setSessionStatus(Context context, String sessionId, int status) {
        // A late success for an earlier launch is ignored once saveSession has made a newer launch
        // current.
        if (sessionId != null && sessionId.equals(PrefsUtil.getPreferences(context).getString("session_id", null))) {
            PrefsUtil.getPreferences(context).edit().putInt("session_status", status).commit();
        }
    }

    /** The start time of the session if it is the current launch, else 0. */
    public static long getSessionTime(Context context, String sessionId) {
        SharedPreferences preferences = PrefsUtil.getPreferences(context);
        return sessionId != null && sessionId.equals(preferences.getString("session_id", null))
                ? preferences.getLong("session_time", 0) : 0;
    }

    /** The status of the session if it is the current launch, else 1 (nothing to send). */
    public static int getSessionStatus(Context context, String sessionId) {
        SharedPreferences preferences = PrefsUtil.getPreferences(context);
        // Answering 1 for any other id means rows for a replaced session are recorded as already
        // sent.
        return sessionId != null && sessionId.equals(preferences.getString("session_id", null))
                ? preferences.getInt("session_status", 0) : 1;
    }

    public static JSONArray getActions(Context context) {
        String actions = PrefsUtil.getPreferences(context).getString("actions", null);
        try {
            // Stored text that fails to parse gives an empty array, the same as no actions.
            return actions == null ? new JSONArray() : new JSONArray(actions);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static JSONArray getActionsByType(Context context, int type) {
        JSONArray all = getActions(context);
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject action = all.optJSONObject(i);
            // optInt gives 0 when "type" is missing, so such actions match type 0: for
            // [{type:3},{}] type 0 returns [{}].
            if (action != null && action.optInt("type") == type) {
                result.put(action);
            }
        }
        return result;
    }

    public static void clearActions(Context context) {
        PrefsUtil.getPreferences(context).edit().remove("actions").commit();
    }

    /**
     * The lock orders concurrent calls of this read-modify-write. Entries that are not objects are
     * kept: clearing type 3 from [{type:3},{type:1},"x"] stores [{type:1},"x"].
     */
    public static synchronized void clearActionsByType(Context context, int type) {
        JSONArray all = getActions(context);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject action = all.optJSONObject(i);
            if (action == null || action.optInt("type") != type) {
                kept.put(all.opt(i));
            }
        }
        // When nothing is kept this stores "[]" rather than removing the key; getActions reads
        // both the same way.
        PrefsUtil.getPreferences(context).edit().putString("actions", kept.toString()).commit();
    }

    /** The other object, or null when there is none. */
    public static JSONObject getOther(Context context) {
        String other = PrefsUtil.getPreferences(context).getString("other", null);
        try {
            // null both when nothing is stored and when the stored text is not a JSON object.
            return other == null ? null : new JSONObject(other);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void clearOther(Context context) {
        PrefsUtil.getPreferences(context).edit().remove("other").commit();
    }

    public static JSONArray getErrors(Context context) {
        String errors = PrefsUtil.getPreferences(context).getString("errors", null);
        try {
            return errors == null ? new JSONArray() : new JSONArray(errors);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static void clearErrors(Context context) {
        PrefsUtil.getPreferences(context).edit().remove("errors").commit();
    }
}
