// Stand-in for the FBReader library's configuration, which no registry serves: created once by
// the Application, it becomes the process-wide configuration instance.
package org.geometerplus.android.fbreader.config;

import android.content.Context;

public class ConfigShadow {
    private static ConfigShadow instance;

    private final Context context;

    public ConfigShadow(Context context) {
        this.context = context.getApplicationContext();
        instance = this;
    }
}
