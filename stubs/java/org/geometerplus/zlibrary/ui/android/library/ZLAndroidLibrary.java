// Stand-in for the FBReader library's Android platform object, which no registry serves: created
// once by the Application, it keeps the Application as the process-wide library instance.
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

public class ZLAndroidLibrary {
    private static ZLAndroidLibrary instance;

    private final Application application;

    public ZLAndroidLibrary(Application application) {
        this.application = application;
        instance = this;
    }
}
