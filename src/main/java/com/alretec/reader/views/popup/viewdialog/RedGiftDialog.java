/*
 * Shows an invite red-envelope dialog in two modes chosen by type. Type 0 shows both buttons with
 * an offer headline; any other value hides the share button and relabels the other one. setData
 * fills in the amount and the headline. Both buttons share one click listener, which has to tell
 * them apart by view id.
 */
package com.alretec.reader.views.popup.viewdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alretec.reader.inviteDisciple.response.InviteRedEnvelopeResponse;
import com.winter.reader.R;

/**
 * A red envelope. Type 0 offers it, to be claimed by sharing (a0j) or left (a0k); type 1 shows a
 * claimed one with the server's words. The clicks go to the listener given.
 */
public class RedGiftDialog extends BaseDialog {
    private final TextView title;
    private final TextView money;
    private final TextView shareButton;
    private final TextView laterButton;
    private int type;

    public RedGiftDialog(Context context, int type) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.invite_red_gift, null);
        setContentView(view);
        title = (TextView) view.findViewById(R.id.invite_gift_title);
        money = (TextView) view.findViewById(R.id.invite_gift_money);
        shareButton = (TextView) view.findViewById(R.id.a0j);
        laterButton = (TextView) view.findViewById(R.id.a0k);
        // An outside touch leaves the dialog open.
        setCanceledOnTouchOutside(false);
        setType(type);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        shareButton.setOnClickListener(listener);
        laterButton.setOnClickListener(listener);
    }

    public void setType(int type) {
        this.type = type;
        shareButton.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        laterButton.setText(type == 0 ? "暂不领取" : "知道了");
    }

    public void setData(InviteRedEnvelopeResponse.DataBean data) {
        if (data == null) {
            return;
        }
        money.setText(data.getRedEnvelopeMoney() + "元");
        // The headline follows the type in effect at this call; a later setType changes the
        // buttons but not this text, so setType has to come before setData.
        title.setText(type == 0 ? "分享即可领取红包" : data.getUserName());
    }
}
