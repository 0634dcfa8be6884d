package com.alretec.reader.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

public class ColorUtils {

    /** Colours closer than this in RGB space count as similar. */
    private static final int SIMILAR_DISTANCE = 180;

    /** The background colour of the current theme, white where the theme gives none. */
    public static int getBackgroundColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.WHITE;
    }

    public static boolean isColorSimilar(int first, int second) {
        int red = Math.abs(Color.red(first) - Color.red(second));
        int green = Math.abs(Color.green(first) - Color.green(second));
        int blue = Math.abs(Color.blue(first) - Color.blue(second));
        return Math.sqrt(red * red + green * green + blue * blue) < SIMILAR_DISTANCE;
    }
}
