// Stand-in for the FBReader library's UI helper, which no registry serves: one loading overlay
// (a spinner and a line of text over the activity's content) at a time.
package org.geometerplus.android.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class UIUtil {

    private static View overlay;

    /** Shows the overlay with the text over the activity, replacing one already shown. */
    public static void addLoadingView(Activity activity, String text) {
        removeLoadingView();
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0x66000000);
        box.setClickable(true);
        box.addView(new ProgressBar(activity));
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        box.addView(label);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay = box;
    }

    /** Whether an overlay is on screen now. */
    public static boolean isLoadingViewShown() {
        return overlay != null && overlay.getParent() != null;
    }

    /** Takes the overlay away, if one is shown. */
    public static void removeLoadingView() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
