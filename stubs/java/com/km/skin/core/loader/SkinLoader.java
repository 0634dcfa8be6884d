// Stand-in for the maker's skin engine library, which no registry serves: switches to a skin file
// without a callback.
package com.km.skin.core.loader;

import android.content.Context;

import com.km.skin.base.engine.SkinEngine;

public class SkinLoader {

    /** Switches to the skin file at path (see SkinEngine.loadSkin); a bad file leaves the skin as it was. */
    public static void loadSkin(Context context, String path) {
        SkinEngine.getInstance().loadSkin(path, null);
    }
}
