package com.km.common.util;

import android.content.Context;

import com.km.common.statusbar.CommonUtils;

/**
 * Pixel conversions for the km views.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return CommonUtils.dpToPx(context, dp);
    }

    public static int px2sp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A dimension already resolved to pixels (Resources.getDimension), rounded to whole pixels.
     */
    public static int dimensionToPx(Context context, float dimension) {
        return (int) (dimension + 0.5f);
    }
}
