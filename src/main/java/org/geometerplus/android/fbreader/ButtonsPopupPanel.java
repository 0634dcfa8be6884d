package org.geometerplus.android.fbreader;

import android.widget.RelativeLayout;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * A popup of the reader screen. It registers with the application under its id; the reader screen
 * builds its views (createControlPanel) in a CustomPopupWindow, and the application shows and
 * hides it, one popup at a time.
 */
public abstract class ButtonsPopupPanel implements ZLApplication.PopupPanel {

    protected final FBReaderApp Application;
    protected FBReaderApp mFbReaderApp;
    protected FBReader mActivity;
    protected CustomPopupWindow myWindow;

    protected ButtonsPopupPanel(FBReaderApp application) {
        Application = application;
        mFbReaderApp = application;
        application.addPopup(this);
    }

    public abstract String getId();

    public abstract void createControlPanel(FBReader activity, RelativeLayout root);

    public abstract void createControlPanel(FBReader activity, RelativeLayout root, Object... data);

    /** Whether the popup's window is on screen. */
    public boolean isShowing() {
        return myWindow != null && myWindow.isShown();
    }

    /** Called by the application: shows the popup, with the data when there is some. */
    @Override
    public void showPopup(Object... data) {
        if (data == null || data.length == 0) {
            show_();
        } else {
            show_(data);
        }
    }

    protected void show_() {
        if (myWindow != null) {
            myWindow.show();
        }
    }

    protected void show_(Object... data) {
        show_();
    }

    /** Called by the application. */
    @Override
    public void hidePopup() {
        hide_();
    }

    protected void hide_() {
        if (myWindow != null) {
            myWindow.hide();
        }
    }
}
