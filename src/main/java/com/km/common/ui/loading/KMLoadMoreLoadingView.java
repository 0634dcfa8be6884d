/*
 * Lottie animation view that starts looping a bundled loading animation as soon as it is
 * constructed, with nothing more for the caller to do.
 */
package com.km.common.ui.loading;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 加载更多 动画
 */
public class KMLoadMoreLoadingView extends LottieAnimationView {

    private static final String ANIMATION_FILE_NAME = "loading_inner_mode.json";

    public KMLoadMoreLoadingView(Context context) {
        this(context, null);
    }

    public KMLoadMoreLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMLoadMoreLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    /**
     * The animation is read from the app's assets by file name, and loop(true) makes it repeat
     * until stopped.
     */
    private void initAnimation() {
        setAnimation(ANIMATION_FILE_NAME);
        loop(true);
        playAnimation();
    }
}
