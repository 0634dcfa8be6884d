/*
 * Form for reporting a reading error. onCreate inflates the layout, binds the two text fields and
 * the submit click through ButterKnife, and sets the title. Submitting checks the network and the
 * content, hides the keyboard, and posts the content, the contact and two stored account values to
 * the "version/feedback" endpoint through EasyHttp. The shared callback shows and removes the
 * loading view and clears both fields when the reply's status is not 0.
 */
package com.alretec.reader.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.km.common.statusbar.StatusBarUtil;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ToastUtil;
import com.km.easyhttp.EasyHttp;
import com.km.easyhttp.callback.HttpCallback2;
import com.winter.reader.R;

import org.geometerplus.android.util.UIUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class FBReportCustomErrorActivity extends BaseActivity3 {
    @BindView(value = R.id.hx)
    EditText mEtErrorContent;
    @BindView(value = R.id.hy)
    EditText mEtContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aw);
        StatusBarUtil.setLightStatusBar(this, false);
        // Has to follow setContentView, because binding looks up the fields and the submit button
        // in the inflated layout.
        ButterKnife.bind(this);
        initTitleBar();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.setTitleBarName("阅读王");
    }


    @OnClick(value = R.id.hz)
    public void onClickSubmit() {
        submitReport();
    }

    private void submitReport() {
        // Without a network the method stops before reading the fields, so nothing is validated or
        // sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show(getString(R.string.hf));
            return;
        }

        String errorContent = mEtErrorContent.getText().toString().trim();
        // The content is trimmed first, so "  ab  " fails the 3-character minimum and "abc"
        // passes.
        if (TextUtils.isEmpty(errorContent)) {
            ToastUtil.show("请输入您要报错的内容！");
            return;
        } else if (errorContent.length() < 3) {
            ToastUtil.show("请输入最少3个字的报错内容！");
            return;
        }

        // Contact is optional and may be sent empty.
        String contact = mEtContact.getText().toString().trim();

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden when it is up; the report is sent either way.
        if (inputMethodManager.isActive()) {
            if (mEtErrorContent.isFocused()) {
                inputMethodManager.hideSoftInputFromWindow(mEtErrorContent.getWindowToken(), 0);
            }
            if (mEtContact.isFocused()) {
                inputMethodManager.hideSoftInputFromWindow(mEtContact.getWindowToken(), 0);
            }
        }
        submitFeedback(errorContent, contact);
    }

    private void submitFeedback(String content, String contact) {
        try {
            SharedPreferences sp = MainApplication.getSharePrefer();
            // Both values default to 0 when they were never stored.
            int passid = sp.getInt("passid", 0);
            int isAutoReg = sp.getInt("is_auto_register", 0);

            EasyHttp.post(
                    ApiParams.buildControllerUrl("version", "feedback"),
                    ApiParams.buildFeedbackRequest(this, content, contact, passid, isAutoReg),
                    callback
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored in a field so every submit shares one callback instance.
     */
    HttpCallback2 callback = new HttpCallback2() {
        @Override
        public void onStart() {
            super.onStart();
            UIUtil.addLoadingView(FBReportCustomErrorActivity.this, "正在提交，请稍后...");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            UIUtil.removeLoadingView();
        }

        @Override
        public void onSuccess(Object data) {
            handleResponse((JSONObject) data);
        }

        public void handleResponse(JSONObject data) {
            if (data != null) {
                try {
                    int statType = data.getInt("status");
                    // Status 0 shows the server's message and keeps the input. Any other status
                    // counts as success and clears both fields.
                    if (statType == 0) {
                        ToastUtil.show(data.getString("message"));
                    } else {
                        ToastUtil.show("提交成功");
                        mEtErrorContent.getText().clear();
                        mEtContact.getText().clear();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
            // Only a toast here. The input is kept so the user can submit again.
            ToastUtil.show("提交失败");
        }
    };
}
