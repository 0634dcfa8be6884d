/*
 * A plain Button under its own type; each constructor only passes its arguments on to Button, so
 * its look comes from the style and attributes given.
 */
package com.km.common.ui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 次按钮
 */
public class KMSubButton extends Button {

    public KMSubButton(Context context) {
        super(context);
    }

    public KMSubButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KMSubButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
