/*
 * Screen that confirms unbinding of the account kind named by the oauthType extra, using a
 * verification code. onInitData shows the phone number cached in shared preferences and reads
 * oauthType. sendVerifyCode requests a code; on a 200 result it starts a 60-second countdown in
 * which a Timer thread posts one message per second to countdownHandler, which updates the label
 * and restores the send button at zero. onSubmit posts oauthType with the entered code, resets the
 * matching cached status on success and closes the screen. The destroyed flag stops a late
 * send-success callback from starting a countdown, and onDestroy cancels the timer and drops
 * queued ticks.
 */
package com.alretec.reader.activity.user;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.login.UserCenterManager;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.usercenter2345.library.model.AccountResult;
import com.usercenter2345.library.params.response.DataResponseParser;
import com.winter.reader.R;

import okhttp3.Request;

import java.util.Timer;
import java.util.TimerTask;

import org.geometerplus.android.util.UIUtil;

public class AccountVerifyActivity extends BaseActivity {
    /**
     * The what-code of the once-per-second tick message, also passed to removeMessages to discard
     * ticks already queued.
     */
    private static final int COUNTDOWN_MSG_WHAT = 1;
    /**
     * Seconds left before sending is allowed again: set to 60 on a successful send and lowered by
     * one on each tick.
     */
    private int remainingSeconds;
    /**
     * Replaced by a new Timer on each successful send, because a cancelled Timer cannot schedule
     * again; the instance made here is only ever cancelled.
     */
    private Timer countdownTimer = new Timer();
    /**
     * Set in onDestroy and read only by the send-success callback.
     */
    private boolean destroyed;
    /**
     * A no-argument Handler runs messages on the Looper of the thread that created it, so the view
     * updates below happen there and not on the Timer thread.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNTDOWN_MSG_WHAT:
                    // Example: after a send the label shows 60s. The tick one second later shows
                    // 59s, and so on down to 0s. The next tick finds 0, hides the label and
                    // re-enables sending, about 61 seconds after the send.
                    if (remainingSeconds > 0) {
                        remainingSeconds--;
                        mTimeRemind.setText(remainingSeconds + "s");
                    } else {
                        mTimeRemind.setVisibility(View.GONE);
                        mVerifyCodeSend.setText("重新发送");
                        mVerifyCodeSend.setVisibility(View.VISIBLE);
                        mVerifyCodeSend.setEnabled(true);
                        // Cancelling ends further ticks, and removeMessages then discards any tick
                        // that was already queued before the cancel.
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                        }
                        countdownHandler.removeMessages(COUNTDOWN_MSG_WHAT);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @BindView(R.id.ei)
    TextView mPhoneNumber;
    @BindView(R.id.ej)
    EditText mVerifyCode;
    @BindView(R.id.ek)
    TextView mVerifyCodeSend;
    @BindView(R.id.el)
    TextView mTimeRemind;

    private String oauthType;

    private SharedPreferences sharedPrefs;

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.a5);
        ButterKnife.bind(this);
    }

    @Override
    protected void onInitView() {
        mTitleBarView.setTitleBarName(getResources().getString(R.string.aw));
    }

    @Override
    protected void onInitData() {
        sharedPrefs = MainApplication.getSharePrefer();
        // Empty when no phone is cached, in which case the label shows only its prefix.
        String number = sharedPrefs.getString("usercenter_phone", "");
        mPhoneNumber.setText("手机号码：" + number);

        // Chooses which cached status key onSubmit resets. Without the extra it is null, and no
        // key is reset on success.
        oauthType = getIntent().getStringExtra("oauthType");
    }

    @OnClick(R.id.ek)
    public void sendVerifyCode() {
        // Taps for which isFastClick(500) is true do nothing.
        if (!ReaderUtils.isFastClick(500l)) {
            // Any running countdown is stopped and its queued ticks dropped before a new request,
            // so the old countdown does not keep ticking alongside a new one.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownHandler.removeMessages(COUNTDOWN_MSG_WHAT);
            UserCenterManager.getInstance().getSessionDefault().execute(new DataResponseParser() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The button stays disabled while the request is in flight. Each non-success
                    // outcome below re-enables it, and success hides it until the countdown ends.
                    mVerifyCodeSend.setEnabled(false);
                }

                @Override
                public void onSuccess(AccountResult result) {
                    if (destroyed) {
                        return;
                    }
                    // Only code 200 counts as sent; any other code shows the server's message and
                    // allows another try.
                    if (result.code == 200) {
                        ToastUtil.show("发送验证成功");
                        mVerifyCodeSend.setVisibility(View.GONE);

                        remainingSeconds = 60;
                        mTimeRemind.setText(remainingSeconds + "s");
                        mTimeRemind.setVisibility(View.VISIBLE);
                        // A fresh Timer is needed because the previous one was cancelled above.
                        // Its task only posts a message, which leaves all view work to
                        // countdownHandler.
                        countdownTimer = new Timer();
                        countdownTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                countdownHandler.sendEmptyMessage(COUNTDOWN_MSG_WHAT);
                            }
                        }, 1000, 1000);
                    } else {
                        ToastUtil.show(result.message);
                        mVerifyCodeSend.setEnabled(true);
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastUtil.show("发送验证失败");
                    mVerifyCodeSend.setEnabled(true);
                }

                @Override
                public void onFailure(Request request, AccountResult result) {
                    ToastUtil.show(result.message);
                    mVerifyCodeSend.setEnabled(true);
                }
            });
        }
    }

    @OnClick(R.id.em)
    public void onSubmit() {
        if (!ReaderUtils.isFastClick(500l)) {
            // An empty code is rejected locally, and no request is made.
            String code = mVerifyCode.getText().toString();
            if (!TextUtils.isEmpty(code)) {
                UserCenterManager.getInstance().postSessionByName(oauthType, code).execute(new DataResponseParser() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The loading view stays up until one of the three callbacks below removes
                        // it.
                        UIUtil.addLoadingView(AccountVerifyActivity.this, "正在解绑");
                    }

                    @Override
                    public void onSuccess(AccountResult result) {
                        UIUtil.removeLoadingView();
                        if (result.code == 200) {
                            // Only "weixin" and "qq" have a cached status key here; its value is
                            // set to 0. Any other type just shows the toast and finishes.
                            if ("weixin".equals(oauthType)) {
                                sharedPrefs.edit().putInt("usercenter_oauth_weixin_status", 0).apply();
                            } else if ("qq".equals(oauthType)) {
                                sharedPrefs.edit().putInt("usercenter_oauth_qq_status", 0).apply();
                            }
                            ToastUtil.show("解除绑定成功");
                            finish();
                        } else {
                            ToastUtil.show(result.message);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        UIUtil.removeLoadingView();
                        ToastUtil.show("解除绑定失败");
                    }

                    @Override
                    public void onFailure(Request request, AccountResult result) {
                        UIUtil.removeLoadingView();
                        ToastUtil.show(result.message);
                    }
                });
            } else {
                ToastUtil.show("请输入验证码");
            }
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Needs no null check: the field is set at construction and only ever replaced with new
        // instances.
        countdownTimer.cancel();
        countdownHandler.removeMessages(COUNTDOWN_MSG_WHAT);
        super.onDestroy();
    }
}
