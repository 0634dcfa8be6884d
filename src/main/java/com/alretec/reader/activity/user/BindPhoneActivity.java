/*
 * Screen with two modes chosen by the int extra key_flag_show_bind_phone_view. Mode 1 binds a
 * phone, or opens change-phone after checking the stored authorization. Mode 2 binds a phone or
 * claims a bind-phone award for the bound one. On each resume refreshView reloads the number from
 * shared preferences, then redraws the status text, icon and button for the mode; in mode 2 with a
 * bound phone it asks the server whether the award can still be claimed. The button listener
 * branches on pageType, isPhoneBound and canBindPhone. canBindPhone is cleared while an award
 * request runs and set again by its outcome, so taps in between do nothing.
 */
package com.alretec.reader.activity.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.login.AutoLoginManager;
import com.alretec.reader.login.UserCenterManager;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.km.easyhttp.EasyHttp;
import com.km.easyhttp.callback.HttpCallback2;
import com.usercenter2345.library.bean.AuthResult;
import com.usercenter2345.library.params.response.CookieResponseParser;
import com.winter.reader.R;

import okhttp3.Request;

import org.geometerplus.android.util.UIUtil;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.f4)
    TextView mTVFirstTimeModifyNick;
    /**
     * These four views are found with findViewById in onInitView rather than through BindView.
     */
    private ImageView statusIcon;
    private TextView tvStatus;
    private LinearLayout bindPhoneLayout;
    private Button btnSubmit;
    /**
     * Empty until loadPhoneNumber runs. Both award requests send it.
     */
    private String phoneNumber = "";
    /**
     * Set to true only in loadPhoneNumber and never set back to false, so once a number has been
     * read it stays true for this activity.
     */
    private boolean isPhoneBound = false;
    /**
     * 1 or 2 selects the mode, and -1 means the extra was missing. With -1 or any other value,
     * refreshView, initTitleBar and the button listener match neither mode and do nothing.
     */
    private int pageType = -1;
    /**
     * Gate for the mode-2 button. It is false while an award request runs or when claiming is not
     * allowed, and true when a tap may start binding or claiming.
     */
    private boolean canBindPhone = false;

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.a_);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (null == intent) {
            finish();
        } else {
            pageType = intent.getIntExtra("key_flag_show_bind_phone_view", -1);
            // A missing extra, or one equal to -1, closes the screen.
            if (pageType == -1) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the bind or change screens started below redraws
        // with whatever number is cached by then.
        refreshView();
    }

    @Override
    protected void onInitView() {
        statusIcon = (ImageView) findViewById(R.id.f0);
        tvStatus = (TextView) findViewById(R.id.f1);
        btnSubmit = (Button) findViewById(R.id.f3);
        bindPhoneLayout = (LinearLayout) findViewById(R.id.f2);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2: a bound phone claims the award and an unbound one opens binding, but
                // only while canBindPhone is true.
                if (pageType == 2) {
                    if (!canBindPhone) {
                        return;
                    }
                    if (isPhoneBound) {
                        claimReward();
                    } else {
                        ReaderUtils.startBindPhone(BindPhoneActivity.this, null);
                    }
                } else if (pageType == 1) {
                    if (isPhoneBound) {
                        String authorization = UserCenterManager.getInstance().getAuthorization();
                        // Without a stored authorization no request is made; only a message is
                        // shown.
                        if (TextUtils.isEmpty(authorization)) {
                            ToastUtil.show(getResources().getString(R.string.kc));
                        } else {
                            // The key request checks the authorization, and only its success opens
                            // the change-phone screen with the current number. onBefore shows the
                            // loading view and onAfter removes it.
                            UserCenterManager.getInstance().getByKey(authorization).execute(new CookieResponseParser() {
                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    UIUtil.addLoadingView(BindPhoneActivity.this, "数据加载中，请稍等...");
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    UIUtil.removeLoadingView();
                                }

                                @Override
                                public void onSuccess(AuthResult result) {
                                    super.onSuccess(result);
                                    ReaderUtils.startChangePhone(BindPhoneActivity.this, phoneNumber);
                                }

                                @Override
                                public void onFailure(Request request,
                                                 AuthResult result) {
                                    super.onFailure(request, result);
                                    ToastUtil.show(result.message);
                                }
                            });
                        }
                    } else {
                        ReaderUtils.startBindPhone(BindPhoneActivity.this, null);
                    }
                }
            }
        });
    }

    private void refreshView() {
        // Reloading first makes isPhoneBound and phoneNumber match the current preferences before
        // the layout is chosen.
        loadPhoneNumber();
        if (pageType == 1) {
            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.u0));
            if (!isPhoneBound) {
                tvStatus.setText(getResources().getString(R.string.ki));
                bindPhoneLayout.setVisibility(View.VISIBLE);
                btnSubmit.setText(getResources().getString(R.string.bp));
            } else {
                bindPhoneLayout.setVisibility(View.GONE);
                // Mask the middle digits of an 11-digit phone number
                String tmpNumberStar = "";
                // Example: 12345678901 becomes 123****8901, keeping the first three and the last
                // four digits. A number that is not exactly 11 characters long adds nothing after
                // the label.
                if (!TextUtils.isEmpty(phoneNumber) && 11 == phoneNumber.length()) {
                    tmpNumberStar = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length());
                }
                tvStatus.setText(getResources().getString(R.string.ie) + tmpNumberStar);
                btnSubmit.setText(getResources().getString(R.string.d1));
                mTitleBarView.setTitleBarName(getResources().getString(R.string.d1));
            }
        } else if (pageType == 2) {
            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.u1));
            statusIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            bindPhoneLayout.setVisibility(View.GONE);
            // A bound phone needs a server check before the button can act. An unbound one opens
            // the gate straight away so the tap leads to binding.
            if (isPhoneBound) {
                checkCanBindPhone();
            } else {
                canBindPhone = true;
                tvStatus.setText(getResources().getString(R.string.kb));
                btnSubmit.setText(getResources().getString(R.string.bp));
            }
        }
    }

    @Override
    protected void onInitData() {

    }


    @Override
    protected boolean isEffectEnabled() {
        return false;
    }

    /**
     * Posts the phone number to the award bindPhone endpoint. A status of 0 shows failure and
     * opens the gate for another try; any other status switches the button to its closed state and
     * refreshes the user.
     */
    private void claimReward() {
        try {
            EasyHttp.request(ApiParams.buildControllerUrl("award", "bindPhone"), ApiParams.buildPhoneRequest(phoneNumber), new HttpCallback2() {

                @Override
                public void onSuccess(Object object) {
                    handleResult((JSONObject) object);

                }

                @Override
                public void onStart() {
                    // Closed before the loading view appears, so repeated taps are ignored until
                    // an outcome arrives.
                    canBindPhone = false;
                    UIUtil.addLoadingView(BindPhoneActivity.this, getResources().getString(R.string.fn));
                }

                @Override
                public void onFinish() {
                    UIUtil.removeLoadingView();
                }

                public void handleResult(JSONObject jsonObject) {
                    // optInt yields 0 when "status" is missing or not numeric, so a response
                    // without it counts as a failed claim.
                    if (0 == jsonObject.optInt("status")) {
                        canBindPhone = true;
                        ToastUtil.show("领取失败");
                    } else {
                        // Passing false closes the gate, so the award cannot be claimed twice from
                        // this screen.
                        updateBindState(false);
                        ToastUtil.show("领取成功");
                        // 刷新用户信息
                        AutoLoginManager autoLoginManager = new AutoLoginManager();
                        autoLoginManager.refreshUser(true);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    canBindPhone = true;
                    ToastUtil.show("获取数据失败!");
                }
            });
        } catch (Exception e) {
            // Handles exceptions thrown while building or issuing the request by opening the gate
            // again and removing the loading view.
            canBindPhone = true;
            UIUtil.removeLoadingView();
            ToastUtil.show("获取数据失败!");
        }
    }

    /**
     * true opens the gate and shows the claimable text and background. false closes the gate and
     * also changes the text colour and background.
     */
    private void updateBindState(boolean flag) {
        if (flag) {
            canBindPhone = true;
            tvStatus.setText(getResources().getString(R.string.k_));
            btnSubmit.setText(getResources().getString(R.string.ip));
            btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.dg));
        } else {
            canBindPhone = false;
            tvStatus.setText(getResources().getString(R.string.kg));
            btnSubmit.setText(getResources().getString(R.string.iq));
            btnSubmit.setTextColor(getResources().getColor(R.color.b_));
            btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bz));
        }
    }

    /**
     * Asks the award canBindPhone endpoint whether this number may still claim. A status of 0 or
     * missing gives the closed state and any other value the claimable one. A failed or throwing
     * request falls back to the claimable state, so claimReward can still be tried.
     */
    private void checkCanBindPhone() {
        try {
            EasyHttp.request(ApiParams.buildControllerUrl("award", "canBindPhone"), ApiParams.buildPhoneRequest(phoneNumber), new HttpCallback2() {
                @Override
                public void onSuccess(Object object) {
                    handleResult((JSONObject) object);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    canBindPhone = false;
                    UIUtil.addLoadingView(BindPhoneActivity.this, getResources().getString(R.string.fn));
                }

                public void handleResult(JSONObject jsonObject) {
                    // The loading view is removed here and in onFailure, because onFinish only
                    // calls super.
                    UIUtil.removeLoadingView();
                    if (0 == jsonObject.optInt("status")) {
                        updateBindState(false);
                    } else {
                        updateBindState(true);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    UIUtil.removeLoadingView();
                    ToastUtil.show("获取数据失败!");
                    updateBindState(true);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception e) {
            UIUtil.removeLoadingView();
            ToastUtil.show("获取数据失败!");
            updateBindState(true);
        }
    }

    /**
     * Prefers usercenter_phone and falls back to usercenter_phone_redundancy. phoneNumber ends up
     * empty only when both are empty, and in that case isPhoneBound keeps its previous value.
     */
    private void loadPhoneNumber() {
        SharedPreferences sharedPrefs = MainApplication.getSharePrefer();
        phoneNumber = sharedPrefs.getString("usercenter_phone", "");
        if (!TextUtils.isEmpty(phoneNumber)) {
            isPhoneBound = true;
        } else {
            phoneNumber =  sharedPrefs.getString("usercenter_phone_redundancy", "");
            if (!TextUtils.isEmpty(phoneNumber)) {
                isPhoneBound = true;
            }
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The title follows the mode; for any other pageType the title set by the base class is
        // left unchanged.
        if (pageType == 1) {
            mTitleBarView.setTitleBarName(getResources().getString(R.string.bn));
        } else if (pageType == 2) {
            mTitleBarView.setTitleBarName(getResources().getString(R.string.bo));
        }
    }

    @OnClick(R.id.f4)
    public void goMyUserEditInfo() {
        // Opens the name editor with the cached nickname, or an empty string if none is cached,
        // and passes "nickname" under the extra t.
        if (!ReaderUtils.isFastClick(500l)) {
            String nickname = MainApplication.getSharePrefer().getString("nickname", "");
            Intent intent = new Intent(this, ModifyNameActivity.class);
            intent.putExtra("nickname", nickname);
            intent.putExtra("t", "nickname");
            startActivity(intent);
        }
    }
}
