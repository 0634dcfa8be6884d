/*
 * Inflates wallet_my_cash, binds its views with ButterKnife and registers on the EventBus in
 * onCreateView, then requests the cash page; onDestroyView undoes the registration and the
 * binding. A successful answer goes to showCash, which formats the total, saves it through
 * ReaderUtils.saveUserCash, and fills in yesterday's income, the invite row and the banner. The
 * event handler runs on the main thread and reloads on BusEvent.MY_CASH. exchange and
 * goToInviteFriend only start their activities.
 */
package com.alretec.reader.wallet.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.event.BusEvent;
import com.alretec.reader.inviteDisciple.activity.InviteDiscipleActivity;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.wallet.model.entity.UserCashEntity;
import com.alretec.reader.wallet.model.response.UserCashResponse;
import com.km.common.ui.button.KMMainButton;
import com.km.common.ui.imageview.KMImageView;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * The reader's cash (MyWalletActivity): the balance and yesterday's income from getCashPage, a
 * banner, and the ways on: exchange or withdraw (CashExchangeActivity) and invite friends. The
 * balance is kept as "user_cash" for the exchange screen, and loads again on BusEvent.MY_CASH.
 */
public class MyCashFragment extends Fragment {
    TextView mCash;
    KMMainButton mExchange;
    TextView mYesCash;
    LinearLayout mInviteFriendLayout;
    RelativeLayout mRLBannerLayout;
    KMImageView mIVBannerImage;
    TextView mTVBannerText;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wallet_my_cash, container, false);
        this.unbinder = ButterKnife.bind(this, root);
        // EventBus rejects a second registration of the same subscriber, so each register here
        // must be matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        loadCash();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Unbinding clears the bound views; the mCash null checks in the callbacks depend on this
        // to drop answers that arrive late.
        this.unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCashEvent(BusEvent event) {
        // Any other BusEvent is ignored.
        if (event.getEvent() == BusEvent.MY_CASH) {
            loadCash();
        }
    }

    private void loadCash() {
        ServerApi.getCashPage(1, new HttpCallback<UserCashResponse>() {
            @Override
            public void onSuccess(UserCashResponse response) {
                // A null mCash means the views are unbound, so a response that arrives late is
                // dropped.
                if (MyCashFragment.this.mCash == null) {
                    return;
                }
                if (response == null || response.getStatus() != 0 || response.getData() == null) {
                    // The server's message is shown when it has one; otherwise the default failure
                    // text is shown.
                    ToastUtil.show(response == null || TextUtils.isEmpty(response.getMessage()) ? "加载失败" : response.getMessage());
                    return;
                }
                showCash(response.getData());
            }

            @Override
            public void onFailure(Throwable error, String message) {
                if (MyCashFragment.this.mCash != null) {
                    ToastUtil.show("加载失败");
                }
            }
        });
    }

    /** total is in fen: 1250 shows as "12.50". */
    private void showCash(UserCashEntity cash) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale, so the saved
        // string always has the same form.
        String total = String.format(Locale.US, "%.2f", cash.getTotal() / 100.0);
        this.mCash.setText(total);
        // The same formatted string is shown and saved, so the exchange screen sees exactly the
        // balance displayed here.
        ReaderUtils.saveUserCash(total);
        // A missing yesterday's income shows as "0.00".
        this.mYesCash.setText(TextUtils.isEmpty(cash.getYesterdayIncome()) ? "0.00" : cash.getYesterdayIncome());
        this.mInviteFriendLayout.setVisibility(cash.isInviteFriend() ? View.VISIBLE : View.GONE);
        UserCashEntity.Banner banner = cash.getBanner();
        if (banner == null) {
            this.mRLBannerLayout.setVisibility(View.GONE);
        } else {
            this.mRLBannerLayout.setVisibility(View.VISIBLE);
            // The image is set only for a non-empty URL; otherwise the view keeps whatever it
            // showed before.
            if (!TextUtils.isEmpty(banner.getImageUrl())) {
                this.mIVBannerImage.setImageURI(banner.getImageUrl());
            }
            this.mTVBannerText.setText(banner.getText());
        }
    }

    void exchange() {
        startActivity(new Intent(getActivity(), CashExchangeActivity.class));
    }

    void goToInviteFriend() {
        startActivity(new Intent(getActivity(), InviteDiscipleActivity.class));
    }
}
