/*
 * The constructor calls init(), which builds the panel through createView, so messageView exists
 * before setContent is called. The go button hides the layer first and then starts PayActivity
 * with the payment page's address.
 */
package com.alretec.reader.comic.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alretec.reader.activity.PayActivity;
import com.alretec.reader.api.ApiParams;
import com.winter.reader.R;

/**
 * Tells the reader that the balance does not cover the chapter's price (setContent) and offers
 * the recharge page.
 */
public class RechargeDialog extends BaseDialog {

    private TextView messageView;

    public RechargeDialog(Activity activity) {
        super(activity, "RechargeDialog");
        init();
    }

    @Override
    protected View createView(Activity activity) {
        View view = inflatePanel(activity, R.layout.comic_recharge_dialog);
        messageView = (TextView) view.findViewById(R.id.comic_recharge_message);
        view.findViewById(R.id.comic_recharge_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(mActivity, PayActivity.class);
                // The address is the payment controller's index URL followed by the parameters
                // that ApiParams.buildAmpersandParam adds.
                intent.putExtra("url", ApiParams.buildControllerUrl("payment", "index") + ApiParams.buildAmpersandParam());
                mActivity.startActivity(intent);
            }
        });
        return view;
    }

    /** content is the chapter's price in reading coins. */
    @Override
    public void setContent(String content) {
        // content is put in as given, with no check: "30" lands between the fixed text before and
        // after it.
        messageView.setText("本话需要" + content + "阅读币，余额不足，请先充值");
    }
}
