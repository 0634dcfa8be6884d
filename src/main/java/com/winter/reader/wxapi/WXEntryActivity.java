package com.winter.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alretec.reader.login.WeChatLogin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat opens in this package (wxapi.WXEntryActivity) to answer a request: an answer
 * to the sign-in request (SendAuth) goes to WeChatLogin.onAuthResponse, then the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WeChatLogin.getInstance();
        if (!WeChatLogin.api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WeChatLogin.getInstance().onAuthResponse((SendAuth.Resp) resp);
        }
        finish();
    }
}
