package com.alretec.reader.views;

import org.geometerplus.android.util.UIUtil;

/**
 * Guards back presses while the loading overlay (UIUtil.addLoadingView) covers a screen: a screen
 * asks first, and closes the overlay instead of itself while it is shown.
 */
public class ClickGuard {

    public static boolean isLoadingShown() {
        return UIUtil.isLoadingViewShown();
    }
}
