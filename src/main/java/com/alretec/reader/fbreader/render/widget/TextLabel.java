package com.alretec.reader.fbreader.render.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One line of text in its frame: from the frame's left, or centred when the paint aligns to the
 * centre. A text colour set on the label is drawn with a copy of the paint, so a shared paint
 * keeps its own colour; a highlighted label is drawn bold.
 */
public class TextLabel extends Element {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Integer textColor;
    private boolean highlight;

    public TextLabel(int x1, int y1, int x2, int y2) {
        super(x1, y1, x2, y2);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    protected Paint drawPaint() {
        Paint p = new Paint(paint);
        if (textColor != null) {
            p.setColor(textColor);
        }
        p.setFakeBoldText(highlight || paint.isFakeBoldText());
        p.setTextAlign(Paint.Align.LEFT);
        return p;
    }

    @Override
    public RectF getContentBounds() {
        float width = paint.measureText(text);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float left = paint.getTextAlign() == Paint.Align.CENTER ? frame.centerX() - width / 2 : frame.left;
        return new RectF(left, frame.top, left + width, frame.top + metrics.bottom - metrics.top);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = getContentBounds();
        canvas.drawText(text, bounds.left, bounds.top - paint.getFontMetrics().top, drawPaint());
    }
}
