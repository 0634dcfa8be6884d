/*
 * Draws a pill-shaped button. getContentBounds sizes the button and centres it across the frame.
 * draw strokes a border whose corners are rounded by half the button's height, then centres the
 * text inside it with a copy of the label's paint taken from drawPaint.
 */
package com.alretec.reader.fbreader.render.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A button of a set size centred in its frame: a border and its text in the middle. */
public class TextButton extends TextLabel {
    private Paint borderPaint;
    private int buttonWidth;
    private int buttonHeight;
    private float textSize;

    public TextButton(int x1, int y1, int x2, int y2) {
        super(x1, y1, x2, y2);
    }

    public void setButtonSize(int width, int height) {
        buttonWidth = width;
        buttonHeight = height;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setBorderPaint(Paint paint) {
        borderPaint = paint;
    }

    @Override
    public RectF getContentBounds() {
        // The width is capped at the frame's width but the height is not, so a tall button can run
        // past the frame's bottom.
        float width = buttonWidth > 0 ? Math.min(buttonWidth, frame.width()) : frame.width();
        float height = buttonHeight > 0 ? buttonHeight : frame.height();
        // For a frame from x 0 to 200 and a button width of 120, left is 40 and right is 160.
        float left = frame.centerX() - width / 2;
        return new RectF(left, frame.top, left + width, frame.top + height);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF button = getContentBounds();
        if (borderPaint != null) {
            // The paint is copied, so forcing STROKE leaves the caller's border paint unchanged.
            Paint border = new Paint(borderPaint);
            border.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(button, button.height() / 2, button.height() / 2, border);
        }
        Paint p = drawPaint();
        if (textSize > 0) {
            p.setTextSize(textSize);
        }
        // drawPaint sets LEFT alignment, so CENTER must be set afterwards for drawText's x to mark
        // the middle of the text.
        p.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = p.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean puts the glyphs'
        // vertical middle on the button's centre line.
        float baseline = button.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(getText(), button.centerX(), baseline, p);
    }
}
