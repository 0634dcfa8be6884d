// Stand-in for the usercenter2345 account SDK, which no registry serves: the SDK's client. a()
// is the client, a(context, timeout, baseUrl, flag) sets it up, a(token) keeps the token, and
// every other method prepares one ApiRequest (HTTP method, base address, token, arguments) that the
// caller then runs.
package com.usercenter2345.library;

import android.content.Context;
import android.widget.ImageView;

import com.usercenter2345.library.c.a_2;
import com.usercenter2345.library.params.request.ApiRequest;

import java.util.concurrent.TimeUnit;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private Context context;
    private String baseUrl;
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

    private ApiRequest get(Object... args) {
        return new ApiRequest("GET", baseUrl, token, args);
    }

    private ApiRequest post(Object... args) {
        return new ApiRequest("POST", baseUrl, token, args);
    }

    public ApiRequest a(String url, ImageView view, int defaultDrawable) {
        return get(url);
    }

    public ApiRequest b(String cookie) {
        return get(cookie);
    }

    public ApiRequest c(String authorization) {
        return get(authorization);
    }

    public ApiRequest d(String authorization) {
        return get(authorization);
    }

    public ApiRequest e(String authorization) {
        return get(authorization);
    }

    public ApiRequest a(String s1, String s2) {
        return get(s1, s2);
    }

    public ApiRequest a(String s1, String s2, String s3) {
        return post(s1, s2, s3);
    }

    public ApiRequest b(String s1, String s2, String s3) {
        return get(s1, s2, s3);
    }

    public ApiRequest e(String s1, String s2, String s3) {
        return post(s1, s2, s3);
    }

    public ApiRequest h(String s1, String s2, String s3) {
        return post(s1, s2, s3);
    }

    public ApiRequest i(String s1, String s2, String s3) {
        return get(s1, s2, s3);
    }

    public ApiRequest j(String s1, String s2, String s3) {
        return post(s1, s2, s3);
    }

    public ApiRequest k(String s1, String s2, String s3) {
        return get(s1, s2, s3);
    }

    public ApiRequest a(String s1, String s2, String s3, String s4) {
        return post(s1, s2, s3, s4);
    }

    public ApiRequest b(String s1, String s2, String s3, String s4) {
        return get(s1, s2, s3, s4);
    }

    public ApiRequest c(String s1, String s2, String s3, String s4) {
        return post(s1, s2, s3, s4);
    }

    public ApiRequest d(String s1, String s2, String s3, String s4) {
        return get(s1, s2, s3, s4);
    }

    public ApiRequest e(String s1, String s2, String s3, String s4) {
        return new ApiRequest("DELETE", baseUrl, token, s1, s2, s3, s4);
    }

    public ApiRequest f(String s1, String s2, String s3, String s4) {
        return get(s1, s2, s3, s4);
    }

    public ApiRequest g(String s1, String s2, String s3, String s4) {
        return new ApiRequest("PUT", baseUrl, token, s1, s2, s3, s4);
    }

    public ApiRequest j(String s1, String s2, String s3, String s4) {
        return post(s1, s2, s3, s4);
    }

    public ApiRequest m(String s1, String s2, String s3, String s4) {
        return post(s1, s2, s3, s4);
    }

    public ApiRequest n(String s1, String s2, String s3, String s4) {
        return new ApiRequest("DELETE", baseUrl, token, s1, s2, s3, s4);
    }

    public ApiRequest a(String s1, String s2, String s3, String s4, boolean b) {
        return get(s1, s2, s3, s4, b);
    }

    public ApiRequest b(String s1, String s2, String s3, String s4, boolean b) {
        return post(s1, s2, s3, s4, b);
    }

    public ApiRequest c(String s1, String s2, String s3, String s4, boolean b) {
        return post(s1, s2, s3, s4, b);
    }

    public ApiRequest c(String s1, String s2, String s3, String s4, String s5) {
        return post(s1, s2, s3, s4, s5);
    }

    public ApiRequest d(String s1, String s2, String s3, String s4, String s5) {
        return post(s1, s2, s3, s4, s5);
    }

    public ApiRequest a(String s1, String s2, String s3, String s4, String s5, boolean b) {
        return post(s1, s2, s3, s4, s5, b);
    }

    public ApiRequest a(String s1, String s2, String s3, String s4, String s5, String s6) {
        return post(s1, s2, s3, s4, s5, s6);
    }

    public ApiRequest a(String s1, String s2, String s3, String s4, String s5, String s6, String s7) {
        return post(s1, s2, s3, s4, s5, s6, s7);
    }
}
