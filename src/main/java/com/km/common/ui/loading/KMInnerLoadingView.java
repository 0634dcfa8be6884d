/*
 * Loading view that fills its parent and centers the content it inflates into itself when created.
 */
package com.km.common.ui.loading;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.winter.reader.R;

/**
 * 视图内部动画
 */
public class KMInnerLoadingView extends LinearLayout {

    public KMInnerLoadingView(Context context) {
        this(context, null);
    }

    public KMInnerLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMInnerLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Match-parent in both directions plus centered gravity puts the inflated content in the
        // middle of all the space the parent gives.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        // The layout is attached with this view as its root, so its views become direct children.
        LayoutInflater.from(context).inflate(R.layout.mo, this);
    }

}
