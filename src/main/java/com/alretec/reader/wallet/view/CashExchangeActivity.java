/*
 * Drives the cash withdraw-and-exchange screen: it fetches the exchange options and shows them in
 * a two-column grid with the balance and the chosen payout way, then runs a two-step flow when an
 * option is tapped. Data enters through loadData, loadCashInfo and bindCashInfo. A tap goes from
 * onClick to checkExchange, whose status chooses between a toast, showConfirmDialog (which leads
 * to applyWithdraw) and showSettingDialog (which opens GetCashSettingActivity). The balance text
 * is read from the "user_cash" preference, and a listener registered in createView and removed in
 * onDestroy redraws it whenever that key changes.
 */
package com.alretec.reader.wallet.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.activity.BaseActivity2;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.event.BusEvent;
import com.alretec.reader.util.DensityUtil;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.CommonDialog;
import com.alretec.reader.views.PageStateView;
import com.alretec.reader.views.recyclerview.widget.GridSpaceItemDecoration;
import com.alretec.reader.wallet.adapter.CashExchangeOptionAdapter;
import com.alretec.reader.wallet.entity.ExchangeApplyResponse;
import com.alretec.reader.wallet.entity.ExchangeCheckResponse;
import com.alretec.reader.wallet.model.entity.CashExchangeEntity;
import com.alretec.reader.wallet.model.response.CashExchangeResponse;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import org.geometerplus.android.util.UIUtil;

