package org.geometerplus.android.fbreader;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

    public void createControlPanel(FBReader activity, RelativeLayout root) {
        createControlPanel(activity, root, new Object[0]);
    }

    /** Builds the popup's window over the activity's screen, once for the activity, with its views. */
    public void createControlPanel(FBReader activity, RelativeLayout root, Object... data) {
        if (myWindow != null && activity == myWindow.getActivity()) {
            return;
        }
        mActivity = activity;
        myWindow = new CustomPopupWindow(activity, root, CustomPopupWindow.Location.BottomTopMenu);
        createViews(activity);
    }

    /** Adds the popup's views to its new window. */
    protected void createViews(FBReader activity) {
    }

    /** Lays the panel at the bottom of the window, over a shade of that colour that closes the popup. */
    protected void addBottomPanel(View panel, int shadeColor) {
        View shade = new View(mActivity);
        shade.setBackgroundColor(shadeColor);
        shade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Application.hideActivePopup();
            }
        });
        myWindow.addView(shade, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        myWindow.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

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
