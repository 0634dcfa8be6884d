package com.alretec.reader.comic.config;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import com.alretec.reader.app.MainApplication;

/**
 * The comic reader's settings, kept in the app's preferences: the turn mode, the screen-off time
 * code (1 five minutes, 3 fifteen, 5 thirty, 7 the system's), the eye protection and the
 * brightness that ComicBrightnessPanel saves (seek bar progress + 5, "COMIC_BRIGHT_VALUE").
 */
public class ComicReadSettings {

    private static final String KEY_TURN_MODE = "comic_turn_mode";
    private static final String KEY_SCREEN_CLOSE_TIME = "comic_screen_close_time";
    private static final String KEY_BRIGHTNESS = "COMIC_BRIGHT_VALUE";
    private static final String KEY_EYE_PROTECT = "is_eye_protect";

    /** Scroll mode until the reader picks page mode. */
    public static ComicReadConfig.TurnMode getTurnMode(Context context) {
        String mode = MainApplication.getSharePrefer().getString(KEY_TURN_MODE, ComicReadConfig.TurnMode.SCROLL_MODE.name());
        return ComicReadConfig.TurnMode.PAGE_MODE.name().equals(mode)
                ? ComicReadConfig.TurnMode.PAGE_MODE : ComicReadConfig.TurnMode.SCROLL_MODE;
    }

    public static void saveTurnMode(Context context, ComicReadConfig.TurnMode mode) {
        if (mode != null) {
            MainApplication.getSharePrefer().edit().putString(KEY_TURN_MODE, mode.name()).apply();
        }
    }

    /** Left/right turning needs portrait: a landscape screen shows the pages scrolled. */
    public static boolean canUseLeftRightMode(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLeftRightEnabled(Context context) {
        return canUseLeftRightMode(context);
    }

    /** The code of the screen-off time, 7 (the system's) until one is chosen. */
    public static int getScreenCloseTime(Context context) {
        return MainApplication.getSharePrefer().getInt(KEY_SCREEN_CLOSE_TIME, 7);
    }

    public static void saveScreenCloseTime(Context context, int time) {
        MainApplication.getSharePrefer().edit().putInt(KEY_SCREEN_CLOSE_TIME, time).apply();
    }

    public static boolean isEyeProtectOpen() {
        return MainApplication.getSharePrefer().getBoolean(KEY_EYE_PROTECT, false);
    }

    /**
     * The brightness panel's seek bar position: the saved brightness less the 5 the panel adds,
     * or, with none saved, the system's brightness.
     */
    public static int getBrightness() {
        int saved = MainApplication.getSharePrefer().getInt(KEY_BRIGHTNESS, -1);
        if (saved < 0) {
            return Settings.System.getInt(MainApplication.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 125);
        }
        return Math.max(0, saved - 5);
    }
}
