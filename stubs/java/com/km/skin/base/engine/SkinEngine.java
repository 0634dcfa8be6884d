// Stand-in for the maker's skin engine library, which no registry serves: it remembers the skin
// file chosen last and takes it up again at start when that file still exists; without one the
// app's own resources are the skin.
package com.km.skin.base.engine;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class SkinEngine {
    private static final String PREFS_NAME = "skin_engine";
    private static final String KEY_SKIN_PATH = "current_skin_path";
    private static final SkinEngine INSTANCE = new SkinEngine();

    private Context context;
    private String currentSkinPath;

    private SkinEngine() {
    }

    public static SkinEngine getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void loadCurrentSkin() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String path = prefs.getString(KEY_SKIN_PATH, null);
        if (path != null && new File(path).isFile()) {
            currentSkinPath = path;
        } else {
            currentSkinPath = null;
            prefs.edit().remove(KEY_SKIN_PATH).apply();
        }
    }
}
