/*
 * Handles the server reply to an automatic registration request. A reply with status 1 saves the
 * user and token, clears the saved photo, reinitialises the user state and refreshes the side
 * menu. Any other outcome sets a nonzero error code, and the finally block reports that code with
 * the raw response through MainApplication.reportException. onFailure reports only JSON parsing
 * errors.
 */
package com.alretec.reader.service;

import android.content.Context;
import android.text.TextUtils;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.UserResp;
import com.alretec.reader.frgt.shelf.LeftSlidingMenuFragment;
import com.alretec.reader.login.UserCenterManager;
import com.alretec.reader.util.ReaderUtils;
import com.exception.monitor.api.EMElement;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.km.easyhttp.callback.HttpCallback3;

import org.json.JSONException;

public class AutoRegisterHandler extends HttpCallback3 {

    /**
     * The context comes from MainApplication when the handler is constructed, not from a caller.
     */
    private final Context mContext = MainApplication.getContext();

    @Override
    public void onSuccess(String response) {
        // 0 means success; any other value makes the finally block send a report tagged
        // "auto_register".
        int errorCode = 0;
        try {
            if (!TextUtils.isEmpty(response)) {
                Gson gson = MainApplication.getGson();
                UserResp userResp = gson.fromJson(response, UserResp.class);
                if (gson != null && userResp != null) {
                    // Status 1 is the only reply treated as success; any other status gets its own
                    // error code.
                    if (userResp.getStatus() == 1) {
                        ReaderUtils.saveUser(userResp.getData());
                        //保存Token
                        if (userResp.getData() != null) {
                            UserCenterManager.getInstance().saveAuthorization(userResp.getData().getToken());
                        }
                        //还原用户头像
                        MainApplication.getSharePrefer().edit().putString("photo", "").apply();
                        ReaderUtils.initUserState(mContext);
                        //更新左侧栏信息
                        LeftSlidingMenuFragment.getInstance().refreshMenu();
                    } else {
                        errorCode = 201601;
                    }
                } else {
                    errorCode = 201602;
                }
            } else {
                errorCode = 201603;
            }
            // Runs after both successful and error-coded replies, but is skipped when an exception
            // is thrown above.
            ReaderUtils.finishAutoRegister();
        } catch (Exception e) {
            // Covers parse errors from fromJson as well as failures in the save and refresh calls.
            errorCode = 201604;
            e.printStackTrace();
        } finally {
            if (errorCode != 0) {
                EMElement element = new EMElement();
                element.level = 3;
                element.code = errorCode;
                element.value.put("value", response);
                element.value.put("event", "auto_register");
                MainApplication.reportException(element);
            }
        }
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        int errorCode = 0;
        // Only org.json and Gson syntax errors produce a report; a null throwable or any other
        // failure, such as a network error, is dropped silently.
        if (t != null) {
            if (t instanceof JSONException) {
                errorCode = 201605;
            } else if (t instanceof JsonSyntaxException) {
                errorCode = 201606;
            }
        }
        if (errorCode != 0) {
            EMElement element = new EMElement();
            element.level = 3;
            element.code = errorCode;
            element.value.put("value", strMsg);
            element.value.put("event", "auto_register");
            MainApplication.reportException(element);
        }
    }

    @Override
    public void onFinish() {
        // Adds nothing to the parent's finish handling.
        super.onFinish();
    }
}
