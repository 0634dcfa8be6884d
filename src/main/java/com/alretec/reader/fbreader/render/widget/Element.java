package com.alretec.reader.fbreader.render.widget;

import android.graphics.Canvas;
import android.graphics.RectF;

/** Something drawn on a reader page inside its frame, in page pixels. */
public abstract class Element {
    protected final RectF frame = new RectF();

    protected Element(int x1, int y1, int x2, int y2) {
        setFrame(x1, y1, x2, y2);
    }

    public void setFrame(int x1, int y1, int x2, int y2) {
        frame.set(x1, y1, x2, y2);
    }

    public RectF getFrame() {
        return new RectF(frame);
    }

    /** Where the element's own content (text, button, image) is drawn. */
    public RectF getContentBounds() {
        return new RectF(frame);
    }

    /** Whether a tap at (x, y) hits the element's content. */
    public boolean contains(float x, float y) {
        return getContentBounds().contains(x, y);
    }

    public abstract void draw(Canvas canvas);
}
