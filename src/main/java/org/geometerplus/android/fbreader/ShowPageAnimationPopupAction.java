/*
 * A reader action that opens the popup registered under "control_page_animation". It is offered
 * only while the current ZLTextView has a model containing at least one paragraph.
 */
package org.geometerplus.android.fbreader;

import com.alretec.reader.util.Logger;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextView;

class ShowPageAnimationPopupAction extends FBAndroidAction {
    ShowPageAnimationPopupAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    public boolean isVisible() {
        ZLTextView MyTextView = (ZLTextView)Reader.getCurrentView();
        ZLTextModel mTextModel = MyTextView.getModel();
        // Returns false for a missing model or an empty one, so the action is hidden until text
        // exists.
        if(mTextModel == null || mTextModel.getParagraphsNumber() == 0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    protected void run(Object... params) {
        Logger.log("ShowPageAnimationPopupAction, ActionCode.CONTROL_PAGE_ANIMATION");
        BaseActivity.showPopup("control_page_animation");
    }
}
