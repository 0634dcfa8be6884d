/*
 * Drives the sign-in screen: a ViewFlipper holds a phone page for SMS-code login and an account
 * page for username, password and an optional captcha, while separate buttons start QQ and WeChat
 * login. Phone login runs in a fixed order: checkPhoneRegistered asks whether the number exists,
 * verifyPhoneAccount decides whether a captcha dialog is needed, submitVerification sends the SMS
 * and starts the countdown, and loginWithPhoneCode submits the code; sessionToken and isNewUser
 * carry state between these steps. Each success path stores the returned cookie and calls
 * fetchUserCenterInfo, whose result feeds syncUserInfo, and LoginCallback then saves the user,
 * resets local caches and posts events. Both remote steps retry up to three times using
 * userCenterUid. The last step posts message 107, which lets the static LoginRedirect open the
 * screen requested in the launch intent before the activity finishes.
 */
package com.alretec.reader.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.activity.BrowserFrgtActivity;
import com.alretec.reader.activity.TopicInteractionActivity;
import com.alretec.reader.adapter.user.ActivityLoadingCallback;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.bookstore.RecommendContentFragment;
import com.alretec.reader.entities.RecentEntity;
import com.alretec.reader.entities.User;
import com.alretec.reader.entities.UserResp;
import com.alretec.reader.event.BusEvent;
import com.alretec.reader.frgt.shelf.LeftSlidingMenuFragment;
import com.alretec.reader.login.QqLoginHelper;
import com.alretec.reader.login.UserCenterManager;
import com.alretec.reader.login.WeChatLogin;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.models.BookURLMatcher;
import com.alretec.reader.models.CloudBookMod;
import com.alretec.reader.models.InviteCodeMod;
import com.alretec.reader.models.RecentRecordMod;
import com.alretec.reader.record.RecentRecordProvider;
import com.alretec.reader.util.BookConverter;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.StringUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.ClickGuard;
import com.exception.monitor.api.EMElement;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.km.easyhttp.EasyHttp;
import com.km.easyhttp.callback.HttpCallback2;
import com.tencent.tauth.Tencent;
import com.usercenter2345.library.bean.AuthResult;
import com.usercenter2345.library.bean.DataResult;
import com.usercenter2345.library.params.request.ApiRequest;
import com.usercenter2345.library.params.response.CookieResponseParser;
import com.usercenter2345.library.params.response.ImageCallback;
import com.usercenter2345.library.params.response.StatusResponseParser;
import com.usercenter2345.library.util.PhoneUtils;
import com.usercenter2345.library.util.SmsCountdown;
import com.winter.reader.R;

