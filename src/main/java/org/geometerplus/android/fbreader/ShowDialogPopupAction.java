/*
 * A reader action, always visible, that opens the popup named by its first parameter. The optional
 * second parameter is passed along to `showPopup`.
 */
package org.geometerplus.android.fbreader;

import com.alretec.reader.util.Logger;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

class ShowDialogPopupAction extends FBAndroidAction {
    ShowDialogPopupAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    protected void run(Object... params) {
        // With no parameters nothing happens. params[0] must be a String tag. Parameters after
        // params[1] are ignored.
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
