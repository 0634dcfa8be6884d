/*
 * Swaps the sub-page title bar's layout for one that adds a remind marker, and makes setIsRemind
 * show it (VISIBLE) or remove it (GONE), a call the base bar ignores.
 */
package com.km.common.ui.titlebar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.winter.reader.R;

/**
 * 二级页面标题栏 with a remind marker beside the right text, shown by setIsRemind.
 */
public class KMSubRemindTitleBar extends KMSubTitleBar {

    @BindView(R.id.amf)
    TextView mRightRemind;

    public KMSubRemindTitleBar(Context context) {
        super(context);
    }

    public KMSubRemindTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMSubRemindTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        // This layout replaces the base bar's layout, so it must also hold every id the base class
        // binds or clicks (root, status strip, title, right text, right button, back button);
        // ButterKnife throws for a missing required view.
        View view = LayoutInflater.from(context).inflate(R.layout.km_sub_remind_title_bar, this);
        ButterKnife.bind(view, this);
    }

    @Override
    public void setIsRemind(boolean isRemind) {
        mRightRemind.setVisibility(isRemind ? VISIBLE : GONE);
    }
}
