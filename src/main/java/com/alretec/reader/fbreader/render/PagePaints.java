/*
 * Builds shared anti-aliased paints once, each with a colour, a text size converted from dp
 * through Dimens.px, and an alignment; the paints are static, so changing one changes every page
 * that draws with it.
 */
package com.alretec.reader.fbreader.render;

import android.graphics.Color;
import android.graphics.Paint;

/** The paints reader pages draw their panels with. */
public class PagePaints {

    public static class Defaults {
        public static final Paint TITLE = paint(0xFF999999, 14, Paint.Align.CENTER);
        public static final Paint TEXT = paint(0xFF333333, 15, Paint.Align.LEFT);
        public static final Paint ACCENT = paint(0xFFF15A24, 15, Paint.Align.LEFT);
        /**
         * Border paints pass 1 dp as text size, which sets no stroke width.
         */
        public static final Paint ACCENT_BORDER = paint(0xFFF15A24, 1, Paint.Align.LEFT);
        public static final Paint BUTTON_TEXT = paint(Color.DKGRAY, 15, Paint.Align.LEFT);
        public static final Paint BUTTON_BORDER = paint(Color.GRAY, 1, Paint.Align.LEFT);
    }

    private static Paint paint(int color, float textSizeDp, Paint.Align align) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(Dimens.px(textSizeDp));
        paint.setTextAlign(align);
        return paint;
    }
}
