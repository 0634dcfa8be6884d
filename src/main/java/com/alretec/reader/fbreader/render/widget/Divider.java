package com.alretec.reader.fbreader.render.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A line from the frame's top left to its bottom right; nothing is drawn before it has a paint. */
public class Divider extends Element {
    private Paint paint;

    public Divider(int x1, int y1, int x2, int y2) {
        super(x1, y1, x2, y2);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    @Override
    public void draw(Canvas canvas) {
        if (paint != null && frame.right > frame.left) {
            canvas.drawLine(frame.left, frame.top, frame.right, frame.bottom, paint);
        }
    }
}
