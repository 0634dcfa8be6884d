// The frame a popup of the reader screen lives in, laid over the whole reader screen (its root),
// hidden until shown.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class CustomPopupWindow extends FrameLayout {

    public enum Location {
        BottomTopMenu
    }

    private final Activity activity;

    public CustomPopupWindow(Activity activity, RelativeLayout root, Location location) {
        super(activity);
        this.activity = activity;
        setVisibility(View.GONE);
        root.addView(this, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Activity getActivity() {
        return activity;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
