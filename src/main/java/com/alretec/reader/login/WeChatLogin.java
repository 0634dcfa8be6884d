/*
 * Runs WeChat authorization for either login or account binding, one flow at a time, in a shared
 * singleton. loginWithWeChat or bindWeChat records the action. startAuth then fetches a state
 * value and a session id from the user center, and sendAuthRequest opens WeChat with that state.
 * The WeChat reply must be passed to onAuthResponse, which checks the state and sends the returned
 * code to the user center through the caller's CookieResponseParser. Each new start overwrites
 * action, callback, state and authToken, so a second start before the reply replaces the first.
 */
package com.alretec.reader.login;

import android.app.Activity;

import com.alretec.reader.adapter.user.ActivityLoadingCallback;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.usercenter2345.library.bean.AuthResult;
import com.usercenter2345.library.params.response.CookieResponseParser;
import com.winter.reader.R;

import okhttp3.Request;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLogin {
    /**
     * Created by the constructor, so it is null until getInstance has been called once.
     */
    public static IWXAPI api;
    private final static String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int ACTION_LOGIN = 1;
    private static final int ACTION_BIND = 2;
    private static WeChatLogin instance = null;

    private int action;
    private CookieResponseParser callback;
    private String state;
    private String authToken;

    /**
     * The instance is created on first use without any lock.
     */
    public static WeChatLogin getInstance() {
        if (WeChatLogin.instance == null) {
            WeChatLogin.instance = new WeChatLogin();
        }

        return WeChatLogin.instance;
    }

    private WeChatLogin() {
        WeChatLogin.api = WXAPIFactory.createWXAPI(MainApplication.getContext(), WeChatLogin.APP_ID, true);
    }

    public void loginWithWeChat(Activity source, CookieResponseParser callback) {
        this.action = ACTION_LOGIN;
        this.startAuth(source, callback);
    }

    public void bindWeChat(Activity source, CookieResponseParser callback) {
        this.action = ACTION_BIND;
        this.startAuth(source, callback);
    }

    private void startAuth(Activity source, CookieResponseParser callback) {
        if (!WeChatLogin.api.isWXAppInstalled()) {
            ToastUtil.show("您还未安装微信客户端");
        } else {
            // Cleared before each request so a state left from an earlier attempt no longer
            // applies.
            this.state = "";
            this.authToken = "";
            this.callback = callback;
            UserCenterManager.getInstance().postSimple(WeChatLogin.APP_ID).execute(new ActivityLoadingCallback(source, "微信登录跳转中...") {
                @Override
                public void onSuccess(AuthResult result) {
                    if (result.code == 200) {
                        try {
                            // The JSON in result.body must have a "state" key. Bad JSON or a missing
                            // key shows a toast, and WeChat is never opened.
                            JSONObject tmpData = new JSONObject(result.body);
                            WeChatLogin.this.state = tmpData.getString("state");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show("数据异常");
                            return;
                        }
                        // Kept for onAuthResponse, which sends it as the first argument of the
                        // login or bind request.
                        WeChatLogin.this.authToken = result.sessionId;
                        WeChatLogin.this.sendAuthRequest();
                    } else {
                        ToastUtil.show("请求异常");
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    // An IOException and any other error show different string resources.
                    if (e instanceof IOException) {
                        ToastUtil.show(R.string.hh);
                    } else {
                        ToastUtil.show(R.string.ix);
                    }
                }
            });
        }
    }

    private void sendAuthRequest() {
        // The app is registered again before each request is sent.
        WeChatLogin.api.registerApp(WeChatLogin.APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = this.state;
        WeChatLogin.api.sendReq(req);
    }

    public void onAuthResponse(SendAuth.Resp resp) {
        // Any error code not listed here is ignored without a toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtil.show("用户认证失败");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                ToastUtil.show("不支持");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.show("用户取消");
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The returned state must equal the one stored by startAuth; a mismatch or a null
                // state shows a toast and sends nothing.
                if (this.state != null && this.state.equals(resp.state)) {
                    if (this.action == ACTION_LOGIN) {
                        // The callback stored by startAuth receives the user-center reply for both
                        // login and bind.
                        UserCenterManager.getInstance().postVersionedSigned(this.authToken, WeChatLogin.APP_ID, this.state, resp.code).execute(this.callback);
                    } else if (this.action == ACTION_BIND) {
                        UserCenterManager.getInstance().postSessionSigned(this.authToken, WeChatLogin.APP_ID, this.state, resp.code).execute(this.callback);
                    }
                } else {
                    ToastUtil.show("登录校验失败");
                }
                break;
        }
    }

    public void openWeChatApp() {
        // A toast appears when WeChat is not installed or cannot be opened.
        if (!WeChatLogin.api.isWXAppInstalled()) {
            ToastUtil.show("您还未安装微信客户端");
        } else if (!WeChatLogin.api.openWXApp()) {
            ToastUtil.show("打开微信失败");
        }
    }
}
