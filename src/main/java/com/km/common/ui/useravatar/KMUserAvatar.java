/*
 * Avatar widget combining a user image with a VIP tag and a reminder badge. Construction inflates
 * the layout into this RelativeLayout and binds the three children. setAvatar then loads the image
 * and shows or hides the VIP tag, and setIsRemind shows or hides the badge.
 */
package com.km.common.ui.useravatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.common.ui.imageview.KMImageView;
import com.winter.reader.R;

public class KMUserAvatar extends RelativeLayout {

    @BindView(R.id.amu)
    KMImageView mUserHead;

    @BindView(R.id.amv)
    TextView mUserVIP;

    @BindView(R.id.a23)
    TextView mUserRemind;

    public KMUserAvatar(Context context) {
        this(context,null);
    }

    public KMUserAvatar(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public KMUserAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        // LinearLayout params with wrap-content sizes; a parent that adds this view with its own
        // params replaces them.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(context).inflate(R.layout.m9,this);
        ButterKnife.bind(view,this);
    }

    /**
     *  设置头像
     */
    public void setAvatar(String url,boolean isVip){
        mUserHead.setImageURI(url);
        if(isVip){
            mUserVIP.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden tag takes no space in the layout.
            mUserVIP.setVisibility(GONE);
        }
    }

    /**
     *  设置是否有消息提醒
     */
    public void setIsRemind(boolean isRemind){
        if(isRemind){
            mUserRemind.setVisibility(VISIBLE);
        } else {
            mUserRemind.setVisibility(GONE);
        }
    }
}
