package com.alretec.reader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.alretec.reader.ad.ScreenAdManager;
import com.alretec.reader.entities.Ad;
import com.alretec.reader.login.AutoLoginManager;
import com.winter.reader.R;

/**
 * The launcher: the splash, with the current splash ad when one is due and its image is on the
 * device, then the main screen. It also asks the server for the ads of later starts, and signs in
 * silently (AutoLoginManager).
 */
public class LoadingActivity extends AppCompatActivity {

    static final long SPLASH_MS = 1000;
    static final long AD_MS = 3000;

    private final Handler handler = new Handler();
    private final Runnable openMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(LoadingActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        ScreenAdManager adManager = ScreenAdManager.getInstance();
        Ad ad = adManager.getCurrentAd();
        Uri image = adManager.getAdImageUri(ad);
        long wait = SPLASH_MS;
        if (image != null) {
            ((ImageView) findViewById(R.id.loading_ad)).setImageURI(image);
            adManager.increaseTimes(ad.getType());
            wait = AD_MS;
        }
        adManager.loadAds();
        // the silent login: a guest registers (again), a signed-in account refreshes its token
        new AutoLoginManager().autoLogin();
        handler.postDelayed(openMain, wait);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openMain);
        super.onDestroy();
    }
}
