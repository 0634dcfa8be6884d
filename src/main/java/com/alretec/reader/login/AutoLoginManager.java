/*
 * Restores a login at startup and keeps the local user state in step with the app backend.
 * autoLogin either posts an anonymous registration or refreshes the stored user-center
 * authorization. After that, refreshUser runs fetchUserCenterData and then syncUserInfo.
 * UserInfoCallback.parseUserInfo saves the backend's reply and notifies the LoginListener. The
 * fetch stores its result in userData and uid, and the later sync and save read them from there.
 * The retry counters are zeroed only in the constructor, so each manager retries at most MAX_RETRY
 * times per counter, and both callbacks share syncFailCount.
 */
package com.alretec.reader.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alretec.reader.MainActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.User;
import com.alretec.reader.entities.UserResp;
import com.alretec.reader.event.BusEvent;
import com.alretec.reader.service.AutoRegisterHandler;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.exception.monitor.api.EMElement;
import com.google.gson.JsonSyntaxException;
import com.usercenter2345.library.bean.AuthResult;
import com.usercenter2345.library.bean.DataResult;
import com.usercenter2345.library.params.response.StatusResponseParser;
import com.usercenter2345.library.params.request.ApiRequest;
import com.winter.reader.R;

import okhttp3.Request;

import org.json.JSONException;

public class AutoLoginManager {
    /**
     * Caps both retry counters. With 3, a failing user-center fetch is reissued after the first,
     * second and third failures. The fourth failure calls onLoginFailure, so there are four
     * attempts in all.
     */
    private static final int MAX_RETRY = 3;

    /**
     * 基础变量
     */
    private Context context;
    /**
     * A subclass of UserInfoCallback, so token-login replies are parsed and saved the same way as
     * sync replies; only its failure handling differs.
     */
    private TokenLoginCallback tokenCallback;   // 使用token登录后台
    private UserInfoCallback userInfoCallback;  // 同步后台用户信息
    private LoginListener listener;

    /**
     * Incremented only in fetchUserCenterData's failure handler, after the retry has been issued.
     */
    private int loginFailCount;     // 登录失败(用户中心)次数

    /**
     * 数据
     */
    private int syncFailCount;      // 同步重试次数
    /**
     * Overwritten on each successful fetch and saved locally only when a sync reply with status 1
     * arrives; it stays null until a fetch succeeds.
     */
    private DataResult userData;    // 用户中心数据
    /**
     * Stays 0 until the first successful fetch, and syncUserInfo sends whatever it holds.
     */
    private int uid;                // 用户id

    /**
     * Both callbacks are built once here and reused by every request and retry, so they all read
     * and update the same counters and fields of this manager.
     */
    public AutoLoginManager() {
        this.context = MainApplication.getContext();
        this.loginFailCount = 0;

        this.syncFailCount = 0;

        this.tokenCallback = new TokenLoginCallback();
        this.userInfoCallback = new UserInfoCallback();
    }


