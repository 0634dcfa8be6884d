package com.alretec.reader.views.spring;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * A panel of the shelf's edit mode that springs up from the bottom of the main screen: hidden
 * until show(), gone again on hide().
 */
public abstract class ShelfPop extends FrameLayout {

    protected ShelfPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** The part that springs up. */
    protected abstract View getPanel();

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        setVisibility(VISIBLE);
        bringToFront();
        Animation spring = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        spring.setDuration(300);
        spring.setInterpolator(new OvershootInterpolator());
        getPanel().startAnimation(spring);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
