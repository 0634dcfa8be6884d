// Stand-in for the QQ connect SDK (com.tencent.tauth), which no registry serves: signing in through
// the QQ app. login() opens the QQ app's sign-in for the result REQUEST_LOGIN; the caller hands
// that result to onActivityResultData, which tells the listener: the authorization when QQ
// answered RESULT_OK with an openid and an access_token, onCancel for RESULT_CANCELED, else an
// error. Without the QQ app the listener hears an error at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.mobileqq.action.LOGIN";

    /** Whether a sign-in was opened and its result has not come back yet. */
    private static boolean loginPending;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** 0 when the sign-in went ahead (or its failure went to the listener), -1 while another one is pending. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (loginPending) {
            return -1;
        }
        Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE);
        intent.putExtra("appid", appId);
        intent.putExtra("scope", scope);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-1, "未安装QQ", QQ_PACKAGE));
            return 0;
        }
        loginPending = true;
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /** True when the result was a QQ sign-in's and went to the listener. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        loginPending = false;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String openId = data == null ? null : data.getStringExtra("openid");
        String accessToken = data == null ? null : data.getStringExtra("access_token");
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            listener.onError(new UiError(-6, "授权失败", null));
            return true;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", data.getLongExtra("expires_in", 0L));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
            return true;
        }
        listener.onComplete(response);
        return true;
    }
}
