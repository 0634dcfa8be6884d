package com.km.common.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.common.statusbar.StatusBarUtil;
import com.winter.reader.R;

/**
 * 二级页面标题栏: back button, centre title, right text and right button, under a status bar strip.
 */
public class KMSubTitleBar extends BaseTitleBar {

    @BindView(R.id.yi)
    LinearLayout mRoot;
    @BindView(R.id.yj)
    View mStatusBar;
    @BindView(R.id.am7)
    TextView mCenterName;
    @BindView(R.id.am9)
    TextView mRightTextView;
    @BindView(R.id.am8)
    ImageButton mRightButton;

    public KMSubTitleBar(Context context) {
        super(context);
    }

    public KMSubTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMSubTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.km_sub_title_bar, this);
        ButterKnife.bind(view, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateStatusBar();
    }

    /**
     * Sizes the status bar strip and paints it white; subclasses choose another colour.
     */
    protected void updateStatusBar() {
        Activity activity = (Activity) getContext();
        StatusBarUtil.setStatusBarColor(activity, mStatusBar, activity.getResources().getColor(android.R.color.white));
    }

    /**
     * For a screen drawn under the status bar (full screen): the strip above the bar takes the
     * status bar's height, so the bar's buttons stay below it.
     */
    public void setTitleBarFullSrceen(Activity activity) {
        StatusBarUtil.applyStatusBarPadding(activity, mStatusBar);
    }

    @Override
    public void setTitleBarName(String name) {
        mCenterName.setText(name);
    }

    public void setRightText(String text) {
        mRightTextView.setText(text);
    }

    /** Shows the right button with this image. */
    public void setRightResource(int resId) {
        mRightButton.setImageResource(resId);
        mRightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setIsRemind(boolean isRemind) {

    }

    @OnClick(R.id.et)
    void onLeftButtonClick(View view) {
        notifyLeftClick(view);
    }

    @OnClick(R.id.am9)
    void onRightTextClick(View view) {
        notifyRightClick(view);
    }

    @OnClick(R.id.am8)
    void onRightButtonClick(View view) {
        notifyRightClick(view);
    }
}
