/*
 * Draws a bitmap scaled into its content bounds. Those bounds start at the frame's top left and
 * take the set size, or the frame's own size on any side whose set size is zero or less.
 */
package com.alretec.reader.fbreader.render.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/** A bitmap drawn at the frame's top left at a set size. */
public class ImageView2 extends Element {
    private Bitmap bitmap;
    private int width;
    private int height;

    public ImageView2(int x1, int y1, int x2, int y2) {
        super(x1, y1, x2, y2);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public RectF getContentBounds() {
        // For example, a frame of (10,20)-(110,70) with setSize(40, 0) gives (10,20)-(50,70): the
        // width is 40 and the frame's height of 50 is used.
        return new RectF(frame.left, frame.top, frame.left + (width > 0 ? width : frame.width()),
                frame.top + (height > 0 ? height : frame.height()));
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getContentBounds(), null);
        }
    }
}