import okhttp3.Request;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final int MAX_RETRY = 3;
    /**
     * Static, so one instance is shared by every LoginActivity: resolveTarget fills it from the
     * launch intent in onInitData, and LoginHandler reads it when message 107 arrives.
     */
    private static LoginRedirect redirectHelper = new LoginRedirect();
    private final String logTag = "LoginActivity";
    /**
     * needVerifyCode tells the SMS flow whether a captcha must accompany the code request;
     * captchaRequired is set once the account login gets code 304 and stays true; isNewUser is set
     * from the registration check and picks which request the phone login sends.
     */
    private boolean needVerifyCode = false, captchaRequired, isNewUser;
    private EditText phoneEditText = null;
    private ImageView phoneClearIcon = null;
    private TextView getCodeButton = null;
    private EditText smsCodeEditText = null;
    private Button phoneLoginButton = null;
    private ViewFlipper viewFlipper;
    private LinearLayout captchaLayout;
    private ImageView captchaImageView;
    private ImageView passwordClearIcon;
    private ImageView usernameClearIcon;
    private EditText usernameEditText;
    private EditText passwordEditText;
    private EditText captchaEditText;
    private Button accountLoginButton;
    private TextView errorText;
    private TextView switchModeText;
    /**
     * sessionToken is overwritten from most user-center responses so each following request reuses
     * the same server session; userCenterUid keeps the login cookie so failed follow-up requests
     * can be retried; sourceFrom is the launch extra checked by the back handlers.
     */
    private String sessionToken, userCenterUid, sourceFrom;
    private LoginCallback syncCallback;
    private SmsCountdown smsCountdown;
    /**
     * userInfoId comes from the user-center profile and is sent to the sync call; the two counters
     * cap the retries of fetchUserCenterInfo and syncUserInfo at three each and are never reset
     * while this activity lives.
     */
    private int userInfoId, userInfoRetryCount = 0, syncRetryCount = 0;
    private UserCenterManager accountApi;
    /**
     * Kept so LoginCallback can store the profile only after the backend sync succeeds.
     */
    private DataResult userCenterInfo;
    /**
     * LoginHandler holds the activity weakly, so delayed messages queued here do not keep a
     * destroyed screen alive; onDestroy also clears the queue.
     */
    private Handler uiHandler = new LoginHandler(this);
    /**
     * Created on the first QQ login and reused, because onActivityResult must hand the same
     * listener to the Tencent SDK when the QQ app returns.
     */
    private QqLoginHelper.QqLoginListener qqListener;

    public LoginActivity() {
        // The sync callback is built once per activity and holds it weakly, so a late HTTP reply
        // after the screen is gone is dropped instead of touching a dead activity.
        syncCallback = new LoginCallback(this);
    }

    @Override
    protected boolean isEffectEnabled() {
        return false;
    }

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.b7);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.setTitleBarName(getResources().getString(R.string.k6));
        mTitleBarView.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {

            @Override
            public void onRightClick(View view) {
            }

            @Override
            public void onLeftClick(View view) {
                // The extra read into sourceFrom is keyed "is_from_webview_vip" and compared with
                // that same string, so the title-bar back arrow does nothing only when the extra
                // carries exactly that value; in every other case, including a missing extra, it
                // calls setExitSwichLayout.
                if (null == sourceFrom
                        || !sourceFrom.equals("is_from_webview_vip")) {
                    setExitSwichLayout();
                }
            }
        });
    }

    @Override
    protected void onInitView() {
        // The flipper's child order sets the page index: the phone page added first is index 0 and
        // the account page added second is index 1, which is what showPrevious and showNext in
        // onClick rely on.
        viewFlipper = (ViewFlipper) this.findViewById(R.id.ji);
        // 加载View对象
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载第一页 手机登陆View
        View v2 = inflater.inflate(R.layout.b8, null);
        viewFlipper.addView(v2);
        // 加载第二页
        View v1 = inflater.inflate(R.layout.b9, null);
        // Views of the account page are looked up on v1 rather than on the activity because they
        // live inside this inflated page.
        viewFlipper.addView(v1);
        // 入场动画
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.al));
        // 出场动画
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.am));
        // 切换登陆方式 手机快速注册／账号登陆
        switchModeText = (TextView) this.findViewById(R.id.jj);
        // The same link both shows the current alternative mode and switches to it; onClick
        // compares its text to pick the direction.
        switchModeText.setOnClickListener(this);
        // 点击按钮代表已阅读并同意协议
        String agreement = "<font color='#999999'>点击按钮代表您已阅读并同意</font><font color='"
                + getString(R.string.b0)
                + "'>"
                + getString(R.string.kq) + "</font>";
        TextView tv = (TextView) this.findViewById(R.id.jp);
        // The agreement line mixes a fixed grey prefix with a colour taken from a string resource,
        // so Html.fromHtml is needed to render the two font colours.
        tv.setText(Html.fromHtml(agreement));
        tv.setOnClickListener(this);
        // 微信登陆
        Button weixinLoginBtn = (Button) this.findViewById(R.id.jo);
        // QQ登陆
        Button qqLoginButton = (Button) this.findViewById(R.id.jn);
        // 用户名
        usernameEditText = (EditText) v1.findViewById(R.id.jy);
        usernameEditText.setVisibility(View.VISIBLE);
        // 验证码父布局
        captchaLayout = (LinearLayout) v1.findViewById(R.id.k2);
        // 密码
        passwordEditText = (EditText) v1.findViewById(R.id.k0);
        // 验证码
        captchaEditText = (EditText) v1.findViewById(R.id.k3);
        // 登陆
        accountLoginButton = (Button) v1.findViewById(R.id.k7);
        // Stays disabled until both username and password hold text; the two watchers below
        // re-evaluate this after every edit.
        accountLoginButton.setEnabled(false);
        // 用户名清除
        usernameClearIcon = (ImageView) v1.findViewById(R.id.jz);
        // 密码清除
        passwordClearIcon = (ImageView) v1.findViewById(R.id.k1);
        // 验证码
        captchaImageView = (ImageView) v1.findViewById(R.id.ih);
        // 验证码点击刷新
        TextView captchaFreshText = (TextView) v1.findViewById(R.id.k4);
        // 登陆帮助
        TextView loginHelpText = (TextView) v1.findViewById(R.id.k6);
        // 输入文字错误提示
        errorText = (TextView) v1.findViewById(R.id.k5);
        // 事件处理
        accountLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        weixinLoginBtn.setOnClickListener(this);
        usernameClearIcon.setOnClickListener(this);
        passwordClearIcon.setOnClickListener(this);
        captchaImageView.setOnClickListener(this);
        captchaFreshText.setOnClickListener(this);
        loginHelpText.setOnClickListener(this);
        // username edittext 变化监听
        usernameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s)) {
                    usernameClearIcon.setVisibility(View.VISIBLE);
                } else {
                    usernameClearIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the other field at this moment, so the button turns on only when both
                // username and password are non-empty; the password watcher applies the same rule
                // from its side.
                String password = passwordEditText.getText().toString();
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(password)) {
                    setButtonEnabled(true, accountLoginButton);
                } else {
                    setButtonEnabled(false, accountLoginButton);
                }
            }
        });

        // password edittext 变化监听
        passwordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (!TextUtils.isEmpty(s)) {
                    passwordClearIcon.setVisibility(View.VISIBLE);
                } else {
                    passwordClearIcon.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isEmpty = false;
                // Despite its name, the flag is true when the password text is non-empty.
                isEmpty = !TextUtils.isEmpty(s) ? true : false;
                String username = usernameEditText.getText().toString();
                if (isEmpty && !TextUtils.isEmpty(username)) {
                    setButtonEnabled(true, accountLoginButton);
                } else {
                    setButtonEnabled(false, accountLoginButton);
                }

            }

        });
        // 手机号码
        phoneEditText = (EditText) this.findViewById(R.id.jr);
        // 手机号码清除
        phoneClearIcon = (ImageView) this.findViewById(R.id.js);
        // 获取短信验证码
        getCodeButton = (TextView) this.findViewById(R.id.jv);
        // 短信验证码
        smsCodeEditText = (EditText) this.findViewById(R.id.ju);
        // 设置不可用
        updateGetCodeButton(false);
        // 手机快速登陆
        phoneLoginButton = (Button) this.findViewById(R.id.jx);
        // 设置不可用
        phoneLoginButton.setEnabled(false);
        // 事件处理
        phoneClearIcon.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        // 设置phone edittext 变化监听
        phoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                boolean isEmpty = false;
                // The flag passed on is true when the field has text, matching
                // setPhoneClearVisible, which shows the icon for true.
                isEmpty = !TextUtils.isEmpty(s) ? true : false;
                setPhoneClearVisible(isEmpty);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                boolean isMobileNo = false;
                // A number counts only when PhoneUtils accepts it as a mobile number; partial
                // input such as the first few digits keeps both the code button and the login
                // button off.
                if (!TextUtils.isEmpty(s) && s.length() > 0
                        && PhoneUtils.isMobileNumber(s.toString())) {
                    isMobileNo = true;
                }
                // Calling this with true while a countdown runs stops the countdown instead of
                // enabling directly, and the countdown's onStop then re-enables the button.
                updateGetCodeButton(isMobileNo);
                String smsCode = smsCodeEditText.getText().toString();
                // Phone login needs both a valid number and a typed SMS code; either missing keeps
                // the button disabled.
                if (isMobileNo && !TextUtils.isEmpty(smsCode)) {
                    setButtonEnabled(true, phoneLoginButton);
                } else {
                    setButtonEnabled(false, phoneLoginButton);
                }

            }

        });
        // 短信验证码监听
        smsCodeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isEmpty = false;
                // The flag is true when the SMS code field is non-empty; the login button also
                // needs a valid mobile number in the phone field.
                isEmpty = !TextUtils.isEmpty(s) && s.length() > 0 ? true
                        : false;
                String mobilePhone = phoneEditText.getText().toString();
                if (isEmpty && !TextUtils.isEmpty(mobilePhone)
                        && PhoneUtils.isMobileNumber(mobilePhone)) {
                    setButtonEnabled(true, phoneLoginButton);
                } else {
                    setButtonEnabled(false, phoneLoginButton);
                }
            }

        });

        // 初始化短信倒计时
        smsCountdown = new SmsCountdown();
        // The countdown drives the code button: disabled with a formatted seconds label while
        // counting, then back to a request label when it finishes or is stopped.
        smsCountdown.setListener(new SmsCountdown.CountdownListener() {
            // 开始倒数回调
            @Override
            public void onStart(int times) {
                if (getCodeButton != null) {
                    // The button is disabled for the whole countdown so the user cannot request a
                    // second SMS before the timer ends.
                    setTextViewEnabled(false, getCodeButton);
                    getCodeButton.setTextColor(getResources().getColor(
                            R.color.au));
                    // The format string from R.string.g7 takes the remaining count, so for times
                    // of 60 the label shows that resource filled with 60.
                    String time = String.format(getResources().getString(
                            R.string.g7), times);
                    getCodeButton.setText(time);
                }
            }

            // 倒数计时结束
            @Override
            public void onFinish() {
                if (getCodeButton != null) {
                    // A natural finish always re-enables the button, even if the phone field was
                    // edited to an invalid number meanwhile.
                    setTextViewEnabled(true, getCodeButton);
                    getCodeButton.setText(getResources().getString(
                            R.string.g8));

                }
            }

            // 计时正常显示
            @Override
            public void onTick(int time) {
                if (getCodeButton != null) {
                    String currentTime = String.format(getResources()
                            .getString(R.string.g7), time);
                    getCodeButton.setText(currentTime);
                }
            }

            // 清除计时
            @Override
            public void onStop() {
                if (getCodeButton != null) {
                    if (phoneEditText != null) {
                        // Unlike onFinish, a stop re-enables the button only when the phone field
                        // still holds a valid mobile number, because a stop can come from editing
                        // the number.
                        boolean enabled = PhoneUtils.isMobileNumber(phoneEditText
                                .getText().toString());
                        getCodeButton.setEnabled(enabled);
                        setTextViewEnabled(enabled, getCodeButton);
                    } else {
                        setTextViewEnabled(false, getCodeButton);
                    }
                    // onStop uses a different label resource from onFinish, so the text after a
                    // stop differs from the text after a full countdown.
                    getCodeButton.setText(getResources().getString(
                            R.string.fz));
                }
            }
        });
    }

    @Override
    protected void onInitData() {
        // The redirect target is resolved from the launch intent before any login can complete,
        // because a successful login ends in launchTarget.
        loadIntentData();
        UIUtil.removeLoadingView();
        // The user-center manager is stored here, and every network method in this class reads it,
        // so it has to be set before any of them can run.
        accountApi = UserCenterManager.getInstance();
    }

    private void setPhoneClearVisible(boolean isEmpty) {
        // The parameter is true when the phone field has text, not when it is empty, so true shows
        // the clear icon.
        if (true == isEmpty) {
            phoneClearIcon.setVisibility(View.VISIBLE);
        } else {
            phoneClearIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Enabled state and text colour are always set together so the button's look matches whether
     * it can be pressed.
     */
    private void setButtonEnabled(boolean enabled, Button button) {
        if (enabled) {
            button.setEnabled(true);
            button.setTextColor(this.getResources().getColor(R.color.gi));
        } else {
            button.setEnabled(false);
            button.setTextColor(this.getResources().getColor(R.color.bm));
        }
    }

    // 设置获取验证码按钮是否可用
    private void updateGetCodeButton(boolean enabled) {
        if (enabled) { // 可用的情况下 判断是否在倒计时 如果不是计时状态才能可用
            // When a countdown is running it is stopped, and its onStop callback re-enables the
            // button; for example, editing to a new valid number mid-countdown resets the timer
            // and allows an immediate request.
            if (null != smsCountdown && smsCountdown.isCounting()) {
                smsCountdown.stop();
            } else {
                setTextViewEnabled(true, getCodeButton);
            }
        } else {
            // An invalid number always disables the button, whether or not a countdown is running.
            setTextViewEnabled(false, getCodeButton);
        }

    }

    // 设置文本框是否可可用
    private void setTextViewEnabled(boolean enabled, TextView txtView) {
        if (enabled) {
            // Colour and enabled state change together, so the code button looks disabled exactly
            // when it ignores taps.
            txtView.setTextColor(this.getResources().getColor(R.color.h));
        } else {
            txtView.setTextColor(this.getResources().getColor(R.color.bm));
        }
        txtView.setEnabled(enabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued messages and delayed runnables, including the QQ three-second check and
        // the error-hiding runnable, so none run after the activity is gone.
        uiHandler.removeCallbacksAndMessages(null);
        if (smsCountdown != null) {
            // Stopping here ends the countdown's ticks so its listener stops updating views of a
            // destroyed activity.
            smsCountdown.stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown is stopped whenever the screen leaves the foreground, so returning shows a
        // usable code button instead of a frozen or expired timer.
        if (smsCountdown != null) {
            smsCountdown.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is logged; only request code 11101 is handled here as the QQ login result.
        Logger.info(logTag, "-->onActivityResult " + requestCode
                + " resultCode=" + resultCode);

        // QQ 登录回调
        if (requestCode == 11101) {
            // The loading view is shown before the result is passed on, so it covers the time the
            // QQ result takes to be exchanged for a user-center login.
            UIUtil.addLoadingView(this, "正在登录...");
            // The Tencent SDK dispatches the returned data to qqListener, whose callback continues
            // the same login chain as the other methods.
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    qqListener);
        }

        // Always forwarded to the base class so any other request code still reaches
        // BaseActivity's handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 取外部传递过来的参数
     */
    private void loadIntentData() {
        // Reads the launch intent once; both the source extra and the redirect target come from
        // it.
        Intent intent = getIntent();
        // 是否来自于webview
        sourceFrom = intent.getStringExtra("is_from_webview_vip");
        // Stores the target in the shared static helper, which is why resolveTarget runs on every
        // launch and overwrites any previous target.
        redirectHelper.resolveTarget(LoginActivity.this, intent);
    }

    @Override
    public void onClick(View v) {
        // Taps that come within 300 milliseconds of the previous one are dropped, which keeps a
        // double tap from sending two login or SMS requests.
        if (!ReaderUtils.isFastClick(300L)) {
            switch (v.getId()) {
                // This case has no break, so a tap on the captcha image falls through to the
                // refresh case below and reloads the image.
                case R.id.ih: {

                }
                case R.id.k4: { // 刷新验证
                    // Reloads the account-page captcha under the current sessionToken.
                    refreshCaptcha();
                    break;
                }
                case R.id.jj: { // 切换登录方式
                    // The direction is chosen from the link's current text: text equal to
                    // R.string.k6 moves back to page 0, text equal to R.string.k7 moves forward to
                    // page 1, and any other text leaves the page unchanged.
                    String current_text = switchModeText.getText().toString();
                    if (this.getResources().getString(R.string.k6)
                            .equals(current_text)) {
                        ReaderUtils.onEvent(this, "username_phonelogin");
                        // showPrevious moves to the phone page, after which the link and title are
                        // swapped so the link offers the other mode.
                        viewFlipper.showPrevious();
                        switchModeText.setText(this.getResources().getString(
                                R.string.k7));
                        mTitleBarView.setTitleBarName(this.getResources()
                                .getString(R.string.k6));
                        // The animations are set after the flip so they take effect on the next
                        // switch, which runs in the opposite direction.
                        viewFlipper
                                .setInAnimation(AnimationUtils.loadAnimation(
                                        this, R.anim.al));
                        viewFlipper.setOutAnimation(AnimationUtils
                                .loadAnimation(this, R.anim.am));

                    } else if (this.getResources().getString(R.string.k7)
                            .equals(current_text)) {
                        ReaderUtils.onEvent(this, "phonelogin_usernamelogin");
                        // showNext moves to the account page; the animations set just after are
                        // for the next switch back, which runs the other way.
                        viewFlipper.showNext();
                        viewFlipper
                                .setInAnimation(AnimationUtils.loadAnimation(
                                        this, R.anim.a4));
                        viewFlipper.setOutAnimation(AnimationUtils
                                .loadAnimation(this, R.anim.a5));
                        switchModeText.setText(this.getResources().getString(
                                R.string.k6));
                        mTitleBarView.setTitleBarName(this.getResources()
                                .getString(R.string.k7));
                    }
                    break;
                }
                case R.id.jn: { // qq第三方登录按钮
                    ReaderUtils.onEvent(this, "login_thirdparty");
                    if (NetworkUtils.isNetworkAvailable()) {
                        UIUtil.addLoadingView(this, "正在登录...");
                        // The loading view is shown first, then the QQ flow starts; the delayed
                        // check below removes it if QQ login has not begun.
                        loginWithQq();
                        // 3 秒后 QQ 登录仍未开始时关闭加载并提示
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (QqLoginHelper.status == -1) {
                                    UIUtil.removeLoadingView();
                                    ToastUtil.show("请勿在短时间内重复登录");
                                }
                            }
                        }, 3000L);
                    } else {
                        ToastUtil.show(getString(R.string.hf));
                    }
                    break;
                }
                case R.id.jo: { // 微信登录方式
                    ReaderUtils.onEvent(this, "login_weixin");
                    // Network availability is checked inside loginWithWeixin, not here.
                    loginWithWeixin();
                    break;
                }
                case R.id.jp: { // 用户协议
                    // Opens the agreement page in the in-app browser, with the URL built from
                    // ApiParams.bookUrl plus a fixed file name.
                    Intent protocol_intent = new Intent(this,
                            BrowserFrgtActivity.class);
                    protocol_intent.putExtra("url",
                            ApiParams.bookUrl + "licence.html");
                    startActivity(protocol_intent);
                    break;
                }
                case R.id.js: {// 清除账号
                    // Clearing the field triggers the phone watcher, which also disables the code
                    // and login buttons.
                    phoneEditText.setText("");
                    phoneClearIcon.setVisibility(View.GONE);
                    break;
                }
                case R.id.jv: {// 获取验证码
                    // Starts the SMS flow; the code request itself happens only after the
                    // registration check and possible captcha step finish.
                    checkPhoneRegistered();
                    break;
                }
                case R.id.jx: { // 迅速登录

                    ReaderUtils.onEvent(this, "phonelogin_login");
                    // isNewUser and sessionToken come from the earlier registration check and SMS
                    // steps, so this login depends on those steps having run first in this
                    // activity.
                    String authCode = smsCodeEditText.getText().toString();
                    String phoneNo = phoneEditText.getText().toString();
                    // Success here ends in fetchUserCenterInfo and the backend sync.
                    loginWithPhoneCode(this.isNewUser, this.sessionToken,
                            phoneNo, authCode);
                    break;
                }

                case R.id.jz: { // 清除用户名
                    usernameEditText.setText("");
                    usernameClearIcon.setVisibility(View.GONE);
                    break;
                }
                case R.id.k1: { // 清除密码
                    passwordEditText.setText("");
                    passwordClearIcon.setVisibility(View.GONE);
                    break;
                }
                case R.id.k6: { // 登录帮助
                    ReaderUtils.openLoginHelp(this);
                    break;
                }
                case R.id.k7: { // 登录
                    ReaderUtils.onEvent(this, "login_confirm");
                    // Validation runs inside submitAccountLogin, which shows an error and returns
                    // if a field is missing.
                    submitAccountLogin();
                    break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When opened with the VIP source value, back only calls setExitSwichLayout and
                // skips the loading check and the menu refresh.
                if (null != sourceFrom
                        && sourceFrom.equals("is_from_webview_vip")) {
                    setExitSwichLayout();
                    break;
                }
                // With a loading view on screen the first back press only removes it; otherwise it
                // calls setExitSwichLayout.
                if (ClickGuard.isLoadingShown()) {
                    UIUtil.removeLoadingView();
                } else {
                    setExitSwichLayout();
                }
                // Message 2014006 refreshes the left sliding menu so it shows whatever login state
                // exists when the user backs out.
                sendUiMessage(2014006);
                break;
            default:
                break;
        }
        // The key event is passed to the base class for every key, including back.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * First step of the SMS flow: asks the user center whether the typed number is registered,
     * then hands the result to verifyPhoneAccount.
     */
    private void checkPhoneRegistered() {
        if (NetworkUtils.isNetworkAvailable()) {
            final String phoneNumber = phoneEditText.getText().toString();
            if (true == PhoneUtils.isMobileNumber(phoneNumber)) {
                // The request carries the current sessionToken, which is null before any earlier
                // user-center reply has set one.
                accountApi.postForm(sessionToken,
                        "YOUR_APP_ID", phoneNumber)
                        .execute(new ActivityLoadingCallback(this,
                                getResources().getString(R.string.d6)) {

                            @Override
                            public void onSuccess(AuthResult response) {
                                if (response != null) {
                                    // The session id is saved before the code is checked, so the
                                    // next step uses the session this reply belongs to even if
                                    // parsing fails.
                                    sessionToken = response.sessionId;
                                }
                                try {
                                    if (response != null) {
                                        // Only code 200 continues; any other code, and any status
                                        // other than "1" or "0" in the body, stops the flow
                                        // silently.
                                        if (200 == response.code) {
                                            String state = "";
                                            // A body that is not valid JSON leaves state empty,
                                            // which matches neither branch, so no further request
                                            // is sent.
                                            try {
                                                // 解析
                                                JSONObject json = new JSONObject(
                                                        response.body);
                                                state = json.optString("status");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // A status of "1" marks an existing account and "0" a
                                            // new one; the flag is kept in the field so
                                            // loginWithPhoneCode later chooses the matching
                                            // request.
                                            if ("1".equals(state)) { // 账户存在时试登录
                                                isNewUser = false;
                                                verifyPhoneAccount(sessionToken,
                                                        isNewUser, phoneNumber);
                                            } else if ("0".equals(state)) {
                                                isNewUser = true;
                                                verifyPhoneAccount(sessionToken,
                                                        isNewUser, phoneNumber);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception in the branch is printed and swallowed, so the
                                    // loading callback finishes without a further step.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Request request,
                                    AuthResult response) {
                                // Failure shows the server message when a response exists; a null
                                // response produces no toast.
                                if (response != null) {
                                    ToastUtil.show(response.message);
                                }
                            }
                        });
            } else { // 输入手机号码有误
                ToastUtil.show(this.getResources()
                        .getString(R.string.g5));
            }
        } else {
            ToastUtil.show(getString(R.string.hf));
        }
    }

    /**
     * Second step: asks the user center whether an image captcha is required before the SMS can be
     * sent for this number.
     */
    private void verifyPhoneAccount(String sessionToken, final boolean isNewUser,
                                    final String phoneNumber) {
        accountApi
                .getForm(sessionToken,
                        "YOUR_APP_ID",
                        phoneNumber)
                .execute(new ActivityLoadingCallback(this,
                        getResources().getString(R.string.d6)) {

                    @Override
                    public void onSuccess(AuthResult response) {
                        if (response != null) {
                            // The field is written through LoginActivity.this because the
                            // sessionToken parameter shadows it and only holds the older value.
                            LoginActivity.this.sessionToken = response.sessionId;
                        }
                        if (response != null) {
                            // Code 200 means a captcha is needed, so the dialog collects it; code
                            // 201 means none is needed and the SMS is requested at once with an
                            // empty captcha and no dialog.
                            if (200 == response.code) {
                                needVerifyCode = true;
                                showVerifyDialog();
                            } else if (response != null
                                    && 201 == response.code) {
                                needVerifyCode = false;
                                submitVerification(isNewUser, LoginActivity.this.sessionToken,
                                        "YOUR_APP_ID",
                                        phoneNumber, "", null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Request request,
                            AuthResult response) {
                        if (response != null) {
                            // The server message is shown when a response exists; a null response
                            // produces no toast.
                            ToastUtil.show(response.message);
                        }
                    }

                });
    }

    /**
     * Shows the captcha dialog for the SMS request; it is reached from an async reply, so it first
     * checks that the activity can still host a dialog.
     */
    private void showVerifyDialog() {
        // isDestroyed exists only from API level 17, so older devices rely on the isFinishing
        // check below.
        if (Build.VERSION.SDK_INT >= 17 && this.isDestroyed() == true) {
            return;
        }

        if (isFinishing()) {
            return;
        }
        // The number is captured when the dialog opens and sent on confirm, even if the field is
        // edited while the dialog is up.
        final String phoneNo = phoneEditText.getText()
                .toString();
        final VerifyCodeDialog dialog = new VerifyCodeDialog(this,
                R.style.jz);
        dialog.show();
        // The captcha is loaded with the current sessionToken so the image belongs to the same
        // server session as the confirm request.
        loadCaptchaInto(dialog.getCaptchaImage());
        // 取消
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; no SMS is requested and the countdown does
                // not start.
                dialog.dismiss();
            }
        });
        // 发送
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String captcha = dialog.getCaptchaInput().getText().toString();
                // isNewUser and sessionToken are read from the fields when confirm is tapped, so a
                // session id refreshed by a failed attempt is used on the retry.
                submitVerification(isNewUser, sessionToken,
                        "YOUR_APP_ID", phoneNo,
                        captcha, dialog);

            }
        });
        // 验证码点击刷新
        dialog.getCaptchaImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image loads a new captcha into the dialog under the current session.
                loadCaptchaInto(dialog.getCaptchaImage());
            }
        });

    }

    private void loadCaptchaInto(ImageView view) {
        // The image request is tied to sessionToken; a new image is fetched on each call.
        accountApi.loadImage(sessionToken, view, R.drawable.oc).execute(
                new ImageCallback());
    }

    /**
     * Third step: requests the SMS code, with the captcha when needVerifyCode is set; a success
     * starts the countdown.
     */
    private void submitVerification(boolean isNewUser, String sessionToken,
                                    String accountType, String phoneNo, String captcha,
                                    final VerifyCodeDialog dialog) {
        // An empty captcha is rejected only when a captcha is required; in the no-captcha path it
        // is sent as an empty string.
        if (needVerifyCode && TextUtils.isEmpty(captcha)) {
            ToastUtil.show(this.getResources()
                    .getString(R.string.ku)
                    .toString());
        } else {
            ApiRequest request = null;
            // Existing accounts use getAuthed and new ones postAuthed, following the isNewUser
            // value from the registration check.
            if (!isNewUser) {
                request = accountApi.getAuthed(sessionToken, accountType,
                        phoneNo, captcha, needVerifyCode);
            } else {
                request = accountApi.postAuthed(sessionToken, accountType,
                        phoneNo, captcha, needVerifyCode);
            }
            if (request != null) {
                // The callbacks toggle the dialog's own loading view; when dialog is null, as in
                // the no-captcha path, only the toasts and state updates apply.
                request.execute(new CookieResponseParser() {

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (dialog != null) {
                            dialog.getLoadingView().setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // 加载中
                        if (dialog != null) {
                            dialog.getLoadingView().setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(AuthResult response) {
                        super.onSuccess(response);
                        // 加载完成
                        if (response != null) {
                            // Every reply updates the session id, so the next captcha or login
                            // request uses the latest session.
                            LoginActivity.this.sessionToken = response.sessionId;
                            // Only code 200 counts as sent: the captcha requirement is cleared,
                            // the dialog closes and the countdown disables the code button.
                            if (response.code == 200) {
                                needVerifyCode = false;
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (smsCountdown != null) {
                                    smsCountdown.start();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Request request,
                            AuthResult response) {
                        super.onFailure(request, response);
                        // The session id from the failed reply is kept, and an open dialog gets a
                        // new captcha image for that session so the user can retry.
                        LoginActivity.this.sessionToken = response.sessionId;
                        if (dialog != null && dialog.isShowing()) {
                            loadCaptchaInto(dialog.getCaptchaImage());
                        }
                        // The server message appears inside the dialog; without a dialog, a
                        // failure here shows nothing to the user.
                        if (!TextUtils.isEmpty(response.message)) {
                            if (dialog != null) {
                                dialog.getErrorText().setText(response.message);
                                dialog.getErrorText().setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        // IOException is reported as a connection problem and any other exception
                        // with a generic retry message.
                        if (e instanceof IOException) {// 出错，无法连接网络
                            ToastUtil.show(
                                    getResources().getText(R.string.hh)
                                            .toString());
                        } else {
                            // 出错请重试
                            ToastUtil.show(
                                    getResources().getText(R.string.ix)
                                            .toString());
                        }
                    }
                });

            }
        }
    }

    /**
     * Account login: validates the trimmed fields, posts them with the captcha state, and on
     * success continues into fetchUserCenterInfo like the other login paths.
     */
    private void submitAccountLogin() {
        if (NetworkUtils.isNetworkAvailable()) {
            // Fields are trimmed before validation and sending, so input of only spaces counts as
            // empty.
            final String username = usernameEditText.getText().toString().trim();
            final String password = passwordEditText.getText().toString().trim();
            String captchaChars = captchaEditText.getText().toString().trim();
            // Validation shows its own error text, so returning here needs no further message.
            if (!validateLoginInput(username, password, captchaChars)) {
                return;
            }
            // captchaRequired tells the request whether the captcha characters must be checked; it
            // stays false until a 304 reply turns it on.
            ApiRequest request = accountApi.postSignedForm(
                    "YOUR_APP_ID",
                    sessionToken, username, password, captchaChars,
                    captchaRequired);
            // Adding the User-Agent header is best effort: any exception is printed and the
            // request is sent without it.
            try {
                request.addHeader("User-Agent",
                        UserCenterManager.getInstance().buildUserAgent(this,
                                "login"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.execute(new ActivityLoadingCallback(this, "正在登录...") {

                @Override
                public void onSuccess(AuthResult response) {
                    // A null success response is only reported; the loading view is not removed
                    // here and no retry is made.
                    if (response == null) {
                        EMElement element = new EMElement();
                        element.level = 3;
                        element.code = 201814;
                        element.value.put("response", response);
                        element.value.put("event", "账号手动登录");
                        MainApplication.reportException(element);
                    } else {
                        int errorCode = 0;
                        // The try/finally makes sure the empty-cookie report is sent even if one
                        // of the calls above throws.
                        try {
                            super.onSuccess(response);
                            accountApi.saveAuthorization(response.cookie);
                            // The cookie is kept before fetching so the user-info retries in
                            // fetchUserCenterInfo can reuse it.
                            userCenterUid = response.cookie;
                            fetchUserCenterInfo(response.cookie);
                            // An empty cookie makes fetchUserCenterInfo return without a request,
                            // so the chain stops here and only the report is sent.
                            if (TextUtils.isEmpty(response.cookie)) {
                                errorCode = 201812;
                            }
                        } finally {
                            if (errorCode != 0) {
                                EMElement element = new EMElement();
                                element.level = 3;
                                element.code = errorCode;
                                element.value.put("response", response);
                                element.value.put("event", "账号手动登录");
                                MainApplication.reportException(element);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Request request,
                        AuthResult response) {
                    // The failure is reported whether or not a response came back; the UI handling
                    // below runs only for a non-null response.
                    EMElement element = new EMElement();
                    element.level = 3;
                    element.code = 201813;
                    element.value.put("response", response);
                    element.value.put("event", "账号手动登录");
                    MainApplication.reportException(element);
                    if (response != null) {
                        super.onFailure(request, response);
                        showError(response.message);
                        clearCaptchaField(response);
                        UIUtil.removeLoadingView();
                        // A session id is adopted only when none is stored yet, so an existing
                        // session is kept across failed attempts.
                        if (TextUtils.isEmpty(sessionToken)) {
                            sessionToken = response.sessionId;
                        }
                        // Once a captcha is required every failure loads a new one; otherwise code
                        // 304 triggers the switch: a first 304 shows the captcha row and sets
                        // captchaRequired, so the next submit must include the characters.
                        if (captchaRequired) {
                            refreshCaptcha();
                        } else if (response.code == 304) {// 要求用户输入验证码
                            refreshCaptcha();
                            if (!captchaRequired) {
                                captchaRequired = true;
                                captchaLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onError(Request request,
                        Exception error) {
                    super.onError(request, error);
                    int errorCode = 0;
                    if (error != null) {
                        if (error instanceof JSONException) {
                            errorCode = 201820;
                        } else if (error instanceof RuntimeException) {
                            errorCode = 201826;
                        }
                    }
                    if (errorCode != 0) {
                        EMElement element = new EMElement();
                        element.level = 3;
                        element.code = errorCode;
                        element.value.put("response", error);
                        element.value.put("event", "账号手动登录");
                        MainApplication.reportException(element);
                    }
                }

                // Overriding with an empty body means the base class's onAfter does not run for
                // this request.
                @Override
                public void onAfter() {
                }
            });
        } else {
            ToastUtil.show(getString(R.string.hf));
        }
    }

    /**
     * Last SMS step: submits the number and received code; the request differs for an existing and
     * a new account.
     */
    private void loginWithPhoneCode(boolean isNewUser, String sessionToken,
                                    final String phoneNo, String validCode) {
        if (NetworkUtils.isNetworkAvailable()) {
            ApiRequest request = null;
            // isNewUser comes from checkPhoneRegistered; false selects postVersioned and true
            // selects getBookRequest.
            if (!isNewUser) {
                request = accountApi.postVersioned(sessionToken, phoneNo,
                        validCode);
            } else {
                request = accountApi.getBookRequest(sessionToken, phoneNo,
                        validCode);
            }
            if (request != null) {
                request.execute(new ActivityLoadingCallback(this, "正在登录...") {

                    // 验证信息不通过
                    @Override
                    public void onFailure(Request request,
                            AuthResult response) {
                        // The base handling runs first, then the server message is shown and the
                        // loading view removed, so the user can retry with another code.
                        super.onFailure(request, response);
                        if (response != null) {
                            ToastUtil.show(response.message);
                        }
                        UIUtil.removeLoadingView();
                        // A session id is taken from the reply only when none is stored yet,
                        // matching the account login.
                        if (response != null && TextUtils.isEmpty(LoginActivity.this.sessionToken)) {
                            LoginActivity.this.sessionToken = response.sessionId;
                        }
                        EMElement element = new EMElement();
                        element.level = 3;
                        element.code = 201801;
                        element.value.put("response", response);
                        element.value.put("event", "手机号手动登录");
                        MainApplication.reportException(element);
                    }

                    // 网络错误
                    @Override
                    public void onError(Request request,
                            Exception error) {
                        super.onError(request, error);
                        // Only JSONException and RuntimeException are reported, each with its own
                        // code; other errors, such as IOException, leave errorCode at 0 and are
                        // not reported.
                        int errorCode = 0;
                        if (error != null) {
                            if (error instanceof JSONException) {
                                errorCode = 201819;
                            } else if (error instanceof RuntimeException) {
                                errorCode = 201821;
                            }
                        }
                        if (errorCode != 0) {
                            EMElement element = new EMElement();
                            element.level = 3;
                            element.code = errorCode;
                            element.value.put("response", error);
                            element.value.put("event", "手机号手动登录");
                            MainApplication.reportException(element);
                        }
                    }

                    // 验证信息通过
                    @Override
                    public void onSuccess(AuthResult response) {
                        super.onSuccess(response);
                        // Only code 200 counts as a login; any other code shows the server message
                        // and reports without continuing.
                        if (response != null && 200 == response.code) { // 登录成功
                            ToastUtil.show("登录成功 ");
                            // The cookie is saved and kept in userCenterUid before the profile
                            // fetch so retries of that fetch can reuse it.
                            accountApi.saveAuthorization(response.cookie);
                            userCenterUid = response.cookie;
                            fetchUserCenterInfo(response.cookie);
                            // An empty cookie is reported, and fetchUserCenterInfo then does
                            // nothing, so the success toast shows but no sync follows.
                            if (TextUtils.isEmpty(response.cookie)) {
                                EMElement element = new EMElement();
                                element.level = 3;
                                element.code = 201803;
                                element.value.put("response", response);
                                element.value.put("event", "手机号手动登录");
                                MainApplication.reportException(element);
                            }
                            Logger.info("loginsdk", "登录成功");
                        } else {
                            if (response != null) {
                                ToastUtil.show(response.message);
                            }
                            EMElement element = new EMElement();
                            element.level = 3;
                            element.code = 201802;
                            element.value.put("response", response);
                            element.value.put("error_info", "手机号手动登录");
                            MainApplication.reportException(element);
                        }
                    }
                });
            }
        } else {
            ToastUtil.show(getString(R.string.hf));
        }
    }

    /**
     * Builds the QQ listener once and reuses it, because onActivityResult forwards the QQ result
     * to the same instance.
     */
    private void loginWithQq() {
        if (null == qqListener) {
            qqListener = new QqLoginHelper.QqLoginListener(
                    new ActivityLoadingCallback(this, "登录中...") {

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            // A cancelled QQ login only shows a toast after the base cancel
                            // handling.
                            ToastUtil.show("用户取消");
                        }

                        @Override
                        public void onError(Request request, Exception error) {
                            super.onError(request, error);
                            ToastUtil.show(getResources().getString(
                                    R.string.fy));
                            // As in the other paths, only JSONException and RuntimeException are
                            // reported, each with its own code.
                            int errorCode = 0;
                            if (error != null) {
                                if (error instanceof JSONException) {
                                    errorCode = 201809;
                                } else if (error instanceof RuntimeException) {
                                    errorCode = 201822;
                                }
                            }
                            if (errorCode != 0) {
                                EMElement element = new EMElement();
                                element.level = 3;
                                element.code = errorCode;
                                element.value.put("response", error);
                                element.value.put("event", "QQ手动登录");
                                MainApplication.reportException(element);
                            }
                        }

                        @Override
                        public void onSuccess(AuthResult response) {
                            // A null response is only reported; the login chain stops without a
                            // user-facing message here.
                            if (response == null) {
                                EMElement element = new EMElement();
                                element.level = 3;
                                element.code = 201815;
                                element.value.put("response", response);
                                element.value.put("event", "QQ手动登录");
                                MainApplication.reportException(element);
                            } else {
                                int errorCode = 0;
                                try {
                                    super.onSuccess(response);
                                    // The cookie is saved and kept for retries before the profile
                                    // fetch starts, as in the other login paths.
                                    accountApi.saveAuthorization(response.cookie);
                                    userCenterUid = response.cookie;
                                    fetchUserCenterInfo(response.cookie);
                                    if (TextUtils.isEmpty(response.cookie)) {
                                        errorCode = 201808;
                                    }
                                    // Records in shared preferences that a QQ login succeeded; the
                                    // flag is written even when the cookie is empty.
                                    MainApplication.getSharePrefer().edit()
                                            .putInt("usercenter_oauth_qq_status", 1)
                                            .apply();
                                } finally {
                                    if (errorCode != 0) {
                                        EMElement element = new EMElement();
                                        element.level = 3;
                                        element.code = errorCode;
                                        element.value.put("response", response);
                                        element.value.put("event", "QQ手动登录");
                                        MainApplication.reportException(element);
                                    }
                                }
                            }
                        }
                    });
        }
        // Runs on every tap, reusing the same listener.
        QqLoginHelper.login(this, qqListener);
    }

    /**
     * WeChat login through the WeChatLogin singleton; on success it feeds the same fetch-and-sync
     * chain as the other methods.
     */
    private void loginWithWeixin() {
        if (NetworkUtils.isNetworkAvailable()) {
            WeChatLogin.getInstance().loginWithWeChat(this,
                    new ActivityLoadingCallback(this, "登录中...") {
                        @Override
                        public void onCancel() {
                            // Cancel only runs the base handling; unlike QQ, no toast is shown.
                            super.onCancel();
                        }

                        @Override
                        public void onError(Request request, Exception error) {
                            super.onError(request, error);
                            ToastUtil.show(getResources().getString(
                                    R.string.fy));
                            // JSONException and RuntimeException get separate report codes; other
                            // errors only show the toast.
                            int errorCode = 0;
                            if (error != null) {
                                if (error instanceof JSONException) {
                                    errorCode = 201810;
                                } else if (error instanceof RuntimeException) {
                                    errorCode = 201823;
                                }
                            }
                            if (errorCode != 0) {
                                EMElement element = new EMElement();
                                element.level = 3;
                                element.code = errorCode;
                                element.value.put("response", error);
                                element.value.put("event", "微信手动登录");
                                MainApplication.reportException(element);
                            }
                        }

                        @Override
                        public void onSuccess(AuthResult response) {
                            if (response == null) {
                                EMElement element = new EMElement();
                                element.level = 3;
                                element.code = 201816;
                                element.value.put("response", response);
                                element.value.put("event", "微信手动登录");
                                MainApplication.reportException(element);
                            } else {
                                int errorCode = 0;
                                try {
                                    super.onSuccess(response);
                                    // Same order as the other paths: save the cookie, keep it for
                                    // retries, then fetch the user-center profile.
                                    accountApi.saveAuthorization(response.cookie);
                                    userCenterUid = response.cookie;
                                    fetchUserCenterInfo(response.cookie);
                                    if (TextUtils.isEmpty(response.cookie)) {
                                        errorCode = 201811;
                                    }
                                    // Records in shared preferences that a WeChat login succeeded;
                                    // it is written even when the cookie is empty.
                                    MainApplication.getSharePrefer().edit()
                                            .putInt("usercenter_oauth_weixin_status", 1)
                                            .apply();
                                } finally {
                                    if (errorCode != 0) {
                                        EMElement element = new EMElement();
                                        element.level = 3;
                                        element.code = errorCode;
                                        element.value.put("response", response);
                                        element.value.put("event", "微信手动登录");
                                        MainApplication.reportException(element);
                                    }
                                }
                            }
                        }
                    });
        } else {
            ToastUtil.show(getString(R.string.hf));
        }
    }

    /**
     * Shows the message under the account form and hides it three seconds later through the UI
     * handler, whose queue onDestroy clears.
     */
    private void showError(String error) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(error);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                errorText.setVisibility(View.GONE);
            }
        }, 3000L);
    }

    private void clearCaptchaField(AuthResult response) {
        // The captcha field is cleared only for a 304 reply while the captcha row is visible, so
        // the user types the characters of the new image.
        if (response.code == 304 && captchaLayout.getVisibility() == View.VISIBLE) {
            captchaEditText.setText("");
        }
    }

    private void refreshCaptcha() {
        if (NetworkUtils.isNetworkAvailable()) {
            // The image is fetched under the current sessionToken so the characters the user types
            // match the session sent with the next login.
            accountApi.loadImage(sessionToken, captchaImageView, R.drawable.oc).execute(
                    new ImageCallback());
        } else {
            ToastUtil.show(getString(R.string.hf));
        }
    }

    /**
     * Checks username, then password, then captcha; the first empty one sets the message and the
     * later checks are skipped.
     */
    private boolean validateLoginInput(String username, String password,
                                       String captchaChars) {
        String errorMessage = "";
        boolean valid = true;
        if (TextUtils.isEmpty(username)) {
            errorMessage = getResources().getString(R.string.g4);
            valid = false;
        } else if (TextUtils.isEmpty(password)) {
            errorMessage = getResources().getString(R.string.g3);
            valid = false;
        } else if (captchaLayout.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(captchaChars)) {
            errorMessage = getResources().getString(R.string.ic);
            valid = false;
        }
        // showError is called even when every check passes, with an empty message, so the error
        // row shows blank for three seconds.
        showError(errorMessage);
        return valid;
    }

    /**
     * Fetches the user-center profile for a login cookie; on success the profile and its uid go to
     * syncUserInfo, on failure it retries with userCenterUid.
     */
    private void fetchUserCenterInfo(final String uid) {
        // An empty cookie sends no request, so the chain stops silently at this point.
        if (!TextUtils.isEmpty(uid)) {
            ApiRequest request = accountApi.getUserInfoByToken(uid);
            if (request != null) {
                request.execute(new StatusResponseParser() {

                    @Override
                    public void onFailure(Request request,
                            DataResult response) {
                        super.onFailure(request, response);
                        // With the counter starting at 0, the first three failures each retry, and
                        // the fourth gives up: for example the counter goes 0, 1, 2, 3 and the
                        // branch at 3 refreshes the menu, removes the loading view and shows an
                        // error.
                        if (userInfoRetryCount < 3
                                && !TextUtils.isEmpty(userCenterUid)) {
                            // The retry uses userCenterUid, the cookie from the latest login,
                            // rather than the uid this call was made with.
                            fetchUserCenterInfo(userCenterUid);
                            userInfoRetryCount++;
                        } else {
                            sendUiMessage(2014006);
                            UIUtil.removeLoadingView();
                            ToastUtil.show(getResources().getString(
                                    R.string.fy));
                        }
                        EMElement element = new EMElement();
                        element.level = 3;
                        element.code = 201804;
                        element.value.put("response", response);
                        // Each failure is reported together with the retry count at that moment.
                        element.value.put("fail_time", userInfoRetryCount);
                        element.value.put("event", "拉取用户中心信息");
                        MainApplication.reportException(element);
                    }

                    @Override
                    public void onError(Request request,
                            Exception error) {
                        super.onError(request, error);
                        int errorCode = 0;
                        if (error != null) {
                            if (error instanceof JSONException) {
                                errorCode = 201824;
                            } else if (error instanceof RuntimeException) {
                                errorCode = 201825;
                            }
                        }
                        if (errorCode != 0) {
                            EMElement element = new EMElement();
                            element.level = 3;
                            element.code = errorCode;
                            element.value.put("response", error);
                            element.value.put("event", "拉取用户中心信息");
                            MainApplication.reportException(element);
                        }
                    }

                    @Override
                    public void onSuccess(DataResult response) {
                        if (response == null) {
                            EMElement element = new EMElement();
                            element.level = 3;
                            element.code = 201818;
                            element.value.put("response", response);
                            element.value.put("event", "拉取用户中心信息");
                            MainApplication.reportException(element);
                        } else {
                            super.onSuccess(response);
                            // The profile is kept until the backend sync succeeds, when
                            // LoginCallback saves it.
                            userCenterInfo = response;
                            userInfoId = response.getUid();
                            // The uid from the profile and the cookie are both sent to the backend
                            // sync.
                            syncUserInfo(userInfoId, uid);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the user-center uid and cookie to the app backend; the reply is handled by
     * syncCallback, which also retries on failure.
     */
    private void syncUserInfo(int userId, String uid) {
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                if (!TextUtils.isEmpty(uid)) {
                    // The URL path is built from the version, module and action parts and the body
                    // from ApiParams.buildLoginRequest.
                    EasyHttp.request(
                            ApiParams.buildAppUrl(
                                    "v2", "login",
                                    "syncUserInfo"), ApiParams
                                    .buildLoginRequest(userId, uid), syncCallback);
                }
            } catch (JSONException e) {
                // A JSONException while building the body is printed, and no request is sent and
                // no callback runs.
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(getString(R.string.hf));
        }
    }


    private void sendUiMessage(int i) {
        // Message.obtain reuses a pooled message; only the what code is set, and LoginHandler
        // switches on it.
        Message msg = Message.obtain();
        msg.what = i;
        uiHandler.sendMessage(msg);
    }

    private void refreshLeftMenu() {
        // Refreshes the shelf's left menu through its singleton so the menu shows the new login
        // state.
        LeftSlidingMenuFragment.getInstance().refreshMenu();

    }

    private void postLoginEvents() {
        // 登录后发送刷新事件
        BusEvent busEvent = new BusEvent(60001);
        // The plain event reaches current subscribers only; the refresh event below is sticky, so
        // a recommendation fragment that registers later still receives it.
        EventBus.getDefault().post(busEvent);
        Bundle bundle = new Bundle();
        bundle.putString("tag_view_event", "1");
        EventBus.getDefault()
                .postSticky(new RecommendContentFragment.ContentRefreshEvent(bundle));
        // 通知我的钱包更新数据
        BusEvent.sendMyCashEvent();
    }

    /**
     * Handles the two message codes used here; the weak reference lets a destroyed activity be
     * collected, and messages arriving after that are ignored.
     */
    private static class LoginHandler extends Handler {
        private WeakReference<Context> activityRef;

        public LoginHandler(Context activity) {
            activityRef = new WeakReference<Context>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity mActivity = (LoginActivity) activityRef.get();
            if (mActivity != null) {
                switch (msg.what) {
                    case 2014006:
                        // 2014006 refreshes the left menu; it is sent after a successful sync,
                        // after giving up on retries, and on back.
                        mActivity.refreshLeftMenu();
                        break;
                    case 107:
                        // 107 comes only after a successful sync: it opens the redirect target, if
                        // any, then finishes this activity and posts BusEvent 50001.
                        redirectHelper.launchTarget(mActivity);
                        EventBus.getDefault().post(new BusEvent(50001));
                        break;
                }
            }
        }
    }

    /**
     * Remembers which screen to open after login: either the topic screen for a matching URL, or a
     * class named in the launch extras.
     */
    public static class LoginRedirect {
        public static final String TARGET_EXTRA = "login_intent_target";
        public static final String HAS_EXTRA_PARAMS_EXTRA = "login_intent_hasExtraParams";
        private static final int STATE_NONE = -1;
        private static final int STATE_READY = 1;
        /**
         * Static, so the ready state is shared across instances; launchTarget resets it to none
         * after every use.
         */
        private static int launchState = STATE_NONE;
        private Intent targetIntent;
        /**
         * Set in resolveTarget and read again in launchTarget to decide whether URL parameters are
         * appended.
         */
        BookURLMatcher.MatchResult matchResult;

        /**
         * Starts the target only when the state is READY and an intent exists; in every case the
         * activity finishes and the state goes back to none.
         */
        private void launchTarget(Activity activity) {
            switch (launchState) {
                case STATE_READY:
                    if (targetIntent != null) {
                        // When the URL match result is 3 the stored URL is left unchanged; any
                        // other result lets appendUrlParams add the extra parameters.
                        if (matchResult.match_result != 3) {
                            appendUrlParams(activity, targetIntent);
                        }
                        activity.startActivity(targetIntent);
                    }
                    break;
            }
            activity.finish();
            launchState = STATE_NONE;
        }

        /**
         * Called on each launch; a null intent, or one naming neither a matching topic URL nor a
         * loadable class, leaves no target.
         */
        public void resolveTarget(Activity activity, Intent intent) {
            if (intent != null) {
                String targetName = intent.getStringExtra(TARGET_EXTRA);
                String url_extra = intent.getStringExtra("url");
                BookURLMatcher matcher = BookURLMatcher.getInstance();
                matchResult = matcher.match(url_extra);
                // The topic screen is chosen only when the match result is 3, the host is "event"
                // and the path is "/topic"; the matched id is passed as type_id.
                if (matchResult.match_result == 3
                        && matchResult.host.equals("event")
                        && matchResult.path.equals("/topic")) {
                    targetIntent = new Intent();
                    targetIntent.setClass(activity, TopicInteractionActivity.class);
                    targetIntent.putExtra("type_id", matchResult.id);
                    launchState = STATE_READY;
                } else {
                    Class<?> targetCls = null;
                    try {
                        if (!StringUtils.isEmpty(targetName)) {
                            // The class name from the extra is loaded by reflection; an empty name
                            // skips loading and an unknown name is caught below, both leaving no
                            // target.
                            targetCls = Class.forName(targetName);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (targetCls != null) {
                        // The launch intent itself is reused and pointed at the target class, so
                        // every extra given to the login screen is passed on to it.
                        targetIntent = intent;
                        targetIntent.setClass(activity, targetCls);
                        launchState = STATE_READY;
                    } else {
                        launchState = STATE_NONE;
                    }
                }
            } else {
                launchState = STATE_NONE;
            }
        }

        /**
         * Appends the extra query string to the url extra only when the URL is non-empty and the
         * caller set the has-extra-params flag to true.
         */
        private void appendUrlParams(Activity activity, Intent intent) {
            String targetUrl = intent.getStringExtra("url");
            boolean needAppendExtraParams = intent.getBooleanExtra(HAS_EXTRA_PARAMS_EXTRA, false);
            if (!StringUtils.isEmpty(targetUrl) && needAppendExtraParams) {
                // The parameter string from ApiParams is concatenated as is, so a URL of the form
                // base?x=1 becomes base?x=1 followed by that string.
                targetUrl = targetUrl + ApiParams.buildAmpersandParam();
                intent.putExtra("url", targetUrl);
            }
        }
    }

    /**
     * Handles the backend sync reply; it holds the activity weakly and drops the reply when the
     * activity is gone.
     */
    private static class LoginCallback extends HttpCallback2 {
        private WeakReference<Context> activityRef;

        public LoginCallback(Context activity) {
            activityRef = new WeakReference<Context>(activity);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object response) {
            // The HTTP layer is expected to deliver a JSONObject here; the cast is not checked.
            JSONObject jsonObject = (JSONObject) response;
            handleUserInfoResponse(jsonObject);
        }

        public void handleUserInfoResponse(JSONObject jsonObject) {
            // Both a gone activity and a null body lead to the report in the else branch below.
            LoginActivity activity = (LoginActivity) activityRef.get();
            if (jsonObject != null && activity != null) {
                int errorCode = 0;
                try {
                    int status = jsonObject.getInt("status");
                    // Any status other than 1 shows the server message and is reported with code
                    // 201805; the loading view is still removed below.
                    if (status != 1) {
                        ToastUtil.show(jsonObject.getString("message"));
                        errorCode = 201805;
                    } else {
                        // The whole JSON object is reparsed with Gson into UserResp to get the
                        // typed user.
                        UserResp resp = MainApplication.getGson()
                                .fromJson(jsonObject.toString(),
                                        UserResp.class);
                        User user = resp.getData();
                        // In guest mode the local recent-reading records are uploaded to the new
                        // account when uploading and sync are both allowed; otherwise they are
                        // deleted from the local database, because they belong to the previous
                        // account.
                        if (ReaderUtils.isGuestMode()) {
                            if(ReaderUtils.canUploadRecent() && ReaderUtils.isSyncEnabled()){
                                RecentRecordProvider.loadRecords(new RecentRecordProvider.RecordLoadCallback() {
                                    @Override
                                    public void success(List<RecentEntity> result) {
                                        // The upload runs asynchronously after the records load,
                                        // so it can finish after the rest of this method.
                                        RecentRecordMod.getInstance().upLoadRecentRecordDatas(BookConverter.convert(result),null);
                                    }
                                });
                            }
                            Logger.debug("login_sync", "随机帐号登录成功");
                        } else {
                            RecentRecordMod.getInstance()
                                    .deleteRecentRecordFromDB();
                            Logger.debug("login_sync", "切换帐号成功");
                        }
                        // The backend user is saved before the profile, user state and broadcasts
                        // below, which read the stored login.
                        ReaderUtils.saveUser(user);
                        // The profile from fetchUserCenterInfo is saved here; the photo is updated
                        // only when no photo is stored in preferences yet.
                        if (null != activity.userCenterInfo) {
                            String photo = MainApplication.getSharePrefer().getString("photo", "");
                            ReaderUtils.saveUserCenterInfo(activity.userCenterInfo);
                            if (TextUtils.isEmpty(photo)) {
                                ReaderUtils.updateUserPhoto();
                            }
                        }
                        // 正在登陆
                        ReaderUtils.sendBroadcast(activity,
                                "com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER",
                                2014003);
                        // Initialises user state from the newly saved user before the invite code
                        // and toasts.
                        ReaderUtils.initUserState(activity);
                        // 发送邀请码
                        InviteCodeMod.getInstance().sendInviteCode();
                        // A do_merge value of 1 shows the longer merge message; any other value
                        // shows the plain success message.
                        if (user.getDo_merge() == 1) {
                            ToastUtil.showLong(activity.getResources()
                                    .getString(R.string.fw));
                        } else {
                            // 登陆成功
                            ToastUtil.show(activity.getResources()
                                    .getString(R.string.g9));
                        }
                        // Menu refresh is queued before the redirect message, so the menu updates
                        // before the activity finishes.
                        activity.sendUiMessage(2014006);
                        activity.sendUiMessage(107);
                        // The stored shelf ad marker is reset to an empty string after a login.
                        BookInfoMod.getInstance().saveBookShelfADModified(
                                "");
                        Intent intent = new Intent("com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER");
                        intent.putExtra("what", 20160526);
                        activity.sendBroadcast(intent);
                        // 重置云书籍数据
                        CloudBookMod.getInstance().saveCloudBooksDataTime(
                                0L);
                        CloudBookMod.getInstance().saveCloudBooks(null);
                        ReaderUtils.markLoggedIn();
                        ReaderUtils.onUserSynced();
                        // Login events go out last, after the user and caches have been updated.
                        activity.postLoginEvents();
                    }
                    // Only the status-not-1 case sets errorCode, so a successful sync sends no
                    // report.
                    if (errorCode != 0) {
                        EMElement element = new EMElement();
                        element.level = 3;
                        element.code = errorCode;
                        element.value.put("response", jsonObject);
                        element.value.put("event", "手动登录拉取小说后台用户信息");
                        MainApplication.reportException(element);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(activity.getResources()
                            .getString(R.string.fy));
                    EMElement element = new EMElement();
                    element.level = 3;
                    element.code = 201806;
                    element.value.put("response", jsonObject);
                    element.value.put("event", "手动登录拉取小说后台用户信息");
                    MainApplication.reportException(element);
                }
                // Reached after both the success and error branches, so the loading view is
                // removed whenever a body arrives for a live activity.
                UIUtil.removeLoadingView();
            } else {
                EMElement element = new EMElement();
                element.level = 3;
                element.code = 201817;
                element.value.put("response", jsonObject);
                element.value.put("event", "手动登录拉取小说后台用户信息");
                MainApplication.reportException(element);
            }
        }

        @Override
        public void onFailure(Throwable e, String errorString) {
            // A failed sync retries with the stored uid and cookie while the counter is below 3;
            // from 0 this allows three retries before giving up.
            LoginActivity activity = (LoginActivity) activityRef.get();
            if (activity != null) {
                if (activity.syncRetryCount < 3
                        && !TextUtils.isEmpty(activity.userCenterUid)) {
                    activity.syncUserInfo(activity.userInfoId,
                            activity.userCenterUid);
                    // The counter is raised after the new request is sent; the request completes
                    // asynchronously, so the next failure sees the new value.
                    activity.syncRetryCount++;
                } else {
                    activity.sendUiMessage(2014006);
                    UIUtil.removeLoadingView();
                    ToastUtil.show(activity.getResources().getString(
                            R.string.fy));
                }
                EMElement element = new EMElement();
                element.level = 3;
                element.code = 201807;
                element.value.put("response", errorString);
                // Each failure is reported with the retry count at that moment, so the reports
                // show how many retries had been made.
                element.value.put("fail_time", activity.syncRetryCount);
                element.value.put("event", "手动登录拉取小说后台用户信息");
                MainApplication.reportException(element);
            }
        }

        @Override
        public void onFinish() {

        }
    }
}
