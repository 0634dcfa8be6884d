package com.alretec.reader.util;

import android.graphics.Bitmap;

/** Scales bitmaps to a size. */
public class BitmapScaler {

    /** The bitmap scaled to width x height; null for no bitmap or an empty size. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
