/*
 * Lets the user type a reading-card code and redeem it. The open button stays disabled until the
 * input has text. Clicking it first checks whether a phone is bound. If not, it shows a dialog
 * that leads to BindPhoneActivity; otherwise it submits the code through ServerApi behind a
 * loading overlay. A status 0 response stores the reward values in fields, pushes the totals and
 * VIP end time into ReaderUtils, refreshes the side menu, posts a BusEvent and, through
 * showReward, swaps the input panel for the result panel.
 */
package com.alretec.reader.inviteDisciple.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.activity.user.BindPhoneActivity;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.event.BusEvent;
import com.alretec.reader.frgt.shelf.LeftSlidingMenuFragment;
import com.alretec.reader.inviteDisciple.response.InviteCodeResponse;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.CommonDialog;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;

public class InviteCodeActivity extends BaseActivity {

    @BindView(R.id.a93)
    EditText mEtInputCode;

    @BindView(R.id.a94)
    TextView mTvOpenEnvelope;

    @BindView(R.id.a8y)
    TextView mTvRewardMoney;

    @BindView(R.id.a8t)
    RelativeLayout currency_linear;

    @BindView(R.id.a8v)
    RelativeLayout vip_linear;

    @BindView(R.id.a8x)
    RelativeLayout money_linear;

    @BindView(R.id.a8z)
    TextView mTvRewardTips;

    @BindView(R.id.a8w)
    TextView mTvRewardVip;

    @BindView(R.id.a8u)
    TextView mTvRewardCurrent;

    @BindView(R.id.a8o)
    RelativeLayout mRlFilled;

    @BindView(R.id.a92)
    RelativeLayout mRlUnfilled;

    /**
     * Reward values from the last successful redemption. redeemCode writes them only when the
     * response carries data, and showReward is called with money, vipDays and currency.
     */
    private String money;

    private String totalMoney;

    private int totalCurrency;

    private int currency;

    private int vipDays;

    private long vipEndTime;



    @Override
    protected void onSetContentView() {
        setContentView(R.layout.hs);
        // Binding must follow setContentView because the binding looks up each view from the
        // window's decor view, and every lookup is required.
        ButterKnife.bind(this);
    }

