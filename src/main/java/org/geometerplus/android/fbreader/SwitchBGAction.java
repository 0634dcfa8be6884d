/*
 * Applies a reader background chosen by the caller, either a wallpaper name or, when that name is
 * empty, a plain colour. It writes these values into the current colour profile, clears the text
 * caches and repaints the view widget so the change takes effect.
 */
package org.geometerplus.android.fbreader;

import android.text.TextUtils;

import com.alretec.reader.util.Logger;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

class SwitchBGAction extends FBAndroidAction {
    SwitchBGAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }
    @Override
    protected void run(Object... params) {
        // A null params array is ignored. params[0] is the wallpaper name, and params[1] is read
        // only when that name is empty.
        if (params == null)
            return;
        String string = (String) params[0];
        Logger.log("SwitchBGAction---" + string);
        // An empty wallpaper name means a plain background color passed as the second parameter
        if (TextUtils.isEmpty(string)) {
            Reader.ViewOptions.getColorProfile().BackgroundOption.setValue(new ZLColor((Integer) params[1]));
            Logger.log("color+==" + params[1]);
        }
        // The wallpaper option is set even when the name is empty, so choosing a colour also
        // stores the empty wallpaper name next to it.
        Reader.ViewOptions.getColorProfile().WallpaperOption.setValue((String) params[0]);

        Logger.log("SwichBGAction string==" + string);
        Reader.clearTextCaches();
        // Without a view widget only the stored options change; the screen is not repainted.
        ZLViewWidget ViewWidget = Reader.getViewWidget();
        if (ViewWidget != null) {
            ViewWidget.repaint();
        }
    }
}
