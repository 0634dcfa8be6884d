/*
 * Full-width strip that inflates a layout holding a status-bar view and colors that view white
 * through StatusBarUtil when it is attached to a window. Binding happens in the constructor, so
 * mStatusBar is set before the attach step uses it.
 */
package com.km.common.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.common.statusbar.StatusBarUtil;
import com.winter.reader.R;

/**
 * 状态栏占位视图
 */
public class KMPlaceholderTitleBar extends LinearLayout {

    @BindView(R.id.yj)
    View mStatusBar;

    public KMPlaceholderTitleBar(Context context) {
        this(context, null);
    }

    public KMPlaceholderTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMPlaceholderTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Width matches the parent and height wraps the inflated content, so the strip is only as tall
     * as its layout.
     */
    protected void initView(Context context) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        View rootView = LayoutInflater.from(context).inflate(R.layout.eg, this);

        ButterKnife.bind(rootView, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast needs an Activity context; the color comes from the platform's white, not from
        // an app resource.
        Activity activity = (Activity) getContext();
        int color = activity.getResources().getColor(android.R.color.white);
        StatusBarUtil.setStatusBarColor(activity, mStatusBar, color);
    }
}
