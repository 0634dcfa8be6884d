/*
 * An ImageButton subclass that adds nothing: each of its three constructors passes its arguments
 * straight to ImageButton.
 */
package com.alretec.reader.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** The small image button of the popups (their close button). */
public class ThumbnailImageButton extends ImageButton {

    public ThumbnailImageButton(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this form with the attributes written in XML.
     */
    public ThumbnailImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbnailImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