    /**
     * Takes one of three paths. If the device is logged in as its guest, or no "passid" is stored,
     * it runs anonymous registration. Otherwise it logs in through the user center, either by
     * exchanging a stored cookie or by reusing the stored authorization.
     */
    public void autoLogin() {
        final SharedPreferences sharePrefer = MainApplication.getSharePrefer();

        // True only for a logged-in guest. Such a user, like a device with no stored passid, gets
        // a fresh anonymous registration instead of a user-center login.
        boolean isLogin = ReaderUtils.isLoggedIn() && ReaderUtils.isGuestMode();
        // Defaults to 0 when the key is missing, which sends the call to the final
        // anonymous-registration branch.
        int oldId = sharePrefer.getInt("passid", 0);

        if (isLogin) {
            try { // 匿名注册
                // Only a JSONException from building the request is caught here. The reply is
                // handled by AutoRegisterHandler, and nothing in this class learns the outcome.
                com.km.easyhttp.EasyHttp.post(ApiParams.buildAppUrl("v2", "login", "autoRegister"), ApiParams.buildSessionRequest(), new AutoRegisterHandler());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!isLogin && oldId != 0) {
            final UserCenterManager instance = UserCenterManager.getInstance();
            String oldAuthorization = instance.getCookie();
            final String newAuthorization = instance.getAuthorization();
            // A stored cookie with no authorization yet is exchanged for one. Every other
            // combination, including both values empty, goes to the else branch with the stored
            // authorization as it is.
            if (!TextUtils.isEmpty(oldAuthorization) && TextUtils.isEmpty(newAuthorization)) {
                ApiRequest request = instance.getByAction(oldAuthorization);
                // A null request ends the attempt silently, with no report, unlike the else
                // branch.
                if (request != null) {
                    request.execute(new com.usercenter2345.library.params.response.CookieResponseParser() {
                        @Override
                        public void onSuccess(AuthResult authResult) {
                            super.onSuccess(authResult);
                            // Order matters here. The new value must be saved before refreshUser,
                            // because fetchUserCenterData reads the token from storage when it
                            // starts. The cookie is removed afterwards, so the next launch takes
                            // the else branch.
                            instance.saveAuthorization(authResult.cookie);
                            refreshUser(true);
                            instance.clearCookie();
                        }

                        @Override
                        public void onFailure(Request httpRequest, AuthResult authResult) {
                            super.onFailure(httpRequest, authResult);
                            // A 401 is posted as a sticky event, so a subscriber that registers
                            // later still receives it; other failure codes in this branch are
                            // dropped.
                            if (authResult.code == 401) {
                                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new MainActivity.LoginStatusEvent(authResult.code));
                            }
                        }
                    });
                }
            } else {
                ApiRequest request = instance.getUserInfoByCookie(newAuthorization);
                // A missing request is reported along with the token, and the login ends without
                // calling the listener.
                if (request == null) {
                    EMElement element = new EMElement();
                    element.level = 3;
                    element.code = 201702;
                    element.value.put("token", newAuthorization);
                    element.value.put("event", "自动登录");
                    MainApplication.reportException(element);
                    return;
                }
                request.execute(new com.usercenter2345.library.params.response.CookieResponseParser() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        super.onSuccess(authResult);
                        // Same order as the cookie exchange: the refreshed value is stored before
                        // refreshUser reads it back.
                        instance.saveAuthorization(authResult.cookie);
                        refreshUser(true);
                    }

                    @Override
                    public void onFailure(Request httpRequest, AuthResult authResult) {
                        super.onFailure(httpRequest, authResult);
                        if (authResult.code == 401) {
                            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new MainActivity.LoginStatusEvent(authResult.code));
                        }
                        // Every failure in this branch is reported here, after any 401 event has
                        // been posted.
                        EMElement element = new EMElement();
                        element.level = 3;
                        element.code = 201701;
                        element.value.put("response", authResult);
                        element.value.put("event", "自动登录");
                        MainApplication.reportException(element);
                    }

                    /**
                     * 登录异常
                     * @param httpRequest 请求
                     * @param e           异常信息
                     */
                    @Override
                    public void onError(Request httpRequest, Exception e) {
                        super.onError(httpRequest, e);
                        // Only a JSONException (checked first) or another RuntimeException is
                        // reported. A null exception or any other checked type, such as an
                        // IOException, leaves code at 0 and returns quietly.
                        int code = 0;
                        if (e != null) {
                            if (e instanceof JSONException) {
                                code = 201709;
                            } else if (e instanceof RuntimeException) {
                                code = 201710;
                            }
                        }
                        if (code == 0) {
                            return;
                        }
                        EMElement element = new EMElement();
                        element.level = 3;
                        element.code = code;
                        element.value.put("response", e);
                        element.value.put("event", "自动登录");
                        MainApplication.reportException(element);
                    }
                });
            }
        } else {
            try { // 匿名注册
                com.km.easyhttp.EasyHttp.post(ApiParams.buildAppUrl("v2", "login", "autoRegister"), ApiParams.buildSessionRequest(), new AutoRegisterHandler());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拉取用户中心信息，并同步用户信息到后台
     *
     * @param isFirst 为true时在拉取成功后再同步
     */
    public void refreshUser(boolean isFirst) {
        // With isFirst, the sync waits for the fetch to succeed and uses the fresh uid. Without
        // it, both requests go out at once, so the sync sends the uid from the previous fetch (0
        // if there was none), and the new fetch does not sync again.
        if (isFirst) {
            this.fetchUserCenterData(isFirst);
        } else {
            this.fetchUserCenterData(false);// 拉取UserCenter资料
            this.syncUserInfo(this.uid);    // 同步用户信息到后台
        }
    }

    /**
     * 从用户中心登录拉取用户数据
     */
    private void fetchUserCenterData(final boolean isFirst) {
        UserCenterManager instance = UserCenterManager.getInstance();

        // Read from storage at this moment, so any new authorization has to be saved before this
        // call.
        final String token = instance.getAuthorization();
        ApiRequest request = instance.getUserInfoByToken(token);
        // A missing request is reported and stops here; no retry is counted and the listener is
        // not called.
        if (request == null) {
            EMElement element = new EMElement();
            element.level = 3;
            element.code = 201708;
            element.value.put("token", token);
            element.value.put("event", "拉取用户中心数据");
            MainApplication.reportException(element);
            return;
        }
        request.execute(new StatusResponseParser() {
            @Override
            public void onSuccess(DataResult dataResult) {
                super.onSuccess(dataResult);
                // These fields are later read by syncUserInfo, by UserInfoCallback retries and by
                // parseUserInfo.
                userData = dataResult;
                uid = userData.getUid();
                if (isFirst) {
                    syncUserInfo(uid);
                }
            }

            @Override
            public void onFailure(Request httpRequest, DataResult dataResult) {
                super.onFailure(httpRequest, dataResult);
                // Retries always pass true, so a retried fetch syncs on success even when the
                // first call did not. The report below runs on every failure with fail_time
                // already incremented: the first failure reports 1, and the fourth reports 3.
                if (loginFailCount < AutoLoginManager.MAX_RETRY) {
                    fetchUserCenterData(true);
                    loginFailCount++;
                } else if (listener != null) {
                    listener.onLoginFailure();
                }
                EMElement element = new EMElement();
                element.level = 3;
                element.code = 201703;
                element.value.put("response", dataResult);
                element.value.put("fail_time", loginFailCount);
                element.value.put("event", "拉取用户中心数据");
                MainApplication.reportException(element);
            }

            @Override
            public void onError(Request httpRequest, Exception e) {
                super.onError(httpRequest, e);
                // Same filter as in autoLogin's error handler, but with codes of its own.
                int code = 0;
                if (e != null) {
                    if (e instanceof JSONException) {
                        code = 201711;
                    } else if (e instanceof RuntimeException) {
                        code = 201712;
                    }
                }
                if (code == 0) {
                    return;
                }
                EMElement element = new EMElement();
                element.level = 3;
                element.code = code;
                element.value.put("response", e);
                element.value.put("event", "拉取用户中心数据");
                MainApplication.reportException(element);
            }
        });
    }

    /**
     * 同步用户信息
     *
     * @param userId        用户id
     */
    private void syncUserInfo(int userId) {
        UserCenterManager instance = UserCenterManager.getInstance();
        try {
            // The stored authorization is sent as the profile along with the user id. When it is
            // empty, nothing is sent and no callback runs, so the listener hears nothing.
            String userProfile = instance.getAuthorization();
            if (!TextUtils.isEmpty(userProfile)) {
                String url = ApiParams.buildAppUrl("v2", "login", "syncUserInfo");
                com.km.easyhttp.EasyHttp.request(url, ApiParams.buildLoginRequest(userId, userProfile), this.userInfoCallback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用token登录后台
     *
     * @param token 用户令牌
     */
    private void autoLoginWithToken(String token) {
        String url;
        try {
            url = ApiParams.buildControllerUrl("login", "autoLogin");
            // A success goes through the inherited parseUserInfo, and a failure retries through
            // TokenLoginCallback.onFailure.
            com.km.easyhttp.EasyHttp.post(url, ApiParams.buildAccessRequest(token), this.tokenCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * token登录回调
     */
    private class TokenLoginCallback extends UserInfoCallback {
        /**
         * 失败时回调
         *
         * @param throwable 异常类
         * @param s         返回结果
         */
        @Override
        public void onFailure(Throwable throwable, String s) {
            // Re-reads the stored token, or "" if absent, on each retry. Token and sync retries
            // count against one shared limit, and once it is reached this handler neither reports
            // nor calls the listener.
            String token = MainApplication.getSharePrefer().getString("token", "");
            if (AutoLoginManager.this.syncFailCount < AutoLoginManager.MAX_RETRY) {
                AutoLoginManager.this.autoLoginWithToken(token);
                AutoLoginManager.this.syncFailCount++;
            }
        }
    }

    /**
     * 同步用户信息Callback
     */
    private class UserInfoCallback extends com.km.easyhttp.callback.HttpCallback3 {

        /**
         * 成功时回调
         *
         * @param response 请求结果
         */
        @Override
        public void onSuccess(Object response) {
            parseUserInfo((String) response);
        }

        /**
         * code stays 0 on success and skips the report. An empty reply sets 201706 and a status
         * other than 1 sets 201705. Any exception thrown inside the try, including one from the
         * listener or the toast after saving, sets 201704.
         */
        public void parseUserInfo(String userStrInfo) {
            int code = 0;
            try {
                if (!TextUtils.isEmpty(userStrInfo)) {
                    UserResp userResp = MainApplication.getGson().fromJson(userStrInfo, UserResp.class);
                    // On status 1, the user, any user-center data and the logged-in state are
                    // saved before the listener is told. The toast, the sticky event and
                    // onUserSynced follow.
                    if (userResp.getStatus() == 1) {
                        User user = userResp.getData();
                        ReaderUtils.saveUser(user);
                        // Null when no user-center fetch has succeeded yet; the backend user is
                        // saved either way.
                        if (AutoLoginManager.this.userData != null) {
                            ReaderUtils.saveUserCenterInfo(AutoLoginManager.this.userData);
                        }

                        ReaderUtils.initUserState(context);

                        ReaderUtils.markLoggedIn();

                        if (listener != null) {
                            listener.onLoginSuccess();
                        }

                        // A positive first_login value is formatted into the R.string.fi text and
                        // shown as a toast; 0 or less shows nothing.
                        int firstLogin = user.getFirst_login();
                        if (firstLogin > 0) {
                            String format = String.format(context.getResources().getString(R.string.fi), firstLogin);
                            ToastUtil.show(format);
                        }
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new BusEvent(70001));
                        ReaderUtils.onUserSynced();
                    } else {
                        // commit writes the flag synchronously, before the listener is told.
                        MainApplication.getSharePrefer().edit().putBoolean("islogin", false).commit();
                        if (listener != null) {
                            listener.onLoginFailure();
                        }
                        code = 201705;
                    }
                } else {
                    code = 201706;
                }
            } catch (Exception e) {
                code = 201704;
                e.printStackTrace();
            }
            if (code == 0) {
                return;
            }
            EMElement element = new EMElement();
            element.level = 3;
            element.code = code;
            element.value.put("response", userStrInfo);
            element.value.put("event", "拉取小说后台用户数据");
            MainApplication.reportException(element);

        }

        /**
         * 失败时回调
         *
         * @param throwable 异常类
         * @param s         返回结果
         */
        @Override
        public void onFailure(Throwable throwable, String s) {
            // Retries the sync with the current uid until the shared counter reaches MAX_RETRY,
            // then calls onLoginFailure. Only a JSONException or JsonSyntaxException is reported,
            // with fail_time taken after the increment.
            if (AutoLoginManager.this.syncFailCount < AutoLoginManager.MAX_RETRY) {
                AutoLoginManager.this.syncUserInfo(AutoLoginManager.this.uid);
                AutoLoginManager.this.syncFailCount++;
            } else {
                if (listener != null) {
                    listener.onLoginFailure();
                }
            }
            int code = 0;
            if (throwable != null) {
                if (throwable instanceof JSONException) {
                    code = 201704;
                } else if (throwable instanceof JsonSyntaxException) {
                    code = 201713;
                }
            }
            if (code == 0) {
                return;
            }
            EMElement element = new EMElement();
            element.level = 3;
            element.code = code;
            element.value.put("response", s);
            element.value.put("fail_time", syncFailCount);
            element.value.put("event", "拉取小说后台用户数据");
            MainApplication.reportException(element);
        }
    }

    /**
     * 清除登录状态
     */
    private void clearLoginState() {
        ReaderUtils.logout();
    }

    /**
     * Holds one listener, and a later call replaces it. It has to be set before the asynchronous
     * replies arrive in order to receive them.
     */
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public interface LoginListener {
        /**
         * 登录成功时回调
         */
        public void onLoginSuccess();

        /**
         * 登录失败时回调
         */
        public void onLoginFailure();
    }
}
