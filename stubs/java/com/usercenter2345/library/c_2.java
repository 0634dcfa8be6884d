// Stand-in for the usercenter2345 account SDK, which no registry serves: the SDK's client. a()
// is the client, a(context, timeout, baseUrl, flag) sets it up, a(token) keeps the token, and
// every other method prepares one ApiRequest (HTTP method, the account server's endpoint, the
// caller's arguments as named fields, the token as a header) that the caller then runs. baseUrl is
// public so that a host can point the client at another account server (the stand-in backend).
package com.usercenter2345.library;

import android.content.Context;
import android.widget.ImageView;

import com.usercenter2345.library.c.a_2;
import com.usercenter2345.library.params.request.ApiRequest;

import java.util.concurrent.TimeUnit;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private Context context;
    public String baseUrl;
    private boolean flag;
    private String token;

    private c_2() {
    }

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(Context context, long timeoutMillis, String baseUrl, boolean flag) {
        this.context = context.getApplicationContext();
        this.baseUrl = baseUrl;
        this.flag = flag;
        a_2.a().a(a_2.a().b().newBuilder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build());
    }

    public void a(String token) {
        this.token = token;
    }

    private ApiRequest get(String path) {
        return request("GET", path);
    }

    private ApiRequest post(String path) {
        return request("POST", path);
    }

    private ApiRequest request(String method, String path) {
        ApiRequest request = new ApiRequest(method, baseUrl, path);
        if (token != null) {
            request.addHeader("Authorization", token);
        }
        return request;
    }

    /**
     * The methods that no built caller uses yet: the stand-in backend has no endpoint for them, so
     * they end in onError (HTTP 404) until their callers come in and name what they do.
     */
    private ApiRequest unnamed(String name, Object... args) {
        ApiRequest request = post("unnamed/" + name);
        for (int i = 0; i < args.length; i++) {
            request.field("p" + (i + 1), args[i]);
        }
        return request;
    }

    /** The captcha image of a session, for an ImageCallback. */
    public ApiRequest a(String sessionId, ImageView view, int defaultDrawable) {
        return get("captcha").field("sid", sessionId).into(view, defaultDrawable);
    }

    /** Checks an authorization token; the answer's cookie is the token to keep. */
    public ApiRequest b(String authorization) {
        return get("token/check").field("token", authorization);
    }

    /** The account of an authorization token (a DataResult). */
    public ApiRequest c(String authorization) {
        return get("user/info").field("token", authorization);
    }

    /** Trades an old sign-in cookie for an authorization token (the answer's cookie). */
    public ApiRequest d(String cookie) {
        return post("cookie/exchange").field("cookie", cookie);
    }

    public ApiRequest e(String s1) {
        return unnamed("e1", s1);
    }

    /** Whether the token's account may change its bound phone. */
    public ApiRequest a(String authorization, String mid) {
        return get("phone/changeable").field("token", authorization).field("mid", mid);
    }

    /** QQ sign-in with the openid and access token that QQ gave. */
    public ApiRequest a(String appId, String openId, String accessToken) {
        return post("oauth/qq/login").field("appid", appId).field("openid", openId).field("access_token", accessToken);
    }

    public ApiRequest b(String s1, String s2, String s3) {
        return unnamed("b3", s1, s2, s3);
    }

    public ApiRequest e(String s1, String s2, String s3) {
        return unnamed("e3", s1, s2, s3);
    }

    /** Whether a phone number has an account (data.status "1") or not ("0"). */
    public ApiRequest h(String sessionId, String appId, String phone) {
        return post("phone/registered").field("sid", sessionId).field("appid", appId).field("phone", phone);
    }

    /** Whether an SMS code to this phone needs a captcha first: code 200 yes, 201 no. */
    public ApiRequest i(String sessionId, String appId, String phone) {
        return get("sms/captchaNeeded").field("sid", sessionId).field("appid", appId).field("phone", phone);
    }

    /** The state that a WeChat sign-in must echo, in data.state; the answer's session id goes with it. */
    public ApiRequest j(String mid, String version, String appId) {
        return post("oauth/weixin/state").field("mid", mid).field("ver", version).field("appid", appId);
    }

    /** Sends an SMS code to the phone of the token's account. */
    public ApiRequest k(String authorization, String mid, String version) {
        return post("sms/sendBound").field("token", authorization).field("mid", mid).field("ver", version);
    }

    /** Signs in (creating the account when the phone has none) with a phone and its SMS code. */
    public ApiRequest a(String sessionId, String mid, String phone, String smsCode) {
        return post("login/phone").field("sid", sessionId).field("mid", mid).field("phone", phone).field("code", smsCode);
    }

    public ApiRequest b(String s1, String s2, String s3, String s4) {
        return unnamed("b4", s1, s2, s3, s4);
    }

    /** Sends an SMS code to a phone that is to be bound to an account. */
    public ApiRequest c(String mid, String sessionId, String phone, String captcha) {
        return post("sms/send").field("mid", mid).field("sid", sessionId).field("phone", phone)
                .field("captcha", captcha).field("purpose", "bind");
    }

    /** The same sign-in as a(4S), for a phone that had no account when its code was asked for. */
    public ApiRequest d(String sessionId, String mid, String phone, String smsCode) {
        return post("login/phone").field("sid", sessionId).field("mid", mid).field("phone", phone).field("code", smsCode);
    }

    public ApiRequest e(String s1, String s2, String s3, String s4) {
        return unnamed("e4", s1, s2, s3, s4);
    }

    public ApiRequest f(String s1, String s2, String s3, String s4) {
        return unnamed("f4", s1, s2, s3, s4);
    }

    /** Binds (or changes) the token's phone to a phone whose SMS code is given. */
    public ApiRequest g(String authorization, String mid, String phone, String smsCode) {
        return request("PUT", "user/phone").field("token", authorization).field("mid", mid).field("phone", phone)
                .field("code", smsCode);
    }

    public ApiRequest j(String s1, String s2, String s3, String s4) {
        return unnamed("j4", s1, s2, s3, s4);
    }

    public ApiRequest m(String s1, String s2, String s3, String s4) {
        return unnamed("m4", s1, s2, s3, s4);
    }

    public ApiRequest n(String s1, String s2, String s3, String s4) {
        return unnamed("n4", s1, s2, s3, s4);
    }

    /** Sends an SMS sign-in code to a phone that has an account (captcha when verify). */
    public ApiRequest a(String sessionId, String appId, String phone, String captcha, boolean verify) {
        return get("sms/send").field("sid", sessionId).field("appid", appId).field("phone", phone)
                .field("captcha", captcha).field("verify", verify).field("purpose", "login");
    }

    /** Sends an SMS sign-up code to a phone that has no account yet (captcha when verify). */
    public ApiRequest b(String sessionId, String appId, String phone, String captcha, boolean verify) {
        return post("sms/send").field("sid", sessionId).field("appid", appId).field("phone", phone)
                .field("captcha", captcha).field("verify", verify).field("purpose", "register");
    }

    /** Sets the token's password (the old one must match when one is set). */
    public ApiRequest c(String authorization, String mid, String oldPassword, String newPassword, boolean flag) {
        return post("user/password").field("token", authorization).field("mid", mid)
                .field("old", oldPassword).field("new", newPassword);
    }

    /** Binds the QQ account (openid, access token) to the token's account. */
    public ApiRequest c(String authorization, String mid, String version, String openId, String accessToken) {
        return post("oauth/qq/bind").field("token", authorization).field("mid", mid).field("ver", version)
                .field("openid", openId).field("access_token", accessToken);
    }

    /** Unbinds "qq" or "weixin" from the token's account, with the SMS code sent to its phone. */
    public ApiRequest d(String authorization, String mid, String version, String type, String smsCode) {
        return post("oauth/unbind").field("token", authorization).field("mid", mid).field("ver", version)
                .field("type", type).field("code", smsCode);
    }

    /** Signs in by name (or phone) and password; a captcha when the server asked for one (code 304). */
    public ApiRequest a(String appId, String sessionId, String username, String password, String captcha, boolean verify) {
        return post("login/password").field("appid", appId).field("sid", sessionId).field("username", username)
                .field("password", password).field("captcha", captcha).field("verify", verify);
    }

    /** WeChat sign-in with the code WeChat gave for the state of the session. */
    public ApiRequest a(String sessionId, String mid, String version, String appId, String state, String code) {
        return post("oauth/weixin/login").field("sid", sessionId).field("mid", mid).field("ver", version)
                .field("appid", appId).field("state", state).field("code", code);
    }

    /** Binds the WeChat account of the code to the token's account. */
    public ApiRequest a(String authorization, String sessionId, String mid, String version, String appId,
                        String state, String code) {
        return post("oauth/weixin/bind").field("token", authorization).field("sid", sessionId).field("mid", mid)
                .field("ver", version).field("appid", appId).field("state", state).field("code", code);
    }
}
