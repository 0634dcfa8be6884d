/*
 * Binds a phone through a two-step exchange with UserCenterManager. In the number step, goNext
 * validates the number and calls checkCaptcha to learn whether a captcha is needed. sendCode then
 * requests an SMS code, passing the captcha when one was shown. A successful sendCode switches the
 * shared input row to SMS-code mode and sets codePhone, the flag every handler checks to tell the
 * steps apart; bindPhone then sends that number and the code with the stored authorization.
 * sessionId is carried from each user-center reply into the next request, so these calls depend on
 * running in this order.
 */
package com.alretec.reader.activity.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.adapter.user.ActivityLoadingCallback;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.login.UserCenterManager;
import com.alretec.reader.util.ToastUtil;
import com.usercenter2345.library.bean.AuthResult;
import com.usercenter2345.library.params.response.ImageCallback;
import com.usercenter2345.library.util.PhoneUtils;
import com.winter.reader.R;

import okhttp3.Request;

/**
 * Binds a phone to the account, or replaces the bound one (extras "phone", the old number, and
 * "change"). First the number: the user center sends it an SMS code, asking for the captcha
 * first when it wants one. Then the same input row takes the SMS code, and "next" binds the
 * number; "重新获取" goes back to the number for a new code.
 */
public class TelInputActivity extends BaseActivity {
    /**
     * Application id passed to getForm when asking whether a captcha is needed.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    @BindView(R.id.lo)
    EditText mTelView;
    @BindView(R.id.lp)
    ImageView mClearView;
    @BindView(R.id.h7)
    LinearLayout mVerifyLayout;
    @BindView(R.id.lq)
    EditText mVerifyInputView;
    @BindView(R.id.ek)
    ImageView mVerifyCodeView;
    @BindView(R.id.ii)
    TextView mVerifyReloadView;
    @BindView(R.id.ls)
    Button mNextView;
    @BindView(R.id.lr)
    TextView mErrorView;
    @BindView(R.id.jp)
    TextView mTVLicence;

    /**
     * Number from the "phone" extra; entering the same number again is refused.
     */
    private String oldPhone;
    /**
     * Starts null; checkCaptcha and sendCode replace it from each reply, and loadCaptcha, sendCode
     * and getForm send it back.
     */
    private String sessionId;
    /** The number the SMS code went to; null while the number is being entered. */
    private String codePhone;
    /**
     * Set once checkCaptcha reports that a captcha is required. goNext then reads the captcha
     * field instead of asking again, and a failed sendCode reloads the image.
     */
    private boolean captchaShown;

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.tel_input);
        // Binding must follow setContentView so the annotated views exist.
        ButterKnife.bind(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        oldPhone = getIntent().getStringExtra("phone");
        mTitleBarView.setTitleBarName(getIntent().getBooleanExtra("change", false) ? "更换手机号" : "绑定手机号");
    }

    @Override
    protected void onInitView() {
        showNumberStep();
    }

    public void updateClearStatus() {
        // The clear icon shows only while the number field has focus and holds text.
        mClearView.setVisibility(mTelView.isFocused() && mTelView.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void afterTextChangedUpdateClearStatus(Editable text) {
        updateClearStatus();
        // Editing the number also hides any earlier error.
        mErrorView.setVisibility(View.GONE);
    }

    @OnClick(R.id.lp)
    public void clearInputText() {
        mTelView.setText("");
    }

    /** The captcha row's link: a new captcha while entering the number, back to the number once a code was sent. */
    @OnClick(R.id.ii)
    public void getVerifyCode() {
        // A non-null codePhone means the SMS step, where the link restarts the number step instead
        // of reloading a captcha.
        if (codePhone != null) {
            showNumberStep();
        } else {
            loadCaptcha();
        }
    }

    @OnClick(R.id.ls)
    public void goNext() {
        // In the SMS step the button binds; the number field is disabled then, so its text is not
        // read again.
        if (codePhone != null) {
            bindPhone();
            return;
        }
        String phone = mTelView.getText().toString().trim();
        // Checks run in order: format, equality with the old number, then the captcha. For
        // example, a valid number equal to the "phone" extra stops at the second check and sends
        // nothing.
        if (!PhoneUtils.isMobileNumber(phone)) {
            showError(getString(R.string.g5));
        } else if (phone.equals(oldPhone)) {
            showError("新手机号不能与原手机号相同");
        } else if (captchaShown) {
            String captcha = mVerifyInputView.getText().toString().trim();
            if (TextUtils.isEmpty(captcha)) {
                showError(getString(R.string.ku));
            } else {
                sendCode(phone, captcha);
            }
        } else {
            checkCaptcha(phone);
        }
    }

    @OnClick(R.id.jp)
    public void goLicence() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.alretec.reader.activity.BrowserFrgtActivity");
        intent.putExtra("url", ApiParams.bookUrl + "licence.html");
        startActivity(intent);
    }

    private void showNumberStep() {
        // Resets both step flags and restores the number-mode texts of the shared row, so
        // returning from the SMS step leaves no code in the field; the typed number is kept and
        // the field is enabled again.
        codePhone = null;
        captchaShown = false;
        mTelView.setEnabled(true);
        // Hidden until checkCaptcha reports that a captcha is needed.
        mVerifyLayout.setVisibility(View.GONE);
        mVerifyInputView.setText("");
        mVerifyInputView.setHint("图形验证码");
        mVerifyCodeView.setVisibility(View.VISIBLE);
        mVerifyReloadView.setText("换一张");
        mNextView.setText("下一步");
        mErrorView.setVisibility(View.GONE);
    }

    /** The user center says whether this code needs a captcha (200) or not (201). */
    private void checkCaptcha(final String phone) {
        UserCenterManager.getInstance().getForm(sessionId, APP_ID, phone)
                .execute(new ActivityLoadingCallback(this, R.string.d6) {
                    @Override
                    public void onSuccess(AuthResult result) {
                        // Stored before branching, so the captcha image and the SMS request both
                        // use this session.
                        sessionId = result.sessionId;
                        // Any code other than 200 is treated as needing no captcha and goes
                        // straight to sendCode with an empty captcha.
                        if (result.code == 200) {
                            captchaShown = true;
                            mVerifyLayout.setVisibility(View.VISIBLE);
                            loadCaptcha();
                        } else {
                            sendCode(phone, "");
                        }
                    }

                    @Override
                    public void onFailure(Request request, AuthResult result) {
                        showError(result.message);
                    }
                });
    }

    private void loadCaptcha() {
        // Fetches the captcha image for the current sessionId directly into mVerifyCodeView, with
        // R.drawable.oc passed along.
        UserCenterManager.getInstance().loadImage(sessionId, mVerifyCodeView, R.drawable.oc).execute(new ImageCallback());
    }

    private void sendCode(final String phone, String captcha) {
        UserCenterManager.getInstance().postBookRequest(sessionId, phone, captcha)
                .execute(new ActivityLoadingCallback(this, R.string.d6) {
                    @Override
                    public void onSuccess(AuthResult result) {
                        sessionId = result.sessionId;
                        ToastUtil.show(result.message);
                        // Setting codePhone is what moves goNext and the reload link to the SMS
                        // step; the number field is locked so the code stays tied to this number.
                        codePhone = phone;
                        mTelView.setEnabled(false);
                        mVerifyLayout.setVisibility(View.VISIBLE);
                        mVerifyInputView.setText("");
                        mVerifyInputView.setHint("短信验证码");
                        mVerifyCodeView.setVisibility(View.GONE);
                        mVerifyReloadView.setText("重新获取");
                        mNextView.setText(R.string.bp);
                    }

                    @Override
                    public void onFailure(Request request, AuthResult result) {
                        // The reply's session replaces the old one on failure too, so the next
                        // captcha and request use it.
                        sessionId = result.sessionId;
                        showError(result.message);
                        // A used captcha is cleared and a new image loaded; without a captcha,
                        // only the error shows.
                        if (captchaShown) {
                            mVerifyInputView.setText("");
                            loadCaptcha();
                        }
                    }
                });
    }

    private void bindPhone() {
        String code = mVerifyInputView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showError("请输入短信验证码");
            return;
        }
        // The number bound is codePhone, not the field text, so it is the one the SMS code went
        // to.
        final String phone = codePhone;
        UserCenterManager userCenter = UserCenterManager.getInstance();
        userCenter.putRequest(userCenter.getAuthorization(), phone, code)
                .execute(new ActivityLoadingCallback(this, R.string.fn) {
                    @Override
                    public void onSuccess(AuthResult result) {
                        // The same number is written under three preference keys in one apply.
                        MainApplication.getSharePrefer().edit().putString("usercenter_phone", phone)
                                .putString("usercenter_phone_redundancy", phone).putString("phone", phone).apply();
                        ToastUtil.show(result.message);
                        finish();
                    }

                    @Override
                    public void onFailure(Request request, AuthResult result) {
                        showError(result.message);
                    }
                });
    }

    private void showError(String message) {
        mErrorView.setText(message);
        mErrorView.setVisibility(View.VISIBLE);
    }
}
