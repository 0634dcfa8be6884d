/*
 * A popup telling the user their coins fall short, with a button that leads to recharging.
 * createViews builds a white vertical panel holding the message and the button once, and shows it
 * as a bottom panel over a translucent backdrop. show_ fills in the amount from the last data
 * argument, and getMessage reads back the text shown.
 */
package org.geometerplus.android.fbreader;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretec.reader.entities.BatchChapterInfo;
import com.alretec.reader.fbreader.book.BookItem;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/** The coins do not cover a purchase: how many are needed, and a way to the recharge page. */
class ReadingChargePopup extends ButtonsPopupPanel {

    private TextView mMessage;

    ReadingChargePopup(FBReaderApp fbReader) {
        super(fbReader);
    }

    @Override
    public String getId() {
        return FBReader.CHARGE_POPUP;
    }

    @Override
    protected void createViews(FBReader activity) {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        panel.setPadding(padding, padding, padding, padding);
        mMessage = new TextView(activity);
        mMessage.setTextColor(Color.DKGRAY);
        panel.addView(mMessage);
        Button go = new Button(activity);
        go.setText("去充值");
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup before opening the recharge page, so it is gone when the user
                // comes back.
                Application.hideActivePopup();
                mActivity.openRecharge();
            }
        });
        panel.addView(go);
        addBottomPanel(panel, 0x66000000);
    }

    @Override
    protected void show_(Object... data) {
        super.show_(data);
        // Only the last argument is read, so show_ needs at least one data item; an empty call
        // throws ArrayIndexOutOfBoundsException.
        Object what = data[data.length - 1];
        int need = 0;
        if (what instanceof BookItem && ((BookItem) what).getPurchaseInfo() != null) {
            need = ((BookItem) what).getPurchaseInfo().getPrice();
        } else if (what instanceof BatchChapterInfo) {
            BatchChapterInfo info = (BatchChapterInfo) what;
            // A nonzero discounted amount wins: discount 80 with currency 100 gives 80, and
            // discount 0 gives 100; any other argument type leaves need at 0.
            need = info.getDiscountCurrency() != 0 ? info.getDiscountCurrency() : info.getCurrency();
        }
        mMessage.setText("余额不足，需支付" + need + "阅读币");
    }

    public String getMessage() {
        return mMessage.getText().toString();
    }
}
