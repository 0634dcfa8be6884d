package com.alretec.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.alretec.reader.ad.ScreenAdManager;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.Ad;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as the README's start command runs it: Application, splash (with the backend's
 * splash ad once it is due and downloaded), main screen with its menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void splashThenMainScreenAndTheAdOnceItIsDownloaded() throws Exception {
        Host.server();
        Activity splash = Start.launch();
        assertTrue(splash instanceof LoadingActivity);
        assertNull(((ImageView) splash.findViewById(R.id.loading_ad)).getDrawable());

        // The splash asked for the ads of later starts; the image is downloaded meanwhile.
        final ScreenAdManager ads = ScreenAdManager.getInstance();
        Host.await(() -> ads.getAdImageUri(ads.getCurrentAd()) != null);

        MainActivity main = (MainActivity) Start.next(splash, LoadingActivity.SPLASH_MS);
        assertNotNull(main);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        main.showMenu();
        assertTrue(main.getSlidingMenu().isMenuShowing());
        Start.shot(main);

        Activity second = Start.launch();
        assertNotNull(((ImageView) second.findViewById(R.id.loading_ad)).getDrawable());
        Ad ad = ads.getCurrentAd();
        assertEquals(ad.getFrequency() - 1, ads.checkFrequency(ad));
        assertNull(Start.next(second, LoadingActivity.SPLASH_MS));
        assertTrue(Start.next(second, LoadingActivity.AD_MS) instanceof MainActivity);
        // The Application made the app's database from its schema.
        assertTrue(MainApplication.DataProvider.tableExists("Book_Info"));
        assertTrue(MainApplication.DataProvider.tableExists("tb_comic_reading_record"));
    }
}
