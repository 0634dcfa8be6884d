/*
 * Centered loading overlay that inflates its content layout into itself when it is created.
 */
package com.km.common.ui.loading;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.winter.reader.R;

/**
 * 浮层动画
 */
public class KMFloatingLoadingView extends RelativeLayout {

    public KMFloatingLoadingView(Context context) {
        this(context, null);
    }

    public KMFloatingLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMFloatingLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        //宽度
        int width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        //高度
        int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // Wrap-content size with centered gravity keeps the overlay only as large as its content,
        // with that content centered in its bounds.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        setGravity(Gravity.CENTER);
        setLayoutParams(params);
        // Inflating with this view as root attaches the layout's views directly as its children;
        // binding afterwards resolves annotated members against that inflated root.
        View rootView = LayoutInflater.from(context).inflate(R.layout.mn, this);
        ButterKnife.bind(rootView, this);

    }

}
