/*
 * Book-store title bar that inflates its own layout and binds a status-bar spacer and a user
 * avatar. Clicks on the avatar and on a right-side button are forwarded to the base class's left
 * and right click notifications. When attached to a window it pads the spacer for the status bar
 * and sets its own height to that padding plus 48 dp. The remind flag is handed to the avatar.
 */
package com.km.common.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.common.statusbar.StatusBarUtil;
import com.km.common.ui.useravatar.KMUserOwnAvatar;
import com.km.common.util.DensityUtil;
import com.winter.reader.R;

/**
 * 书城标题栏
 */
public class KMBookStoreTitleBar extends BaseTitleBar {

    @BindView(R.id.yj)
    View mStatusBar;

    @BindView(R.id.am4)
    KMUserOwnAvatar mUserAvatar;

    public KMBookStoreTitleBar(Context context) {
        super(context);

    }

    public KMBookStoreTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMBookStoreTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.lx, this);
        ButterKnife.bind(rootView, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Activity activity = (Activity) getContext();
        // Needs an Activity context and layout params already given by the parent. Height is
        // padding plus 48 dp: for example, a padding of 63 px and 144 px for 48 dp give 207 px.
        final int statusBarHeight = StatusBarUtil.applyStatusBarPadding(activity, mStatusBar);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = statusBarHeight + DensityUtil.dpToPx(getContext(), 48.0F);
        setLayoutParams(params);
    }

    @Override
    public void setTitleBarName(String name) {

    }


    @Override
    public void setIsRemind(boolean isRemind) {
        mUserAvatar.setIsRemind(isRemind);
    }

    /**
     * The avatar doubles as the left button, so tapping it raises the left-click notification.
     */
    @OnClick(R.id.am4)
    void onLeftButtonClicked(View view) {
        notifyLeftClick(view);
    }

    @OnClick(R.id.am5)
    void onRightButtonClicked(View view) {
        notifyRightClick(view);
    }
}
