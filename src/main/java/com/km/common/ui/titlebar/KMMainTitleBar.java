/*
 * Home title bar of the book store. It inflates its layout and binds a status-bar spacer, an
 * avatar that acts as the left button, a center title and a right button. Clicks on the two
 * buttons go to the base class's left and right notifications. On attach it pads the spacer for
 * the status bar and sizes itself to that padding plus 48 dp, so the title row keeps its height
 * below a status bar of any size.
 */
package com.km.common.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.common.statusbar.StatusBarUtil;
import com.km.common.ui.useravatar.KMUserOwnAvatar;
import com.km.common.util.DensityUtil;
import com.winter.reader.R;

/**
 * 书城 - 首页标题栏
 */
public class KMMainTitleBar extends BaseTitleBar {
    @BindView(R.id.yj)
    View mStatusBar;

    @BindView(R.id.am4)
    KMUserOwnAvatar mUserAvatar;

    @BindView(R.id.am7)
    TextView mCenterName;

    public KMMainTitleBar(Context context) {
        super(context);
    }

    public KMMainTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMMainTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.ly, this);
        ButterKnife.bind(rootView, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Activity activity = (Activity) getContext();
        // The cast needs an Activity context, and getLayoutParams must already be set by the
        // parent. For example, a padding of 72 px plus 144 px for 48 dp gives a height of 216 px.
        final int statusBarHeight = StatusBarUtil.applyStatusBarPadding(activity, mStatusBar);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = statusBarHeight + DensityUtil.dpToPx(getContext(), 48.0F);
        setLayoutParams(params);
    }

    @Override
    public void setTitleBarName(String name) {
        // The name is written straight into the bound center text view.
        mCenterName.setText(name);
    }

    @Override
    public void setIsRemind(boolean isRemind) {
        mUserAvatar.setIsRemind(isRemind);
    }

    @OnClick(R.id.am4)
    void onLeftButtonClicked(View view) {
        notifyLeftClick(view);
    }

    /**
     * The right button has no field; only its click is bound.
     */
    @OnClick(R.id.am8)
    void onRightButtonClicked(View view) {
        notifyRightClick(view);
    }

}
