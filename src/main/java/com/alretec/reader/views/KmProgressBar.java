/*
 * A ProgressBar whose one- and two-argument constructors fall back to the platform's horizontal
 * progress bar style. It therefore draws as a bar, not as a spinner.
 */
package com.alretec.reader.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The app's horizontal progress bar (a download's progress, 0 to getMax()). */
public class KmProgressBar extends ProgressBar {

    public KmProgressBar(Context context) {
        this(context, null);
    }

    public KmProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public KmProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
