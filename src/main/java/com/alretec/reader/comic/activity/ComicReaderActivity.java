/*
 * Shows the reader fragment in full screen and controls the keep-screen-on flag. Each resume and
 * each touch re-arms a single delayed Runnable that clears the flag once the configured number of
 * minutes has passed. When the minute count is zero or less, the flag is cleared straight away.
 * Back presses go to the fragment first.
 */
package com.alretec.reader.comic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.comic.config.ComicReadSettings;
import com.alretec.reader.comic.fragment.ComicReaderFragment;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.util.AppInitializer;
import com.alretec.reader.util.ReaderUtils;
import com.winter.reader.R;

/**
 * The comic reader screen (ReaderUtils.openComicReader, extra "book"): full screen, the reader
 * fragment inside. With a screen-off time chosen in the comic settings the screen stays on for
 * that long after the last touch.
 */
public class ComicReaderActivity extends AppCompatActivity {

    private ComicReaderFragment fragment;
    private final Handler handler = new Handler();
    /**
     * Only one instance is ever posted, so removeCallbacks(screenOff) cancels any earlier
     * countdown before a new one starts.
     */
    private final Runnable screenOff = new Runnable() {
        @Override
        public void run() {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.setFullScreen(this, true);
        setContentView(R.layout.comic_fragment_host);
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so it is found here instead of being built a second time.
        fragment = (ComicReaderFragment) getSupportFragmentManager().findFragmentById(R.id.comic_fragment_host);
        if (fragment == null) {
            fragment = ComicReaderFragment.newInstance((BaseBook) getIntent().getSerializableExtra("book"));
            getSupportFragmentManager().beginTransaction().add(R.id.comic_fragment_host, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.stopActivityTransitionTimer();
        // The saved screen-off code is pushed into ReaderUtils here, so the keepScreenOn call that
        // follows reads minutes for the current setting.
        ReaderUtils.setScreenCloseTime(ComicReadSettings.getScreenCloseTime(this));
        keepScreenOn();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        keepScreenOn();
    }

    private void keepScreenOn() {
        // Dropping the pending clear first means the countdown always runs from the latest touch,
        // not the first one.
        handler.removeCallbacks(screenOff);
        int minutes = ReaderUtils.getScreenCloseMinutes();
        if (minutes > 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // For example, 5 minutes gives 5 * 60 * 1000L = 300000 ms. The 1000L makes that last
            // product a long.
            handler.postDelayed(screenOff, minutes * 60 * 1000L);
        } else {
            screenOff.run();
        }
    }

    @Override
    protected void onPause() {
        // The pending clear is cancelled while the screen is paused; onResume arms it again
        // through keepScreenOn.
        handler.removeCallbacks(screenOff);
        super.onPause();
        MainApplication.startActivityTransitionTimer();
    }

    @Override
    public void onBackPressed() {
        // The activity handles Back itself only when the fragment reports that it did not use the
        // press.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
