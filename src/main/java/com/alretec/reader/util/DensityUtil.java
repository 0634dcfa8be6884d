package com.alretec.reader.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import com.alretec.reader.app.MainApplication;

/** dp and sp to pixels on this screen. */
public class DensityUtil {

    /** A text size given for density 1, at this density. */
    public static float scaledTextSize(float density, float size) {
        return size * density;
    }

    public static int dp2px(Context context, float dp) {
        return com.km.common.util.DensityUtil.dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** Sets the activity window's brightness, 0 to 255. */
    public static void setBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(params);
    }

    /** Lets the activity window follow the system's brightness again. */
    public static void useSystemBrightness(Activity activity) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(params);
    }

    /** The system's brightness, 0 to 255. */
    public static int getSystemBrightness() {
        return Settings.System.getInt(MainApplication.getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 125);
    }
}
