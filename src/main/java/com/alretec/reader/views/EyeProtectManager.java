package com.alretec.reader.views;

import android.content.Context;

/**
 * The eye-protection filter: a warm overlay the user switches on in the shelf and reader menus.
 * The choice is kept in the "is_eye_protect" preference; while the app is in the background the
 * filter is not shown.
 */
public class EyeProtectManager {

    private static EyeProtectManager instance;
    private Context context;
    private boolean inBackground;

    public static synchronized EyeProtectManager getInstance() {
        if (instance == null) {
            instance = new EyeProtectManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }
}
