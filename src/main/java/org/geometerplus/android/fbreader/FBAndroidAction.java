package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/** An action of the reader screen: it runs against the screen (BaseActivity) and the reader application (Reader). */
public abstract class FBAndroidAction extends ZLApplication.ZLAction {
    protected final FBReader BaseActivity;
    protected final FBReaderApp Reader;

    protected FBAndroidAction(FBReader baseActivity, FBReaderApp fbreader) {
        BaseActivity = baseActivity;
        Reader = fbreader;
    }
}