    @Override
    protected void onInitView() {
        // Starts disabled because the input is empty when the screen opens; only the watcher below
        // enables it.
        mTvOpenEnvelope.setEnabled(false);
        mEtInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptiness is checked, so whitespace-only input such as a single space
                // enables the button and is sent as the code.
                String string = mEtInputCode.getText().toString();
                if (TextUtils.isEmpty(string)) {
                    mTvOpenEnvelope.setEnabled(false);
                } else {
                    mTvOpenEnvelope.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onInitData() {
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.setTitleBarName("填写畅读卡");
    }

    @Override
    public boolean needInitSwipeBack() {
        return true;
    }

    @OnClick(R.id.a94)
    public void onClickOpenEnvelope(View view) {
        // The click is logged before the phone check, so it is counted whether or not a code is
        // actually submitted.
        ReaderUtils.onEvent(this, "readcard_getgift");
        // 需要绑定手机号之后才能输入邀请码
        boolean b = ReaderUtils.isPhoneBound();
        if (!b) {
            showBindPhoneDialog();
        } else {
            // The text is submitted as typed, without trimming; the button being enabled means it
            // is at least non-empty.
            redeemCode(mEtInputCode.getText().toString());
        }
    }

    private void showBindPhoneDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this)
                .setTitle("绑定手机").setMessage("绑定手机后才能填写畅读卡哦！")
                .setPositiveButton("立即绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(InviteCodeActivity.this, BindPhoneActivity.class);
                        intent.putExtra("key_flag_show_bind_phone_view", 1);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Skips the dialog when the activity is already finishing, because showing a dialog on a
        // finishing activity's window can fail.
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    private void redeemCode(final String code) {
        // The overlay is removed first thing in both handleResponse and onFailure, so every server
        // answer clears it, including a null response.
        UIUtil.addLoadingView(this, "加载中...");
        ServerApi.submitInviteCode(code, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((InviteCodeResponse) o);
            }

            public void handleResponse(InviteCodeResponse response) {
                UIUtil.removeLoadingView();
                if (response == null) return;
                // Status 0 is the only success case; any other status shows the server's message
                // and logs the error event.
                if (response.getStatus() == 0) {
                    InviteCodeResponse.DataBean data = response.getData();
                    if(data!= null){
                        totalMoney = data.getTotalMoney();
                        totalCurrency = data.getTotalCurrency();
                        money = data.getMoney();
                        currency = data.getCurrency();
                        vipDays = data.getVipDays();
                        vipEndTime = data.getVipEndTime();
                        ReaderUtils.setVipEndTime(vipEndTime);
                        LeftSlidingMenuFragment.getInstance().refreshMenu();
                    }


                    showReward(money, vipDays, currency);
                    ReaderUtils.setTotalMoney(totalMoney);
                    ReaderUtils.updateBalance(totalCurrency);
                    mTitleBarView.setTitleBarName("领取成功");
                    EventBus.getDefault().post(new BusEvent(60001));
                } else {
                    ToastUtil.show(response.getMessage());
                    ReaderUtils.onEvent(InviteCodeActivity.this, "yaoqing_cuowu");
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                UIUtil.removeLoadingView();
                ToastUtil.show(s);
                ReaderUtils.onEvent(InviteCodeActivity.this, "yaoqing_cuowu");

            }
        });
    }

    /**
     * Fills the reward rows from the redemption result, then shows the result panel in place of
     * the input panel. Each value is wrapped in an orange font tag and rendered with
     * Html.fromHtml.
     */
    private void showReward(String money, int vipDays, int currency) {

        String yuanBao1 = "<font color='#FF9744' font-size:14sp>" + money + "元</font>现金红包";
        String yuanBao2 = "<font color='#FF9744' font-size:14sp>" + currency + "</font>阅读币";
        String yuanBao3 = "<font color='#FF9744' font-size:14sp>" + vipDays + "天</font>免费VIP";

        // Only a negative count hides a row: vipDays 0 still shows the VIP row with 0 days, and
        // currency follows the same rule below.
        if (vipDays < 0) {
            mTvRewardVip.setVisibility(View.GONE);
        } else {
            mTvRewardVip.setVisibility(View.VISIBLE);
            mTvRewardVip.setText(Html.fromHtml(yuanBao3));
        }

        if (currency < 0) {
            mTvRewardCurrent.setVisibility(View.GONE);
        } else {
            mTvRewardCurrent.setVisibility(View.VISIBLE);
            mTvRewardCurrent.setText(Html.fromHtml(yuanBao2));
        }

        // The cash row uses the money string instead: null or empty hides the cash row and shows
        // the tips text, while "5" shows the row with 5 and hides the tips.
        if (TextUtils.isEmpty(money)) {
            mTvRewardTips.setVisibility(View.VISIBLE);
            money_linear.setVisibility(View.GONE);
            mTvRewardMoney.setVisibility(View.GONE);
        } else {
            mTvRewardTips.setVisibility(View.GONE);
            money_linear.setVisibility(View.VISIBLE);
            mTvRewardMoney.setVisibility(View.VISIBLE);
            mTvRewardMoney.setText(Html.fromHtml(yuanBao1));
        }

        // The panels are swapped last, so the result panel appears only after every row has been
        // filled.
        mRlUnfilled.setVisibility(View.GONE);
        mRlFilled.setVisibility(View.VISIBLE);

    }

    /**
     * Logs an event, calls ReaderUtils.openRedEnvelope with false, and then finishes this
     * activity.
     */
    @OnClick(R.id.a90)
    public void onClickBack(View view) {
        ReaderUtils.openRedEnvelope(this, false);
        ReaderUtils.onEvent(this,"readcard_checkredenvolope");
        finish();
    }
}
