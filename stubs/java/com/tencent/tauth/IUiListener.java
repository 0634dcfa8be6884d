// Stand-in for the QQ connect SDK (com.tencent.tauth), which no registry serves: what a QQ
// sign-in tells its caller: the authorization (a JSONObject with openid and access_token), an
// error, or that the person cancelled.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
