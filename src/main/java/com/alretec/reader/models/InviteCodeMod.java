package com.alretec.reader.models;

import android.text.TextUtils;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.util.ReaderUtils;
import com.km.easyhttp.callback.HttpCallback;

/**
 * An invite code that waits for an account: kept under "pending_invite_code" until a signed-in
 * (non-guest) user can submit it, and dropped once the server has taken it (status 0).
 */
public class InviteCodeMod {

    private static final String PENDING_KEY = "pending_invite_code";
    private static InviteCodeMod instance;

    public static synchronized InviteCodeMod getInstance() {
        if (instance == null) {
            instance = new InviteCodeMod();
        }
        return instance;
    }

    public void sendInviteCode() {
        String code = MainApplication.getSharePrefer().getString(PENDING_KEY, "");
        if (TextUtils.isEmpty(code) || !ReaderUtils.isLoggedIn() || ReaderUtils.isGuestMode()) {
            return;
        }
        ServerApi.submitInviteCode(code, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getStatus() == 0) {
                    MainApplication.getSharePrefer().edit().remove(PENDING_KEY).apply();
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
            }
        });
    }

    /** What the invite pages learn of this device (JsToJava.Khaos): its pending invite code, or "". */
    public String KhaosJudgement() {
        return MainApplication.getSharePrefer().getString(PENDING_KEY, "");
    }
}
