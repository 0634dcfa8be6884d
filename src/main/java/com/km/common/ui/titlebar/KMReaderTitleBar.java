/*
 * A sub-page title bar that supplies its own layout: it overrides initView to inflate the reader
 * bar layout into itself and bind the root layout and back button. Each constructor only passes
 * its arguments on to KMSubTitleBar.
 */
package com.km.common.ui.titlebar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.winter.reader.R;

/**
 * 阅读器页面标题栏: the sub-page bar in its own layout, with its root and back button bound.
 */
public class KMReaderTitleBar extends KMSubTitleBar {

    @BindView(R.id.ala)
    LinearLayout mRootLayout;
    @BindView(R.id.et)
    ImageButton mBack;

    public KMReaderTitleBar(Context context) {
        super(context);
    }

    public KMReaderTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMReaderTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        // The returned view is this bar, so ButterKnife fills the fields from the children just
        // attached.
        View view = LayoutInflater.from(context).inflate(R.layout.km_reader_title_bar, this);
        ButterKnife.bind(view, this);
    }
}
