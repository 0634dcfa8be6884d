package com.alretec.reader.util;

import android.graphics.Paint;

import java.util.Vector;

/** Breaks and measures text drawn with a paint in a column of a given width. */
public class TextMeasure {

    /** The text broken into lines no wider than width; null for null text. */
    public static Vector<String> wrapLines(Paint paint, String text, int width) {
        if (text == null) {
            return null;
        }
        Vector<String> lines = new Vector<String>();
        int start = 0;
        while (start < text.length()) {
            int count = paint.breakText(text, start, text.length(), true, width, null);
            if (count <= 0) {
                count = 1;
            }
            lines.add(text.substring(start, start + count));
            start += count;
        }
        return lines;
    }

    /** The height the text takes wrapped in the column: its lines times the paint's line height. */
    public static int measureTextHeight(Paint paint, String text, int width) {
        Vector<String> lines = wrapLines(paint, text, width);
        int count = lines == null ? 0 : lines.size();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) Math.ceil(count * (metrics.descent - metrics.ascent));
    }

    /** The text cut to fit maxLines lines of the column, ending in "…" when it was cut. */
    public static String ellipsize(String text, Paint paint, int maxLines, int width) {
        Vector<String> lines = wrapLines(paint, text, width);
        if (lines == null || lines.size() <= maxLines) {
            return text;
        }
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < maxLines; i++) {
            kept.append(lines.get(i));
        }
        String cut = kept.toString();
        while (cut.length() > 0 && wrapLines(paint, cut + "…", width).size() > maxLines) {
            cut = cut.substring(0, cut.length() - 1);
        }
        return cut + "…";
    }
}
