/*
 * Draws a check box before a label's text. The content bounds, which also decide what a tap hits,
 * start at the frame's left and add room for the box and a gap to the text's measured width.
 */
package com.alretec.reader.fbreader.render.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A check box (a square, filled when checked) with its text after it; a tap toggles it. */
public class ToggleButton extends TextLabel {
    private boolean checked;

    public ToggleButton(int x1, int y1, int x2, int y2) {
        super(x1, y1, x2, y2);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void toggle() {
        checked = !checked;
    }

    @Override
    public RectF getContentBounds() {
        RectF text = super.getContentBounds();
        // The extra width is one and a half text heights, matching where draw starts the text. For
        // example, text 100 wide and 20 high ends at left + 130.
        return new RectF(frame.left, text.top, frame.left + text.height() + text.width() + text.height() / 2, text.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = getContentBounds();
        // The box is 70% of the line height and is centred vertically on the line.
        float box = bounds.height() * 0.7f;
        float top = bounds.centerY() - box / 2;
        Paint p = drawPaint();
        p.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRect(bounds.left, top, bounds.left + box, top + box, p);
        Paint text = drawPaint();
        canvas.drawText(getText(), bounds.left + bounds.height() * 1.5f, bounds.top - getPaint().getFontMetrics().top, text);
    }
}
