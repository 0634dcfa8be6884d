package com.alretec.reader.views.draweetext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text of a comment, which may carry pictures among its words. */
public class DraweeTextView extends TextView {

    public DraweeTextView(Context context) {
        super(context);
    }

    public DraweeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
