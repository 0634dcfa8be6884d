package com.alretec.reader.views.draweetext;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A picture in a text: the drawable stands for the picture at source (its address, kept as the
 * span's source), on the text's baseline or at the bottom of its line.
 */
public class DrawableImageSpan extends ImageSpan {

    public DrawableImageSpan(String source, Drawable drawable, boolean alignBaseline) {
        super(drawable, source, alignBaseline ? ALIGN_BASELINE : ALIGN_BOTTOM);
    }
}
