/*
 * Shows the signed-in account's id, name, phone and binding state for two third-party OAuth
 * services, all read from shared preferences, and lets the user bind or unbind those services,
 * bind a phone, or set or change the login password. onResume calls onInitData again, so changes
 * made in screens opened from here appear on return. Binding runs through QqLoginHelper or the
 * WeChatLogin singleton with CookieResponseParser callbacks; on code 200 they store status 1 under
 * the usercenter_oauth_* keys and repaint the label. Unbinding stores the chosen type in
 * unbindOauthType and shows an animated confirmation panel. Confirming then opens
 * AccountVerifyActivity, or, without a bound phone, a dialog offering to bind one.
 */
package com.alretec.reader.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.adapter.user.ActivityLoadingCallback;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.login.QqLoginHelper;
import com.alretec.reader.login.WeChatLogin;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.km.common.ui.button.KMSubButton;
import com.tencent.tauth.Tencent;
import com.usercenter2345.library.bean.AuthResult;
import com.usercenter2345.library.params.response.CookieResponseParser;
import com.winter.reader.R;

import okhttp3.Request;

import org.geometerplus.android.util.UIUtil;

public class AccountBindingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These type strings are passed to AccountVerifyActivity as the oauthType extra.
     */
    private final String oauthTypeWeixin = "weixin";
    private final String oauthTypeQq = "qq";
    /**
     * 0 means unbound and any other value counts as bound; loaded in onInitData, set to 1 by the
     * callbacks, and read on click to choose between binding and unbinding.
     */
    private int wxBindStatus;
    private int qqBindStatus;
    private SharedPreferences sharedPreferences;
    /**
     * One dialog shows either the bind-phone prompt or the bind-result message; its content view
     * is swapped on each show.
     */
    private AlertDialog dialog;
    private View bindResultView;
    private View bindPhoneView;

    @BindView(R.id.du)
    TextView myAccountTv;

    @BindView(R.id.dr)
    TextView loginIdTv;

    @BindView(R.id.e9)
    TextView qqBindingStatusTv;

    @BindView(R.id.e5)
    TextView wxBindingStatusTv;

    /**
     * Empty means no unbinding is pending; set before the panel is shown and cleared when the
     * bind-phone prompt is shown instead.
     */
    private String unbindOauthType = "";
    /**
     * Each outcome removes the loading view itself, because onClickQQBindingLy adds it before the
     * login starts; a success with any code other than 200 shows the server message but keeps the
     * status.
     */
    private final CookieResponseParser qqBindCallback = new CookieResponseParser() {
        @Override
        public void onSuccess(AuthResult authResult) {
            super.onSuccess(authResult);
            ToastUtil.show(authResult.message);
            if (200 == authResult.code) {
                AccountBindingActivity.this.qqBindStatus = 1;
                // Persisting the status keeps the label bound when onInitData runs again on the
                // next resume.
                AccountBindingActivity.this.sharedPreferences.edit().putInt("usercenter_oauth_qq_status", 1).apply();
                AccountBindingActivity.this.qqBindingStatusTv.setText("已绑定");
                AccountBindingActivity.this.qqBindingStatusTv.setSelected(true);
                AccountBindingActivity.this.qqBindingStatusTv.setTextColor(AccountBindingActivity.this.getResources().getColor(R.color.bm));
            }
            UIUtil.removeLoadingView();
        }

        @Override
        public void onError(Request httpRequest, Exception exc) {
            super.onError(httpRequest, exc);
            ToastUtil.show("绑定失败");
            UIUtil.removeLoadingView();
        }

        @Override
        public void onCancel() {
            super.onCancel();
            ToastUtil.show("用户取消");
            UIUtil.removeLoadingView();
        }

        @Override
        public void onFailure(Request httpRequest, AuthResult authResult) {
            super.onFailure(httpRequest, authResult);
            // The failure dialog names the service in its formatted message.
            AccountBindingActivity.this.showBindResult("QQ");
            UIUtil.removeLoadingView();
        }
    };
    /**
     * Fields initialize in textual order, so qqBindCallback is already set when it is wrapped
     * here; the same listener is given to the login and to Tencent.onActivityResultData, so
     * results delivered through onActivityResult reach qqBindCallback.
     */
    private QqLoginHelper.QqLoginListener qqLoginListener = new QqLoginHelper.QqLoginListener(this.qqBindCallback);
    /**
     * The loading text is given to ActivityLoadingCallback here, whereas the other service's
     * loading view is added on click.
     */
    private CookieResponseParser wxBindCallback = new ActivityLoadingCallback(this, "绑定中...") {
        @Override
        public void onSuccess(AuthResult authResult) {
            super.onSuccess(authResult);
            ToastUtil.show(authResult.message);
            if (200 == authResult.code) {
                AccountBindingActivity.this.wxBindStatus = 1;
                AccountBindingActivity.this.sharedPreferences.edit().putInt("usercenter_oauth_weixin_status", 1).apply();
                AccountBindingActivity.this.wxBindingStatusTv.setText("已绑定");
                AccountBindingActivity.this.wxBindingStatusTv.setSelected(true);
                AccountBindingActivity.this.wxBindingStatusTv.setTextColor(AccountBindingActivity.this.getResources().getColor(R.color.bm));
            }
        }

        @Override
        public void onError(Request httpRequest, Exception exc) {
            super.onError(httpRequest, exc);
            ToastUtil.show("绑定失败");
            UIUtil.removeLoadingView();
        }

        @Override
        public void onCancel() {
            super.onCancel();
            ToastUtil.show("用户取消");
            UIUtil.removeLoadingView();
        }

        @Override
        public void onFailure(Request httpRequest, AuthResult authResult) {
            super.onFailure(httpRequest, authResult);
            AccountBindingActivity.this.showBindResult("微信");
            UIUtil.removeLoadingView();
        }
    };

    @BindView(R.id.ds)
    LinearLayout accountBindLy;

    @BindView(R.id.ef)
    LinearLayout accountUnbindingBottom;

    @BindView(R.id.ee)
    TextView accountUnbindingTv;

    @BindView(R.id.e0)
    LinearLayout changeLoginPwdLy;

    @BindView(R.id.e1)
    TextView changeLoginPwdTv;

    @BindView(R.id.dv)
    RelativeLayout mAccountBindPhoneLy;

    @BindView(R.id.dy)
    KMSubButton mPhoneBindStatus;

    @BindView(R.id.dz)
    TextView mPhoneNumber;

    @BindView(R.id.e_)
    RelativeLayout unbindingLy;

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.a1);
        // Binding must follow setContentView so that the annotated views exist.
        ButterKnife.bind(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        this.mTitleBarView.setTitleBarName(getResources().getString(R.string.au));
    }

    @Override
    protected void onInitView() {
        // The dialog is created empty; its content is set after show in showDialogView and
        // showBindResult.
        this.dialog = new AlertDialog.Builder(this).create();
        initBindPhoneView();
        initBindResultView();
    }

    @Override
    protected void onInitData() {
        this.sharedPreferences = MainApplication.getSharePrefer();
        String passType = ReaderUtils.getLoginType();
        // The password counts as set for login types "300" and "100", or for "400" with a bound
        // phone; the result is stored so the label and onClickChangeLoginPwd read the same flag.
        if ("300".equals(passType) || "100".equals(passType) || ("400".equals(passType) && ReaderUtils.isPhoneBound())) {
            this.sharedPreferences.edit().putBoolean("is_pwd_set", true).apply();
        } else {
            this.sharedPreferences.edit().putBoolean("is_pwd_set", false).apply();
        }
        // A missing passid is shown as 0.
        this.loginIdTv.setText(this.sharedPreferences.getInt("passid", 0) + "");
        String account = this.sharedPreferences.getString("username", "");
        this.myAccountTv.setText(account);
        // Accounts created through phone or third-party login have no own account name to show
        if (account.startsWith("手机用户") || account.startsWith("QQ用户") || account.startsWith("qq用户") || account.startsWith("微信用户")) {
            this.accountBindLy.setVisibility(View.GONE);
        } else {
            this.accountBindLy.setVisibility(View.VISIBLE);
        }
        String phone = this.sharedPreferences.getString("usercenter_phone", "");
        if (!TextUtils.isEmpty(phone)) {
            this.mPhoneBindStatus.setVisibility(View.GONE);
            this.mPhoneNumber.setVisibility(View.VISIBLE);
            showMaskedPhone(phone);
        } else {
            this.mPhoneNumber.setVisibility(View.GONE);
            this.mPhoneBindStatus.setVisibility(View.VISIBLE);
        }
        // A visibility of 0 is View.VISIBLE, so the password row appears when the account name row
        // is shown or a phone is bound.
        if (this.accountBindLy.getVisibility() == 0 || ReaderUtils.isPhoneBound()) {
            this.changeLoginPwdLy.setVisibility(View.VISIBLE);
            if (this.sharedPreferences.getBoolean("is_pwd_set", false)) {
                this.changeLoginPwdTv.setText("修改登录密码");
            } else {
                this.changeLoginPwdTv.setText("设置登录密码");
            }
        } else {
            this.changeLoginPwdLy.setVisibility(View.GONE);
        }
        // A status that was never stored defaults to 0 and shows as unbound.
        this.qqBindStatus = this.sharedPreferences.getInt("usercenter_oauth_qq_status", 0);
        if (this.qqBindStatus == 0) {
            this.qqBindingStatusTv.setText("未绑定");
            this.qqBindingStatusTv.setSelected(false);
            this.qqBindingStatusTv.setTextColor(getResources().getColor(R.color.br));
        } else {
            this.qqBindingStatusTv.setText("已绑定");
            this.qqBindingStatusTv.setSelected(true);
            this.qqBindingStatusTv.setTextColor(getResources().getColor(R.color.bm));
        }
        this.wxBindStatus = this.sharedPreferences.getInt("usercenter_oauth_weixin_status", 0);
        if (this.wxBindStatus == 0) {
            this.wxBindingStatusTv.setText("未绑定");
            this.wxBindingStatusTv.setTextColor(getResources().getColor(R.color.br));
            this.wxBindingStatusTv.setSelected(false);
        } else {
            this.wxBindingStatusTv.setText("已绑定");
            this.wxBindingStatusTv.setSelected(true);
            this.wxBindingStatusTv.setTextColor(getResources().getColor(R.color.bm));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the stored state so bindings, phone and password changes made in other screens
        // are shown on return.
        onInitData();
    }

    @OnClick(2131624106)
    public void onClickPhoneNum() {
        // Taps that ReaderUtils.isFastClick reports within 500 ms are ignored.
        if (ReaderUtils.isFastClick(500L)) {
            return;
        }
        ReaderUtils.onEvent(this, "account_mobile_modify");
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("key_flag_show_bind_phone_view", 1);
        startActivity(intent);
    }

    @OnClick(2131624111)
    public void onClickChangeLoginPwd() {
        // The event is recorded only while is_pwd_set is false; the screen opens in both cases.
        if (!this.sharedPreferences.getBoolean("is_pwd_set", false)) {
            ReaderUtils.onEvent(this, "account_password_modify");
        }
        startActivity(new Intent(this, PwdActivity.class));
    }

    @OnClick(2131624128)
    public void onClickUnbinding() {
        // The panel is hidden first, because startUnbinding may open another screen or the dialog.
        hideUnbindingPanel();
        startUnbinding();
    }

    @OnClick(2131624129)
    public void onClickUnbindingCancel() {
        hideUnbindingPanel();
    }

    @OnClick(2131624126)
    public void onClickAccountUnbindingTv() {
        hideUnbindingPanel();
    }

    @OnClick(2131624113)
    public void onClickWxBindingLy() {
        // An unbound service starts binding; a bound one records the type and asks for
        // confirmation.
        if (this.wxBindStatus == 0) {
            ReaderUtils.onEvent(this, "account_weixin_binding");
            bindWeChat();
        } else {
            ReaderUtils.onEvent(this, "account_weixin_unbundling");
            this.unbindOauthType = oauthTypeWeixin;
            showUnbindingPanel();
        }
    }

    @OnClick(2131624117)
    public void onClickQQBindingLy() {
        if (this.qqBindStatus == 0) {
            ReaderUtils.onEvent(this, "account_qq_binding");
            // The loading view is added here, and qqBindCallback removes it in every outcome.
            UIUtil.addLoadingView(this, "绑定中...");
            bindQq();
        } else {
            ReaderUtils.onEvent(this, "account_QQ_unbundling");
            this.unbindOauthType = oauthTypeQq;
            showUnbindingPanel();
        }
    }

    @Override
    public void onClick(View v) {
        // ec and ed are the cancel and confirm buttons of the bind-phone prompt, eb is the close
        // button of the bind-result view; both init methods register this activity as their
        // listener.
        switch (v.getId()) {
            case R.id.ec:
                this.dialog.dismiss();
                break;
            case R.id.ed:
                startBindPhone();
                this.dialog.dismiss();
                break;
            case R.id.eb:
                this.dialog.dismiss();
                break;
        }
    }

    private void initBindPhoneView() {
        this.bindPhoneView = View.inflate(this, R.layout.a3, null);
        TextView cancelView = (TextView) this.bindPhoneView.findViewById(R.id.ec);
        TextView confirmView = (TextView) this.bindPhoneView.findViewById(R.id.ed);
        ((TextView) this.bindPhoneView.findViewById(R.id.ea)).setText(Html.fromHtml(getResources().getString(R.string.kn)));
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private void initBindResultView() {
        this.bindResultView = View.inflate(this, R.layout.a2, null);
        ((TextView) this.bindResultView.findViewById(R.id.eb)).setOnClickListener(this);
    }

    private void showUnbindingPanel() {
        // The panel animates only when all three views are bound.
        if (this.unbindingLy != null && this.accountUnbindingTv != null && this.accountUnbindingBottom != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.aq);
            this.accountUnbindingTv.startAnimation(animation);
            Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.n);
            this.accountUnbindingBottom.startAnimation(animation2);
            this.unbindingLy.setVisibility(View.VISIBLE);
        }
    }

    private void hideUnbindingPanel() {
        if (this.accountUnbindingBottom != null && this.accountUnbindingTv != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.ap);
            this.accountUnbindingTv.startAnimation(animation);
            Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.m);
            this.accountUnbindingBottom.startAnimation(animation2);
        }
        // Hide the panel after the exit animation has run
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hides the panel only while it is still visible, so repeated calls do nothing
                // more.
                if (AccountBindingActivity.this.unbindingLy != null && AccountBindingActivity.this.unbindingLy.getVisibility() == 0) {
                    AccountBindingActivity.this.unbindingLy.setVisibility(View.GONE);
                }
            }
        }, AppConstants.HANDLER_DELAY_MS);
    }

    private void showDialogView() {
        this.dialog.show();
        // The content is set after show, because an AlertDialog installs its own layout when it is
        // first shown and would replace content set earlier.
        this.dialog.setContentView(this.bindPhoneView);
    }

    private void showBindResult(String str) {
        // isDestroyed exists only from API 17; with the isFinishing check, a late callback shows
        // no dialog on a closing or destroyed activity.
        if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        ((TextView) this.bindResultView.findViewById(R.id.ea)).setText(getResources().getString(R.string.bq, str));
        this.dialog.show();
        this.dialog.setContentView(this.bindResultView);
    }

    private void showMaskedPhone(String str) {
        // Keeps the first 3 characters and everything from index 7, for example 13812345678
        // becomes 138****5678; the phone needs at least 7 characters.
        this.mPhoneNumber.setText(str.substring(0, 3) + "****" + str.substring(7, str.length()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11101 is forwarded to the Tencent SDK, which delivers the result to
        // qqLoginListener.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this.qqLoginListener);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void bindQq() {
        QqLoginHelper.login(this, this.qqLoginListener);
    }

    private void bindWeChat() {
        WeChatLogin.getInstance().bindWeChat(this, this.wxBindCallback);
    }

    private void startBindPhone() {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("key_flag_show_bind_phone_view", 1);
        startActivity(intent);
    }

    // Unbinding needs a bound phone for verification; otherwise offer to bind one
    private void startUnbinding() {
        // Without a pending type set by a click handler, nothing happens.
        if (!oauthTypeWeixin.equals(this.unbindOauthType) && !oauthTypeQq.equals(this.unbindOauthType)) {
            return;
        }
        if (ReaderUtils.isPhoneBound()) {
            Intent intent = new Intent(this, AccountVerifyActivity.class);
            intent.putExtra("oauthType", this.unbindOauthType);
            startActivity(intent);
            return;
        }
        // The pending type is cleared, since the user must bind a phone before unbinding can be
        // retried.
        this.unbindOauthType = "";
        showDialogView();
    }
}
