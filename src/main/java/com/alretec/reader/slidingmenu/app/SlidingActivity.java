package com.alretec.reader.slidingmenu.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.slidingmenu.lib.SlidingMenu;

/**
 * A screen with a SlidingMenu as its root: setContentView fills the content above, and
 * setBehindContentView the menu behind it.
 */
public class SlidingActivity extends AppCompatActivity {

    /** Off while a view of the content needs horizontal drags for itself (shelf edit, banners). */
    public static boolean canScroll = true;

    private SlidingMenu slidingMenu;

    /** Screens hand the app's background countdown on: a pause starts it, the next screen's resume stops it. */
    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.stopActivityTransitionTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainApplication.startActivityTransitionTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        super.setContentView(slidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        slidingMenu.setContent(view);
    }

    public void setBehindContentView(View view) {
        slidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void showMenu() {
        slidingMenu.showMenu();
    }
}