public class CashExchangeActivity extends BaseActivity2 implements View.OnClickListener {
    /** Request code for the payout settings screen. */
    private static final int REQUEST_GET_CASH_SETTING = 257;
    /**
     * Gets this activity as its item click listener in createView, so a tapped option view arrives
     * in onClick carrying its option entity as the tag.
     */
    private CashExchangeOptionAdapter exchangeOptionAdapter;
    @BindView(R.id.hq)
    RecyclerView mExchangeOptionGridList;
    @BindView(R.id.hm)
    LinearLayout mGetCashSetting;
    @BindView(R.id.hp)
    ImageView mTVAlipay;
    @BindView(R.id.hs)
    TextView mTVMakeMoney;
    @BindView(R.id.hn)
    TextView mTVOptionText;
    @BindView(R.id.hr)
    TextView mTVRecord;
    @BindView(R.id.ho)
    ImageView mTVWechat;
    @BindView(R.id.hl)
    TextView mUserCash;
    /**
     * Sent as the list type in every getCashExchangeList request; nothing in this class changes it
     * from 1.
     */
    private int exchangeType = 1;
    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly, so an
     * anonymous listener with no other reference could be collected; the same instance is also
     * needed to unregister in onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
            // Only the "user_cash" key triggers a redraw; putting the constant first also copes
            // with a null key.
            if ("user_cash".equals(str)) {
                CashExchangeActivity.this.refreshUserCash();
            }
        }
    };
    /**
     * Assigned in createView from MainApplication.getSharePrefer and read by refreshUserCash and
     * onDestroy.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen's result code goes straight to updatePayWay: 1 or 2 pick a single
        // payout way, while RESULT_OK (-1), RESULT_CANCELED (0) or any other value shows both
        // icons with an empty label.
        if (requestCode == REQUEST_GET_CASH_SETTING) {
            updatePayWay(resultCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Assumes createView already ran, since that is where sharedPreferences is
        // assigned.
        this.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
    }

    @Override
    protected View createView() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.at, null);
        // Binding must happen before the grid is touched, since it is what fills
        // mExchangeOptionGridList and the other @BindView fields from the inflated layout.
        ButterKnife.bind(this, inflate);
        this.mExchangeOptionGridList.setLayoutManager(new GridLayoutManager(this, 2));
        // Spacing of 15dp, converted to pixels for this screen's density, for the same two columns
        // set on the GridLayoutManager.
        this.mExchangeOptionGridList.addItemDecoration(new GridSpaceItemDecoration(2, DensityUtil.dp2px(this, 15.0f), true));
        this.mExchangeOptionGridList.setNestedScrollingEnabled(false);
        this.exchangeOptionAdapter = new CashExchangeOptionAdapter();
        this.exchangeOptionAdapter.setOnItemClickListener(this);
        this.mExchangeOptionGridList.setAdapter(this.exchangeOptionAdapter);
        this.sharedPreferences = MainApplication.getSharePrefer();
        // From here until onDestroy, each change of "user_cash" in these preferences redraws the
        // balance.
        this.sharedPreferences.registerOnSharedPreferenceChangeListener(this.preferenceListener);
        return inflate;
    }

    @Override
    protected void loadData() {
        loadCashInfo();
    }

    @Override
    protected String getTitleText() {
        return "提现/兑换";
    }

    /**
     * The binding class attaches this to the R.id.hm row through a debounced listener; the chosen
     * payout way comes back through onActivityResult with REQUEST_GET_CASH_SETTING.
     */
    @OnClick(2131624245)
    void jumpToGetCashSetting() {
        ReaderUtils.onEvent(this, "exchange_setting");
        startActivityForResult(new Intent(this, GetCashSettingActivity.class), REQUEST_GET_CASH_SETTING);
    }

    @Override
    public void onClick(View view) {
        // Defaults used when the tag is neither option type: choiceId stays -1 and clickCode
        // empty, and both still go to onEvent and checkExchange.
        int choiceId = -1;
        String clickCode = "";
        if (view.getTag() instanceof CashExchangeEntity.ExchangeCash) {
            choiceId = ((CashExchangeEntity.ExchangeCash) view.getTag()).getChoiceId();
            clickCode = ((CashExchangeEntity.ExchangeCash) view.getTag()).getClickCode();
        } else if (view.getTag() instanceof CashExchangeEntity.ExchangeReadingCash) {
            choiceId = ((CashExchangeEntity.ExchangeReadingCash) view.getTag()).getChoiceId();
            clickCode = ((CashExchangeEntity.ExchangeReadingCash) view.getTag()).getClickCode();
        }
        ReaderUtils.onEvent(this, clickCode);
        checkExchange(choiceId);
    }

    private void loadCashInfo() {
        // On success the response goes to handleCashResponse and on failure the error page is
        // shown; no loading overlay is added here, unlike checkExchange and applyWithdraw.
        ServerApi.getCashExchangeList(this.exchangeType, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleCashResponse((CashExchangeResponse) o);
            }

            @Override
            public void onFailure(Throwable th, String str) {
                CashExchangeActivity.this.setLoadState(PageStateView.LoadState.ERROR);
            }

            public void handleCashResponse(CashExchangeResponse cashExchangeResponse) {
                // Status 0 means success; a null response or a success without data is an error,
                // and any other status toasts the server message before showing the error page.
                if (cashExchangeResponse == null || (cashExchangeResponse.getStatus() == 0 && cashExchangeResponse.getData() == null)) {
                    CashExchangeActivity.this.setLoadState(PageStateView.LoadState.ERROR);
                } else if (cashExchangeResponse.getStatus() != 0) {
                    ToastUtil.show(cashExchangeResponse.getMessage());
                    CashExchangeActivity.this.setLoadState(PageStateView.LoadState.ERROR);
                } else {
                    CashExchangeEntity data = cashExchangeResponse.getData();
                    CashExchangeActivity.this.bindCashInfo(data);
                }
            }
        });
    }

    /**
     * First step of an exchange: asks the server whether choice i can go ahead. i is final because
     * the callback passes it on to showConfirmDialog, which later hands it to applyWithdraw.
     */
    private void checkExchange(final int i) {
        ServerApi.exchangeCash(i, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleCheckResponse((ExchangeCheckResponse) o);
            }

            @Override
            public void onFailure(Throwable th, String str) {
                ToastUtil.show("加载失败");
            }

            @Override
            public void onStart() {
                // onStart adds a loading overlay for the request and onFinish removes it.
                UIUtil.addLoadingView(CashExchangeActivity.this, "加载中...");
            }

            @Override
            public void onFinish() {
                UIUtil.removeLoadingView();
            }

            public void handleCheckResponse(ExchangeCheckResponse exchangeCheckResponse) {
                if (exchangeCheckResponse == null) {
                    ToastUtil.show("数据异常");
                    return;
                }
                // Status 0 opens the confirm dialog; 1 and any status not listed toast the server
                // message; the two 110100xx codes get the fixed handling below.
                int status = exchangeCheckResponse.getStatus();
                if (status == 1) {
                    ToastUtil.show(exchangeCheckResponse.getMessage());
                } else if (status == 0) {
                    CashExchangeActivity.this.showConfirmDialog(exchangeCheckResponse.getData(), i);
                } else if (status == 11010023) {
                    // balance too low
                    ToastUtil.show("余额不足，快去邀请好友领现金红包吧");
                } else if (status == 11010024) {
                    // no default payout account set yet
                    CashExchangeActivity.this.showSettingDialog();
                } else {
                    ToastUtil.show(exchangeCheckResponse.getMessage());
                }
            }
        });
    }

    private void bindCashInfo(CashExchangeEntity cashExchangeEntity) {
        // Only a non-null entity with a non-null option list succeeds; an empty list still reaches
        // SUCCEED and shows an empty grid.
        if (cashExchangeEntity == null) {
            setLoadState(PageStateView.LoadState.ERROR);
        } else if (cashExchangeEntity.getExchangeOption() != null) {
            // All views are filled before the state flips to SUCCEED.
            refreshUserCash();
            updatePayWay(cashExchangeEntity.getWithdrawOption());
            showMakeMoneyTips();
            this.exchangeOptionAdapter.setData(cashExchangeEntity.getExchangeOption());
            setLoadState(PageStateView.LoadState.SUCCEED);
        } else {
            setLoadState(PageStateView.LoadState.ERROR);
        }
    }

    private void refreshUserCash() {
        // Falls back to "0.00" when the key is absent; a stored "12.50" is shown as "12.50元".
        this.mUserCash.setText(this.sharedPreferences.getString("user_cash", "0.00") + "元");
    }

    /**
     * Maps a payout way to the icons: 1 shows only mTVWechat with the "微信钱包" label, 2 shows only
     * mTVAlipay with "支付宝", and any other value shows both with different drawables and no label.
     * Called with the server's withdraw option and with the settings screen's result code.
     */
    private void updatePayWay(int i) {
        if (i == 1) {
            this.mTVWechat.setVisibility(View.VISIBLE);
            this.mTVWechat.setBackgroundResource(R.drawable.uh);
            this.mTVAlipay.setVisibility(View.GONE);
            this.mTVOptionText.setText("微信钱包");
        } else if (i == 2) {
            this.mTVAlipay.setVisibility(View.VISIBLE);
            this.mTVAlipay.setBackgroundResource(R.drawable.ud);
            this.mTVWechat.setVisibility(View.GONE);
            this.mTVOptionText.setText("支付宝");
        } else {
            this.mTVWechat.setVisibility(View.VISIBLE);
            this.mTVWechat.setBackgroundResource(R.drawable.ui);
            this.mTVAlipay.setVisibility(View.VISIBLE);
            this.mTVAlipay.setBackgroundResource(R.drawable.ue);
            this.mTVOptionText.setText("");
        }
    }

    private void showMakeMoneyTips() {
        // Html.fromHtml turns the two font spans into colored text, a highlighted heading followed
        // by the tip body.
        this.mTVMakeMoney.setText(Html.fromHtml("<font color='#FF7544' font-size:14sp>赚钱小攻略：</font><font color='#AB896E' font-size:14sp>邀请好友越多，可领取的现金红包越多，好友登录、阅读、充值都会生成红包哟~瞄~</font>"));
    }

    /**
     * Second step, run only from the confirm dialog's positive button with the choice id already
     * checked by checkExchange.
     */
    private void applyWithdraw(int i) {
        ServerApi.applyCash(i, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleApplyResponse((ExchangeApplyResponse) o);
            }

            @Override
            public void onFailure(Throwable th, String str) {
                ToastUtil.show("加载失败");
            }

            @Override
            public void onStart() {
                UIUtil.addLoadingView(CashExchangeActivity.this, "加载中...");
            }

            @Override
            public void onFinish() {
                UIUtil.removeLoadingView();
            }

            public void handleApplyResponse(ExchangeApplyResponse exchangeApplyResponse) {
                if (exchangeApplyResponse == null) {
                    ToastUtil.show("数据异常");
                } else if (exchangeApplyResponse.getStatus() != 0) {
                    ToastUtil.show(exchangeApplyResponse.getMessage());
                } else {
                    ExchangeApplyResponse.DataBean data = exchangeApplyResponse.getData();
                    if (data == null) {
                        ToastUtil.show("数据异常");
                    } else if (exchangeApplyResponse.getStatus() == 0) {
                        // Type 1 is a submitted withdrawal and type 0 a completed exchange; both
                        // save the returned amount via saveUserCash and post the cash event, and
                        // only an exchange also passes the returned currency to updateBalance.
                        // Other types do nothing beyond removing the overlay.
                        int type = data.getType();
                        String amount = data.getAmount();
                        int currency = data.getCurrency();
                        if (type == 1) {
                            ToastUtil.show("提现申请提交成功");
                            ReaderUtils.saveUserCash(amount);
                            CashExchangeActivity.this.sendCashEvent();
                        } else if (type == 0) {
                            ToastUtil.show("兑换成功");
                            ReaderUtils.saveUserCash(amount);
                            ReaderUtils.updateBalance(currency);
                            CashExchangeActivity.this.sendCashEvent();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the confirmation text from the check result: type "0" spends cash for reading coins,
     * type "1" withdraws to a named wallet, and any other type only shows a toast. For type "0"
     * with cashAmount 5 and exchangeCurrency 500, the message wraps 5元 and 500 each in a font tag
     * colored by R.string.b0, around the fixed wording.
     */
    private void showConfirmDialog(ExchangeCheckResponse.DataBean dataBean, final int i) {
        if (dataBean == null) {
            ToastUtil.show("数据异常");
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        String type = dataBean.getType();
        CommonDialog.Builder contentBuilder;
        if ("0".equals(type)) {
            int cashAmount = dataBean.getCashAmount();
            int exchangeCurrency = dataBean.getExchangeCurrency();
            StringBuilder sb = new StringBuilder();
            sb.append("是否确认花费<font color=");
            sb.append(getString(R.string.b0));
            sb.append(">");
            sb.append(cashAmount);
            sb.append("元</font>兑换<font color=");
            sb.append(getString(R.string.b0));
            sb.append(">");
            sb.append(exchangeCurrency);
            sb.append("</font>阅读币");
            contentBuilder = builder.setTitle("兑换确认").setMessage(sb.toString());
        } else if ("1".equals(type)) {
            int cashAmount = dataBean.getCashAmount();
            String realName = dataBean.getRealName();
            int withdrawWay = dataBean.getWithdrawWay();
            String walletName = "微信钱包";
            // Only withdrawWay 1 gives the "微信钱包" label; 2, 0 or any other value gives "支付宝",
            // unlike updatePayWay, which shows both icons for unknown values.
            if (withdrawWay != 1) {
                walletName = "支付宝";
            }
            StringBuilder sb = new StringBuilder();
            sb.append("是否提现<font color=");
            sb.append(getString(R.string.b0));
            sb.append(">");
            sb.append(cashAmount);
            sb.append("元</font>现金到");
            StringBuilder walletLine = new StringBuilder();
            walletLine.append(realName);
            walletLine.append("的【");
            walletLine.append(walletName);
            walletLine.append("】");
            // The payee line, realName followed by the wallet label in 【】 brackets, goes to
            // setSubMessage apart from the main message.
            contentBuilder = builder.setTitle("提现申请").setMessage(sb.toString()).setSubMessage(walletLine.toString());
        } else {
            ToastUtil.show("数据异常");
            return;
        }
        // Confirming dismisses the dialog and then applies with the same choice id i; going back
        // only dismisses, so nothing is sent to the server.
        CommonDialog.Builder b = contentBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CashExchangeActivity.this.applyWithdraw(i);
            }
        }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The check response can arrive after the activity has started finishing, and showing a
        // dialog then can throw a window BadTokenException, so it is skipped.
        if (!isFinishing()) {
            b.create().show();
        }
    }

    /**
     * Reached on status 11010024. It opens settings for result, so onActivityResult and
     * updatePayWay run on return, like jumpToGetCashSetting.
     */
    private void showSettingDialog() {
        CommonDialog.Builder b = new CommonDialog.Builder(this).setTitle("提现设置提示").setMessage("未设置默认打款账号,请前往设置").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CashExchangeActivity.this.startActivityForResult(new Intent(CashExchangeActivity.this, GetCashSettingActivity.class), REQUEST_GET_CASH_SETTING);
            }
        }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Same guard as in showConfirmDialog: no dialog once the activity is finishing.
        if (!isFinishing()) {
            b.create().show();
        }
    }

    @OnClick(2131624250)
    public void goExchangeRecord(View view) {
        // The binding class already debounces this click; isFastClick(500L) is a second guard that
        // skips both the event and the launch when it reports a quick repeat.
        if (!ReaderUtils.isFastClick(500L)) {
            ReaderUtils.onEvent(this, "exchange_exchangedetails");
            ReaderUtils.startCashExchangeRecord(this, 2);
        }
    }

    private void sendCashEvent() {
        // Called after each successful apply in applyWithdraw, for both a withdrawal and an
        // exchange.
        BusEvent.sendMyCashEvent();
    }
}
