package com.alretec.reader.frgt.shelf;

import android.support.v4.app.Fragment;

/**
 * The user menu behind MainActivity's tabs: the account, its coins and the menu entries. One
 * instance serves the app, so that other screens can have it show what they changed.
 */
public class LeftSlidingMenuFragment extends Fragment {

    private static LeftSlidingMenuFragment instance;

    public static synchronized LeftSlidingMenuFragment getInstance() {
        if (instance == null) {
            instance = new LeftSlidingMenuFragment();
        }
        return instance;
    }

    /**
     * Shows the menu again after the account's figures changed (AppRecomMod stores the new coin
     * total first). The menu has no views yet, so there is nothing to show again.
     */
    public void refreshMenu() {
    }
}
