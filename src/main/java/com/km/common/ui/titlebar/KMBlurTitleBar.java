/*
 * Title bar that reuses the subtitle bar's layout and inherited fields but paints its status-bar
 * area transparent. It also lets callers set the title text color and pass a light-mode flag for
 * the status bar on to StatusBarUtil.
 */
package com.km.common.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.km.common.statusbar.StatusBarUtil;

/**
 * 模糊式标题栏
 */
public class KMBlurTitleBar extends KMSubTitleBar {

    public KMBlurTitleBar(Context context) {
        super(context);
    }

    public KMBlurTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMBlurTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void updateStatusBar() {
        // Casting the context to Activity requires the bar to be created with an Activity context;
        // any other context throws ClassCastException here.
        int color = ((Activity) getContext()).getResources().getColor(android.R.color.transparent);
        StatusBarUtil.setStatusBarColor((Activity) getContext(), mStatusBar, color);
    }

    /**
     * 设置标题文字颜色
     *
     * @param color 文字颜色
     */
    public void setTitleBarNameColor(int color) {
        mCenterName.setTextColor(color);
    }

    public void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        StatusBarUtil.setStatusBarBackground(activity, mStatusBar, isLightMode);
    }
}
