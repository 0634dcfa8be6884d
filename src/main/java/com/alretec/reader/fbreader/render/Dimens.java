/*
 * Converts dp sizes to pixels once, when the class loads, using the system display density, so the
 * constants do not follow a later density change.
 */
package com.alretec.reader.fbreader.render;

import android.content.res.Resources;

/** Sizes on reader pages, in pixels of this screen. */
public class Dimens {
    public static final int ITEM_GAP = px(12);
    public static final int TITLE_GAP = px(20);
    public static final int BUTTON_TOP_GAP = px(20);
    public static final int BUTTON_WIDTH = px(240);
    public static final int BUTTON_HEIGHT = px(40);
    public static final int BUTTON_TEXT_SIZE = px(16);
    public static final int ICON_WIDTH = px(16);
    public static final int ICON_HEIGHT = px(16);
    public static final int SMALL_MARGIN = px(6);

    static int px(float dp) {
        // Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, plus 0.5 is 23 after
        // truncation.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
