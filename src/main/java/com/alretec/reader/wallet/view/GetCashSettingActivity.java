/*
 * Shows and edits the user's withdrawal settings for two payout ways, coded 1 for WeChat and 2 for
 * Alipay, and reports which way is default. loadData fetches the settings from ServerApi and fills
 * both panels; clicks on the panels then set the default way, open an edit dialog whose input goes
 * to modifyCashInfo, or start WeChat binding. The text shown in the views doubles as state: the
 * click handlers read the bind label, the account text and the placeholder hint to decide whether
 * a way is complete. updateDefaultIndicator is the single place that writes defaultWay, and
 * handleBack returns that field as the activity result.
 */
package com.alretec.reader.wallet.view;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.activity.BaseActivity2;
import com.alretec.reader.adapter.user.ActivityLoadingCallback;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.login.WeChatLogin;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.EditTextDialog;
import com.alretec.reader.views.PageStateView;
import com.alretec.reader.wallet.entity.GetCashSettingResponse;
import com.alretec.reader.wallet.entity.ModifyGetCashInfoResponse;
import com.km.easyhttp.callback.HttpCallback;
import com.usercenter2345.library.bean.AuthResult;
import com.winter.reader.R;

import okhttp3.Request;

import org.geometerplus.android.util.UIUtil;

public class GetCashSettingActivity extends BaseActivity2 {


    /**
     * These fields are assigned, and their click handlers attached, by the generated
     * GetCashSettingActivity_ViewBinding when ButterKnife.bind runs in createView.
     */
    @BindView(R.id.ir)
    ImageView weixin_indicate_default_icon;

    @BindView(R.id.is)
    TextView weixin_default_msg;

    @BindView(R.id.it)
    TextView weixin_bind;

    @BindView(R.id.iu)
    TextView weixin_name;

    @BindView(R.id.iv)
    TextView weixin_modify_name;

    @BindView(R.id.iw)
    ImageView alipay_indicate_default_icon;

    @BindView(R.id.ix)
    TextView alipay_default_msg;

    @BindView(R.id.iy)
    TextView alipay_account;

    @BindView(R.id.iz)
    TextView alipay_modify_account;

    @BindView(R.id.j0)
    TextView alipay_name;

    @BindView(R.id.j1)
    TextView alipay_modify_name;

    /**
     * 设置默认提现方式:1-微信，2-支付宝，如果原本没有设置默认提现方式，该值为0
     */
    private int defaultWay = 0;

