/*
 * A reader action that opens the popup registered under "control_font_size".
 */
package org.geometerplus.android.fbreader;

import com.alretec.reader.util.Logger;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextView;

class ShowTypeFaceAction extends FBAndroidAction {
    ShowTypeFaceAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    public boolean isVisible() {

        // The cast throws ClassCastException if the current view is not a ZLTextView. Otherwise
        // the action is always visible, even with an empty model.
        ZLTextView MyTextView = (ZLTextView)Reader.getCurrentView();
        MyTextView.getModel();
        return true;
    }

    @Override
    protected void run(Object... params) {
        Logger.log(" show type face aciton ActionCode.CONTROL_FONT_SIZE");
        BaseActivity.showPopup("control_font_size");
    }
}
