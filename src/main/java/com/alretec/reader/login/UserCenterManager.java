/*
 * Wraps a single user-center library instance behind an application-wide singleton. init must run
 * once before any other instance method. It configures the library and rebuilds its OkHttpClient
 * with a network interceptor that adds the User-Agent from buildUserAgent to each request. The
 * authorization and cookie are kept in the application's SharedPreferences under "AUTHORIZATION"
 * and "Cookie", and the session builders read the authorization from there at call time. The other
 * methods forward their arguments, often adding APP_MID and the inner version code, and return the
 * ApiRequest that callers then execute.
 */
package com.alretec.reader.login;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.util.DeviceUtils;
import com.alretec.reader.util.ReaderUtils;
import com.usercenter2345.library.params.request.ApiRequest;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class UserCenterManager {
    /**
     * Sent as the mid field of the User-Agent and passed to many of the request builders below.
     */
    public static final String APP_MID = "YOUR_APP_MID";
    private static UserCenterManager instance = null;
    /**
     * Guards the lazy creation in getInstance.
     */
    private static final ReentrantLock instanceLock = new ReentrantLock();
    private com.usercenter2345.library.c_2 userCenter;
    /**
     * Set once by init and never cleared, so later init calls do nothing.
     */
    private boolean initialized = false;
    public static final String USER_AGENT_HEADER = "User-Agent";
    private Context context;

    private UserCenterManager() {
    }

    /**
     * The lock is taken on every call and covers both the null check and the creation, so
     * concurrent first calls still produce one instance.
     */
    public static UserCenterManager getInstance() {
        try {
            instanceLock.lock();

            if (UserCenterManager.instance == null) {
                UserCenterManager.instance = new UserCenterManager();
            }
        } finally {
            instanceLock.unlock();
        }

        return UserCenterManager.instance;
    }

    /**
     * The context from the first call is the one kept for the User-Agent; contexts passed to later
     * calls are dropped.
     */
    public final void init(Context context) {
        if (!this.initialized) {
            com.usercenter2345.library.d_2.j = false;
            com.usercenter2345.library.d_2.k = false;
            this.userCenter = com.usercenter2345.library.c_2.a();
            userCenter.a(context, 30 * 1000L, "https://account.example/", true);
            this.initialized = true;
            this.context=context;
            UserAgentInterceptor userAgentInterceptor=new UserAgentInterceptor();
            // newBuilder copies the existing client's settings, so the interceptor is added on top
            // of that configuration before the copy is passed back to the same holder.
            OkHttpClient client = com.usercenter2345.library.c.a_2.a().b()
                    .newBuilder()
                    .addNetworkInterceptor(userAgentInterceptor)
                    .build();
            com.usercenter2345.library.c.a_2.a().a(client);

        }
    }

    /**
     * 为每个请求替换User-Agent请求头
     */
    private final class UserAgentInterceptor implements Interceptor {
        private static final String USER_AGENT_HEADER="User-Agent";

        /**
         * Removing the header before adding it leaves exactly one User-Agent. As a network
         * interceptor, it rebuilds the value from the stored context for each request that reaches
         * the network.
         */
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request requestWithUserAgent = originalRequest.newBuilder()
                    .removeHeader(USER_AGENT_HEADER)
                    .addHeader(USER_AGENT_HEADER,buildUserAgent(context, null))
                    .build();
            return chain.proceed(requestWithUserAgent);
        }
    }

    /**
     * Hands the authorization to the library instance only; unlike saveAuthorization, it writes
     * nothing to storage.
     */
    public final void setToken(String authorization) {
        this.userCenter.a(authorization);
    }

    /**
     * Returns "" when nothing has been saved, and AutoLoginManager treats "" as no authorization.
     */
    public final String getAuthorization() {
        return MainApplication.getSharePrefer().getString("AUTHORIZATION", "");
    }

    public final String getCookie() {
        return MainApplication.getSharePrefer().getString("Cookie", "");
    }

    /**
     * commit writes synchronously and returns whether the removal was stored.
     */
    public final boolean clearCookie() {
        return MainApplication.getSharePrefer().edit().remove("Cookie").commit();
    }

    /**
     * The synchronous commit means an immediate read sees the new value, which AutoLoginManager
     * relies on before calling refreshUser.
     */
    public final void saveAuthorization(String authorization) {
        MainApplication.getSharePrefer().edit().putString("AUTHORIZATION", authorization).commit();
    }

    /**
     * This and every builder below throw a NullPointerException if init has not run, because
     * userCenter stays null until then.
     */
    public final ApiRequest getUserInfoByToken(String authorization) {
        return this.userCenter.c(authorization);
    }

    public final ApiRequest getUserInfoByCookie(String urlEncodeCookie) {
        return this.userCenter.b(urlEncodeCookie);
    }

    public final ApiRequest loadImage(String url, ImageView view, int defaultDrawable) {
        return this.userCenter.a(url, view, defaultDrawable);
    }

    public ApiRequest postForm(String url, String params, String form) {
        return this.userCenter.h(url, params, form);
    }

    public ApiRequest getForm(String url, String params, String form) {
        return this.userCenter.i(url, params, form);
    }

    public final ApiRequest postSignedForm(String url, String authorization, String params, String form, String extra, boolean verifySid) {
        return this.userCenter.a(url, authorization, params, form, extra, verifySid);
    }

    public final ApiRequest postWithAppId(String url, String params, String form) {
        return this.userCenter.a(url, params, form);
    }

    public final ApiRequest postWithUserAgent(String url, String params, String form) {
        return this.userCenter.c(url, APP_MID, params, form, true);
    }

    public final ApiRequest getWithUserAgent(String url, String params, String form) {
        return this.userCenter.b(APP_MID, url, params, form);
    }

    public ApiRequest postAuthed(String url, String params, String form, String authorization, boolean verifySid) {
        return this.userCenter.b(url, params, form, authorization, verifySid);
    }

    public final ApiRequest getAuthed(String url, String params, String form, String authorization, boolean verifySid) {
        return this.userCenter.a(url, params, form, authorization, verifySid);
    }

    public final ApiRequest postBookRequest(String url, String params, String form) {
        return this.userCenter.c(APP_MID, url, params, form);
    }

    public final ApiRequest getBookRequest(String url, String params, String form) {
        return this.userCenter.d(url, APP_MID, params, form);
    }

    public final ApiRequest postVersioned(String url, String params, String form) {
        return this.userCenter.a(url, APP_MID, params, form);
    }

    public final ApiRequest postUpdate(String url, String params, String updatePath, String updateUrl) {
        return this.userCenter.j(url, params, updatePath, updateUrl);
    }

    public final ApiRequest getByName(String url, String params) {
        return this.userCenter.b(url, APP_MID, params);
    }

    public final ApiRequest getSession(String url, String params, String form) {
        return this.userCenter.f(url, APP_MID, params, form);
    }

    public final ApiRequest getByAction(String authorization) {
        return this.userCenter.d(authorization);
    }

    public final ApiRequest getUserRequest(String authorization) {
        return this.userCenter.e(authorization);
    }

    /**
     * The version code becomes a decimal string through concatenation, so 57 is sent as "57".
     */
    public final ApiRequest postSimple(String url) {
        return this.userCenter.j(APP_MID, "" + MainApplication.INNER_VERSION_CODE, url);
    }

    public ApiRequest postVersionedSigned(String url, String params, String form, String authorization) {
        return this.userCenter.a(url, APP_MID, "" + MainApplication.INNER_VERSION_CODE, params, form, authorization);
    }

    /**
     * These session builders read the stored authorization when they are called, so a value saved
     * just before the call is the one that gets sent.
     */
    public ApiRequest postSessionForm(String url, String form) {
        return this.userCenter.c(getAuthorization(), APP_MID, "" + MainApplication.INNER_VERSION_CODE, url, form);
    }

    public ApiRequest postSessionSigned(String url, String params, String form, String authorization) {
        return this.userCenter.a(getAuthorization(), url, APP_MID, "" + MainApplication.INNER_VERSION_CODE, params, form, authorization);
    }

    public ApiRequest postSessionAction(String url) {
        return this.userCenter.m(getAuthorization(), APP_MID, "" + MainApplication.INNER_VERSION_CODE, url);
    }

    public ApiRequest deleteSessionAction(String url) {
        return this.userCenter.n(getAuthorization(), APP_MID, "" + MainApplication.INNER_VERSION_CODE, url);
    }

    public ApiRequest getSessionDefault() {
        return this.userCenter.k(getAuthorization(), APP_MID, "" + MainApplication.INNER_VERSION_CODE);
    }

    public ApiRequest postSessionByName(String url, String name) {
        return this.userCenter.d(getAuthorization(), APP_MID, "" + MainApplication.INNER_VERSION_CODE, url, name);
    }

    public final ApiRequest getByKey(String url) {
        return this.userCenter.a(url, APP_MID);
    }

    public final ApiRequest postByName(String url, String params) {
        return this.userCenter.e(url, APP_MID, params);
    }

    public final ApiRequest deleteRequest(String url, String params, String form) {
        return this.userCenter.e(url, APP_MID, params, form);
    }

    public final ApiRequest putRequest(String url, String params, String form) {
        return this.userCenter.g(url, APP_MID, params, form);
    }

    /**
     * Joins the fields with &. With SDK "23" and release "6.0", the middle part reads 23,6.0. The
     * result always ends with sdk_version=and_2.0.0&action= followed by searchString, which prints
     * as null when null is passed.
     */
    public final String buildUserAgent(Context context, String searchString) {
        StringBuilder userAgent = new StringBuilder();

        userAgent.append("mid=").append(APP_MID).append("&");
        userAgent.append("version_code=" + MainApplication.INNER_VERSION_CODE + "&");
        userAgent.append("version_name=" + DeviceUtils.getVersionName(context)).append("&");
        userAgent.append("channel=" + ReaderUtils.getChannel(context)).append("&");
        userAgent.append(Build.VERSION.SDK + "," + Build.VERSION.RELEASE).append("&");
        userAgent.append("sdk_version=and_2.0.0").append("&");
        userAgent.append("action=" + searchString);

        return userAgent.toString();
    }
}