    @Override
    protected View createView() {
        // The layout is inflated without a parent, then bound, so every field below is non-null
        // before any method that touches the views runs.
        View root = LayoutInflater.from(this).inflate(R.layout.b3, null);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void loadData() {
        loadCashSettings();
    }

    @Override
    protected String getTitleText() {
        return "提现设置";
    }

    @Override
    protected void handleBack() {
        // The result code is 0, 1 or 2, matching the last way marked default; it must be set
        // before super.handleBack closes the activity.
        setResult(defaultWay);
        super.handleBack();
    }

    @Override
    public void onPanelOpened(View panel) {
        // Sets the same result as handleBack, so the default way is reported on this path too.
        setResult(defaultWay);
        super.onPanelOpened(panel);
    }

    @OnClick(R.id.is)
    void setWeixinDefault() {
        // The labels written by showWeixinInfo serve as the check: an unbound label or a name
        // still showing the placeholder hint blocks making WeChat default.
        if ("去绑定".equals(weixin_bind.getText().toString())) {
            ToastUtil.show("微信未绑定");
        } else if ("用于打款验证，务必真实".equals(weixin_name.getText().toString())) {
            ToastUtil.show("微信钱包信息未补充完整");
        } else {
            ReaderUtils.onEvent(GetCashSettingActivity.this, "exchange_setting_wechat");
            setDefaultWay(1);
        }
    }

    @OnClick(R.id.ix)
    void setAlipayDefault() {
        // Alipay needs both a non-empty account, which showAlipayInfo leaves as an empty string
        // when missing, and a real name that is not the placeholder hint.
        if (TextUtils.isEmpty(alipay_account.getText().toString())) {
            ToastUtil.show("支付宝信息未补充完整");
        } else if ("用于打款验证，务必真实".equals(alipay_name.getText().toString())) {
            ToastUtil.show("支付宝信息未补充完整");
        } else {
            ReaderUtils.onEvent(GetCashSettingActivity.this, "exchange_setting_alipay");
            setDefaultWay(2);
        }
    }

    @OnClick(R.id.it)
    void goWeixinBind() {
        bindWeixin();
    }

    @OnClick(R.id.iv)
    void modify_weixin_name() {
        // The placeholder hint is replaced with an empty string so the dialog does not open
        // prefilled with hint text.
        String oldName = weixin_name.getText().toString();
        if ("用于打款验证，务必真实".equals(oldName)) {
            oldName = "";
        }
        ReaderUtils.onEvent(GetCashSettingActivity.this, "exchange_setting_wechatname");
        // Dialog code 1 later becomes modifyCashInfo(1, null, name).
        showEditDialog("微信帐号真实姓名", oldName, 1);
    }

    @OnClick(R.id.iz)
    void modify_alipay_account() {
        String account = alipay_account.getText().toString();
        // Dialog code 2 edits the Alipay account; no placeholder check is needed because a missing
        // account is shown as empty text.
        showEditDialog("支付宝帐号", account, 2);
    }

    @OnClick(R.id.j1)
    void modify_alipay_name() {
        String name = alipay_name.getText().toString();
        if ("用于打款验证，务必真实".equals(name)) {
            name = "";
        }
        ReaderUtils.onEvent(GetCashSettingActivity.this, "exchange_setting_alipayname");
        // Dialog code 3 maps to way 2 with only the name set.
        showEditDialog("支付宝帐号真实姓名", name, 3);
    }

    private void loadCashSettings() {
        // A null response, a non-zero status or null data all end in the ERROR state; a non-zero
        // status also shows the server's message. Only status 0 with data fills both panels and
        // then shows SUCCEED.
        ServerApi.getWithdrawWays(new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                GetCashSettingResponse response = (GetCashSettingResponse) object;
                handleCashSettings(response);
            }

            private void handleCashSettings(GetCashSettingResponse response) {
                if (response == null) {
                    setLoadState(PageStateView.LoadState.ERROR);
                } else if (response.getStatus() != 0) {
                    setLoadState(PageStateView.LoadState.ERROR);
                    ToastUtil.show(response.getMessage());
                } else {
                    GetCashSettingResponse.DataBean data = response.getData();
                    if (data == null) {
                        setLoadState(PageStateView.LoadState.ERROR);
                    } else {
                        GetCashSettingResponse.DataBean.WechatBean wechat = data.getWechat();
                        // The WeChat panel is filled before the Alipay panel, and each may mark
                        // itself default. If both report status 1, defaultWay ends as 2 because
                        // Alipay runs last; if both report 0, defaultWay keeps its earlier value.
                        showWeixinInfo(wechat);
                        GetCashSettingResponse.DataBean.AlipayBean alipay = data.getAlipay();
                        showAlipayInfo(alipay);
                        setLoadState(PageStateView.LoadState.SUCCEED);
                    }
                }
            }

            @Override
            public void onFailure(Throwable exception, String message) {
                setLoadState(PageStateView.LoadState.ERROR);
            }
        });

    }

    /**
     * 设置默认提现方式
     *
     * @param way 提现方式，1-微信，2-支付宝
     */
    private void setDefaultWay(final int way) {
        // A loading view covers the request from onStart to onFinish. On status 0 the chosen way
        // is marked default and the other unmarked; on a non-zero status or a network failure only
        // a toast appears and the indicators stay as they were.
        ServerApi.setWithdrawWay(way, new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                BaseResponse response = (BaseResponse) object;
                handleSetDefault(response);
            }

            @Override
            public void onStart() {
                super.onStart();
                UIUtil.addLoadingView(GetCashSettingActivity.this, "设定中...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                UIUtil.removeLoadingView();
            }

            private void handleSetDefault(BaseResponse response) {
                if (response != null) {
                    if (response.getStatus() != 0) {
                        ToastUtil.show(response.getMessage());
                    } else {
                        if (response.getStatus() == 0) {
                            // Example: way 2 sets defaultWay to 2 and shows the Alipay indicator;
                            // the following call with false only hides the WeChat indicator and
                            // leaves defaultWay at 2.
                            if (way == 1) {
                                updateDefaultIndicator(1, true);
                                updateDefaultIndicator(2, false);
                            } else if (way == 2) {
                                updateDefaultIndicator(2, true);
                                updateDefaultIndicator(1, false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable exception, String message) {
                ToastUtil.show("设为默认失败");
            }
        });
    }

    /**
     * 修改提现信息
     *
     * @param way           提现方式，1-微信，2-支付宝
     * @param accountNumber 账号，只在修改支付宝账号时传入，否则为 null
     * @param userName      真实姓名，只在修改真实姓名时传入，否则为 null
     */
    private void modifyCashInfo(final int way, final String accountNumber, final String userName) {
        // Which of accountNumber and userName is non-null decides which label is updated after a
        // successful request.
        ServerApi.applyWithdraw(way, accountNumber, userName, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                ModifyGetCashInfoResponse response = (ModifyGetCashInfoResponse) object;
                handleModify(response);
            }

            @Override
            public void onStart() {
                super.onStart();
                UIUtil.addLoadingView(GetCashSettingActivity.this, "修改中...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                UIUtil.removeLoadingView();
            }

            private void handleModify(ModifyGetCashInfoResponse response) {
                if (response != null) {
                    if (response.getStatus() != 0) {
                        ToastUtil.show(response.getMessage());
                    } else {
                        if (response.getStatus() == 0) {
                            // Only a non-empty argument updates its label; for example way 2 with
                            // accountNumber "x" and userName null changes only alipay_account.
                            if (way == 1 && !TextUtils.isEmpty(userName)) {
                                weixin_name.setText(userName);
                            }
                            if (way == 2 && !TextUtils.isEmpty(accountNumber)) {
                                alipay_account.setText(accountNumber);
                            }
                            if (way == 2 && !TextUtils.isEmpty(userName)) {
                                alipay_name.setText(userName);
                            }
                        }

                        // After a successful change the server may also report the default way; 1
                        // or 2 updates both indicators and defaultWay, while 0 or missing data
                        // leaves them unchanged.
                        ModifyGetCashInfoResponse.DataBean data = response.getData();
                        if (data != null && data.getDefaultWithdrawWay() != 0) {
                            if (data.getDefaultWithdrawWay() == 1) {
                                updateDefaultIndicator(1, true);
                                updateDefaultIndicator(2, false);
                            } else if (data.getDefaultWithdrawWay() == 2) {
                                updateDefaultIndicator(1, false);
                                updateDefaultIndicator(2, true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable exception, String message) {
                ToastUtil.show("修改失败");
            }
        });
    }


    private void bindWeixin() {
        // On code 200 the bind status is saved as 1 under a shared-preference key and the bind
        // label is locked, so goWeixinBind cannot start another bind from this screen.
        WeChatLogin.getInstance().bindWeChat(GetCashSettingActivity.this,
                new ActivityLoadingCallback(this, "绑定中...") {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        super.onSuccess(authResult);
                        // The server's message is shown whatever the result code is.
                        ToastUtil.show(authResult.message);
                        if (200 == authResult.code) {
                            // apply writes the preference asynchronously, so the label update
                            // below does not wait for it.
                            MainApplication.getSharePrefer().edit().putInt("usercenter_oauth_weixin_status", 1).apply();
                            weixin_bind.setText("已绑定");
                            weixin_bind.setClickable(false);
                        }
                    }

                    @Override
                    public void onError(Request httpRequest, Exception e) {
                        super.onError(httpRequest, e);
                        ToastUtil.show("绑定失败");
                        // The error, cancel and failure paths each remove the loading view after
                        // calling super.
                        UIUtil.removeLoadingView();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        ToastUtil.show("绑定失败");
                        UIUtil.removeLoadingView();
                    }

                    @Override
                    public void onFailure(Request httpRequest, AuthResult authResult) {
                        super.onFailure(httpRequest, authResult);
                        ToastUtil.show(authResult.message);
                        UIUtil.removeLoadingView();
                    }
                });
    }

    /**
     * A null bean resets the panel to its unbound look. Otherwise isBind 1 locks the bind label,
     * status 1 marks WeChat default, and an empty name shows the placeholder hint that
     * setWeixinDefault and modify_weixin_name check for.
     */
    private void showWeixinInfo(GetCashSettingResponse.DataBean.WechatBean wechat) {
        if (wechat == null) {
            clearWeixinInfo();
        } else {
            int isBind = wechat.getIsBind();
            String name = wechat.getName();
            int status = wechat.getStatus();
            if (isBind == 1) {
                weixin_bind.setText("已绑定");
                weixin_bind.setClickable(false);
            } else {
                weixin_bind.setText("去绑定");
                weixin_bind.setClickable(true);
            }
            if (status == 1) {
                updateDefaultIndicator(1, true);
            } else {
                // Passing false hides the indicator but does not reset defaultWay.
                updateDefaultIndicator(1, false);
            }
            if (!TextUtils.isEmpty(name)) {
                weixin_name.setText(name);
            } else {
                weixin_name.setText("用于打款验证，务必真实");
            }
        }
    }

    private void showAlipayInfo(GetCashSettingResponse.DataBean.AlipayBean alipay) {
        if (alipay == null) {
            clearAlipayInfo();
        } else {
            String account = alipay.getAccount();
            String name = alipay.getName();
            int status = alipay.getStatus();
            if (status == 1) {
                updateDefaultIndicator(2, true);
            } else {
                updateDefaultIndicator(2, false);
            }
            // A missing account is shown as empty text, which is what setAlipayDefault tests with
            // isEmpty.
            if (!TextUtils.isEmpty(account)) {
                alipay_account.setText(account);
            } else {
                alipay_account.setText("");
            }
            if (!TextUtils.isEmpty(name)) {
                alipay_name.setText(name);
            } else {
                alipay_name.setText("用于打款验证，务必真实");
            }

        }
    }

    /**
     * The reset label and hint text are the same strings that setWeixinDefault rejects, so a
     * cleared panel cannot be made default.
     */
    private void clearWeixinInfo() {
        updateDefaultIndicator(1, false);
        weixin_bind.setText("去绑定");
        weixin_name.setText("用于打款验证，务必真实");
    }

    private void clearAlipayInfo() {
        // Clearing leaves the Alipay panel in the state setAlipayDefault rejects: empty account
        // and placeholder name.
        updateDefaultIndicator(2, false);
        alipay_account.setText("");
        alipay_name.setText("用于打款验证，务必真实");
    }

    /**
     * @param way       提现方式，1-微信，2-支付宝，其他值会清空默认提现方式
     * @param isDefault true-设为默认，false-非默认
     */
    private void updateDefaultIndicator(int way, boolean isDefault) {
        // Only an isDefault of true writes defaultWay; false changes the views but keeps the
        // field. Any way other than 1 or 2 sets defaultWay to 0 without touching any view.
        // Example: (1, true) then (2, false) leaves defaultWay at 1.
        if (way == 1) {
            if (isDefault) {
                weixin_indicate_default_icon.setVisibility(View.VISIBLE);
                weixin_default_msg.setText("默认");
                weixin_default_msg.setTextColor(getResources().getColor(R.color.h));
                // The default label is made unclickable so the current default cannot be set
                // again; false makes it clickable again.
                weixin_default_msg.setClickable(false);
                defaultWay = 1;
            } else {
                weixin_indicate_default_icon.setVisibility(View.GONE);
                weixin_default_msg.setText("设为默认");
                weixin_default_msg.setTextColor(getResources().getColor(R.color.bm));
                weixin_default_msg.setClickable(true);
            }
        } else if (way == 2) {
            if (isDefault) {
                alipay_indicate_default_icon.setVisibility(View.VISIBLE);
                alipay_default_msg.setText("默认");
                alipay_default_msg.setTextColor(getResources().getColor(R.color.h));
                alipay_default_msg.setClickable(false);
                defaultWay = 2;
            } else {
                alipay_indicate_default_icon.setVisibility(View.GONE);
                alipay_default_msg.setText("设为默认");
                alipay_default_msg.setTextColor(getResources().getColor(R.color.bm));
                alipay_default_msg.setClickable(true);
            }
        } else {
            defaultWay = 0;
        }
    }

    /**
     * Dialog codes are 1 for the WeChat name, 2 for the Alipay account and 3 for the Alipay name.
     * Empty input, or an Alipay account longer than 35 characters (36 is rejected), returns before
     * dismiss, so the dialog stays open for correction.
     */
    private void showEditDialog(final String title, final String content, final int way) {
        EditTextDialog.Builder builder = new EditTextDialog.Builder(GetCashSettingActivity.this)
                .setTitle(title).setContent(content).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String value = ((EditTextDialog) dialog).getInputText();
                        if (TextUtils.isEmpty(value)) {
                            ToastUtil.show("输入为空");
                            return;
                        } else if (way == 2 && value.length() > 35) {
                            ToastUtil.show("长度超出限制");
                            return;
                        } else {
                            // The dialog closes before the request starts, so the loading view
                            // added in onStart is not hidden behind it.
                            dialog.dismiss();
                            if (way == 1) {
                                modifyCashInfo(1, null, value);
                            } else if (way == 2) {
                                modifyCashInfo(2, value, null);
                            } else if (way == 3) {
                                modifyCashInfo(2, null, value);
                            }
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // No dialog is shown while the activity is finishing, since it would have no live window
        // to attach to.
        if (!isFinishing()) {
            builder.create().show();
        }
    }

}
