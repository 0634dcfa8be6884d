/*
 * Concrete title bar with a centered title and a right-side text area. initView inflates the
 * layout into this bar and binds the annotated fields, and attaching to a window colors the
 * status-bar spacer white. The left-button and right-text handlers only forward clicks to the base
 * notify methods, so callers receive them through the registered TitleBarClickListener.
 */
package com.km.common.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.common.statusbar.StatusBarUtil;
import com.winter.reader.R;

public class KMWalletTitleBar extends BaseTitleBar {

    @BindView(R.id.yi)
    LinearLayout mRoot;
    @BindView(R.id.yj)
    View mStatusBar;
    @BindView(R.id.am7)
    TextView mCenterName;//中间title
    @BindView(R.id.am9)
    TextView mRightTextView;
    @BindView(R.id.amg)
    LinearLayout mRightLayout;

    public KMWalletTitleBar(Context context) {
        super(context);
    }

    public KMWalletTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMWalletTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.m4, this);
        // Inflating with this as root returns this bar, so view and this are the same object; the
        // bound fields have no initializers, so binding during the base constructor is not undone
        // afterwards.
        ButterKnife.bind(view,this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast assumes the bar was created with an Activity context; any other Context throws
        // ClassCastException here.
        Activity activity = (Activity) getContext();
        StatusBarUtil.setStatusBarColor(activity,mStatusBar,activity.getResources().getColor(android.R.color.white));
    }

    @Override
    public void setTitleBarName(String name){
        this.mCenterName.setText(name);
    }

    @Override
    public void setIsRemind(boolean isRemind) {

    }

    public  void setRightTextViewName(String name){
        this.mRightTextView.setText(name);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setRightVisible(int visible){
        this.mRightLayout.setVisibility(visible);
    }

    @OnClick(2131362013)
    void onLeftButtonClick(View view) {
        notifyLeftClick(view);
    }

    @OnClick(2131362022)
    void onRightTextClick(View view) {
        notifyRightClick(view);
    }
}
