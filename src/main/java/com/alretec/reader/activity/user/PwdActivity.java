/*
 * Collects a new password twice, plus the current one when the "is_pwd_set" preference says a
 * password exists. It submits them through UserCenterManager.postWithUserAgent with the stored
 * authorization. passwordSet is read in initTitleBar, and onInitView and submit rely on it having
 * been set there first. The title, the old-password field's visibility and the checks then follow
 * that flag. Errors appear in an inline text view; success sets the preference to true and closes
 * the screen.
 */
package com.alretec.reader.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.adapter.user.ActivityLoadingCallback;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.login.UserCenterManager;
import com.alretec.reader.util.ToastUtil;
import com.usercenter2345.library.bean.AuthResult;
import com.winter.reader.R;

import okhttp3.Request;

/**
 * Sets the account's login password, or changes it ("is_pwd_set"): the old password (only when
 * one is set), the new one twice. The user center checks the old one; on success the account
 * counts as having a password.
 */
public class PwdActivity extends BaseActivity {

    private EditText oldPasswordView;
    private EditText newPasswordView;
    private EditText confirmPasswordView;
    private TextView errorView;
    /**
     * Read from the preference once; a change to the preference while the screen is open is not
     * seen.
     */
    private boolean passwordSet;

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.pwd_activity);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        passwordSet = MainApplication.getSharePrefer().getBoolean("is_pwd_set", false);
        mTitleBarView.setTitleBarName(passwordSet ? "修改登录密码" : "设置登录密码");
    }

    @Override
    protected void onInitView() {
        oldPasswordView = (EditText) findViewById(R.id.pwd_old);
        newPasswordView = (EditText) findViewById(R.id.pwd_new);
        confirmPasswordView = (EditText) findViewById(R.id.pwd_confirm);
        errorView = (TextView) findViewById(R.id.pwd_error);
        oldPasswordView.setVisibility(passwordSet ? View.VISIBLE : View.GONE);
        ((Button) findViewById(R.id.pwd_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String oldPassword = oldPasswordView.getText().toString();
        String newPassword = newPasswordView.getText().toString();
        // Checks run in order and stop at the first failure: old password, then length, then
        // match. For example, with no password set, "abc12" fails on length (5 < 6) before the
        // confirm field is compared.
        if (passwordSet && TextUtils.isEmpty(oldPassword)) {
            showError("请输入原密码");
        } else if (newPassword.length() < 6 || newPassword.length() > 16) {
            showError("密码长度为6-16位");
        } else if (!newPassword.equals(confirmPasswordView.getText().toString())) {
            showError("两次输入的密码不一致");
        } else {
            errorView.setVisibility(View.GONE);
            UserCenterManager userCenter = UserCenterManager.getInstance();
            // Without a set password an empty old password is sent, whatever the hidden field
            // holds.
            userCenter.postWithUserAgent(userCenter.getAuthorization(), passwordSet ? oldPassword : "", newPassword)
                    .execute(new ActivityLoadingCallback(this, R.string.fn) {
                        @Override
                        public void onSuccess(AuthResult result) {
                            // Stored only after the user center accepts, so the next visit shows
                            // the change form with the old-password field.
                            MainApplication.getSharePrefer().edit().putBoolean("is_pwd_set", true).apply();
                            ToastUtil.show(result.message);
                            finish();
                        }

                        @Override
                        public void onFailure(Request request, AuthResult result) {
                            showError(result.message);
                        }
                    });
        }
    }

    private void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }
}
