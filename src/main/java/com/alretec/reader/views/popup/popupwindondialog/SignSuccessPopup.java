/*
 * Full-screen popup reporting a sign result from a SignResponse. When the reward is delayed it
 * shows only a notice. Otherwise it shows the currency amount and the card number earned that day.
 * A tap on one view closes it, and a tap on another does nothing.
 */
package com.alretec.reader.views.popup.popupwindondialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.entities.response.SignResponse;
import com.winter.reader.R;

public class SignSuccessPopup extends PopupWindow {

    private Context context;
    private View anchorView;
    SignResponse response;
    @BindView(R.id.ale)
    TextView mTextCurrency;
    @BindView(R.id.alf)
    TextView mTextCurrencyValue;
    @BindView(R.id.alg)
    TextView mTextCard;

    public SignSuccessPopup(Context context, View anchorView, SignResponse response) {
        super(anchorView);
        // Returns before storing anything when the response has no data, leaving response null so
        // that show() does nothing.
        if (anchorView == null || context == null || response.getData() == null)
            return;
        this.context = context;
        this.anchorView = anchorView;
        this.response = response;

        View view = LayoutInflater.from(this.context).inflate(R.layout.lf, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.ka);
        setBackgroundDrawable(new BitmapDrawable());

        // With delay set, the value and card views are hidden rather than filled.
        if (response.getData().is_delay()) {
            mTextCurrency.setText("奖励稍后发放");
            mTextCurrencyValue.setVisibility(View.GONE);
            mTextCard.setVisibility(View.GONE);
        } else {
            mTextCurrency.setText(this.context.getString(R.string.he));
            mTextCurrencyValue.setText(response.getData().getCrc() + "");
            // For a card of 3, the %d placeholder gives the card text with 3 in it.
            String card = String.format("今日获得%d号卡牌", response.getData().getCard());
            mTextCard.setText(card);
        }
    }


    @OnClick(R.id.ala)
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * An empty handler; attaching it makes that view clickable, so taps on it do nothing.
     */
    @OnClick(R.id.alb)
    public void noop() {
    }


    public void show() {
        if (context == null || anchorView == null || response == null || isShowing())
            return;

        try {
            this.showAtLocation(this.anchorView, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
