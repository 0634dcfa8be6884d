/*
 * A reader action, always visible, that opens the popup whose tag is its first parameter. The
 * second parameter, when present, is passed on to `showPopup`.
 */
package org.geometerplus.android.fbreader;

import com.alretec.reader.util.Logger;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

class ShowReadPopupAction extends FBAndroidAction {
    ShowReadPopupAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    protected void run(Object... params) {
        // Nothing happens without parameters. A first parameter that is not a String throws
        // ClassCastException.
        if (params == null || params.length <= 0)
            return;
        final String tag = (String) params[0];
        Logger.log("ShowReadPopupAction, ActionCode." + tag);
        if (params.length >= 2) {
            BaseActivity.showPopup(tag, params[1]);
        } else {
            BaseActivity.showPopup(tag);
        }
    }
}
