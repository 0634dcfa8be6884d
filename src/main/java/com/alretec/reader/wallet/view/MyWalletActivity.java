/*
 * Builds the wallet screen in code: a vertical page with a label, a large balance number and a
 * container that holds MyCashFragment. The balance is read again from the shared-preferences key
 * currency_total on every onResume, so it picks up changes made on other screens; it defaults to
 * 0.
 */
package com.alretec.reader.wallet.view;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.app.MainApplication;
import com.winter.reader.R;

/** The reader's wallet: the coin balance the app last heard of (ReaderUtils.updateBalance), and the cash (MyCashFragment). */
public class MyWalletActivity extends BaseActivity {

    /**
     * Created in onSetContentView, so it already exists when onResume first writes to it.
     */
    private TextView balanceView;

    @Override
    protected void onSetContentView() {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        page.setPadding(padding, padding, padding, padding);
        TextView label = new TextView(this);
        label.setText("书币余额");
        label.setTextColor(Color.GRAY);
        page.addView(label);
        balanceView = new TextView(this);
        balanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        balanceView.setTextColor(Color.BLACK);
        page.addView(balanceView);
        FrameLayout cash = new FrameLayout(this);
        // A fixed id lets the fragment manager find this container and restore the fragment into
        // it after recreation.
        cash.setId(R.id.wallet_cash_container);
        page.addView(cash, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(page);
        // After recreation the fragment manager has already restored MyCashFragment, so adding one
        // again would stack a second copy in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.wallet_cash_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.wallet_cash_container, new MyCashFragment()).commit();
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Set after super.initTitleBar, which provides mTitleBarView.
        mTitleBarView.setTitleBarName("我的钱包");
    }

    @Override
    protected void onResume() {
        super.onResume();
        balanceView.setText(String.valueOf(MainApplication.getSharePrefer().getInt("currency_total", 0)));
    }
}
