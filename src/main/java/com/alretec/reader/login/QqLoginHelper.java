package com.alretec.reader.login;

import android.app.Activity;

import com.alretec.reader.util.ReaderUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.usercenter2345.library.params.response.CookieResponseParser;

import org.json.JSONObject;

/**
 * Signs in with QQ, or binds QQ to the signed-in account. login() opens QQ; the screen hands QQ's
 * answer (request 11101) to Tencent.onActivityResultData with the same QqLoginListener, which
 * sends the authorization to the user center and reports to its callback; an error or a cancel
 * from QQ ends the callback too (onAfter).
 */
public class QqLoginHelper {
    private static final String APP_ID = "YOUR_QQ_APP_ID";

    /** What the last login() gave: 0 when QQ sign-in went ahead, -1 while an earlier one was still pending. */
    public static int status = -1;

    public static void login(Activity activity, QqLoginListener listener) {
        status = Tencent.createInstance(APP_ID, activity.getApplicationContext()).login(activity, "all", listener);
    }

    /**
     * Binds when a person is signed in (not the device's guest account), as on the account screen;
     * otherwise signs in, as on the login screen, which only guests and signed-out readers see.
     */
    public static class QqLoginListener implements IUiListener {
        private final CookieResponseParser callback;

        public QqLoginListener(CookieResponseParser callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(Object response) {
            JSONObject authorization = (JSONObject) response;
            String openId = authorization.optString("openid");
            String accessToken = authorization.optString("access_token");
            UserCenterManager userCenter = UserCenterManager.getInstance();
            if (ReaderUtils.isLoggedIn() && !ReaderUtils.isGuestMode()) {
                userCenter.postSessionForm(openId, accessToken).execute(callback);
            } else {
                userCenter.postWithAppId(APP_ID, openId, accessToken).execute(callback);
            }
        }

        @Override
        public void onError(UiError error) {
            callback.onError(null, new Exception(error.errorMessage));
            callback.onAfter();
        }

        @Override
        public void onCancel() {
            callback.onCancel();
            callback.onAfter();
        }
    }
}
