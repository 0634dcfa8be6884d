package com.alretec.reader.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.FontEntity;
import com.alretec.reader.listener.ResponseListener;
import com.alretec.reader.util.AppConstants;
import com.google.gson.JsonObject;
import com.winter.reader.Host;
import com.winter.reader.server.ReaderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The reader's typefaces (CustomFontManager) and reading time (ReadTimeMod). */
@RunWith(RobolectricTestRunner.class)
public class ReadingModsTest {

    /** Each step a model reports, one line per call; the list of the last success. */
    static class Steps extends ResponseListener {
        final List<String> steps = new ArrayList<String>();
        ArrayList<FontEntity> fonts;

        @Override
        public void onStart() {
            steps.add("start");
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object object) {
            fonts = (ArrayList<FontEntity>) object;
            steps.add("success");
        }

        @Override
        public void onError(int stateCode, String msg) {
            steps.add("error " + stateCode);
        }
    }

    @Test
    public void fontListComesFromTheServerIsCachedADayAndAChosenFontIsKept() throws Exception {
        Host.server();
        CustomFontManager fonts = CustomFontManager.getInstance();
        Steps first = new Steps();
        fonts.getPluginFontList(first);
        Host.await(() -> first.steps.contains("success"));
        assertEquals("start", first.steps.get(0));
        assertEquals(2, first.fonts.size());
        FontEntity kaiti = first.fonts.get(0);
        assertEquals("方正楷体", kaiti.getName());

        // Within a day the cache answers at once, without a request.
        Steps cached = new Steps();
        fonts.getPluginFontList(cached);
        assertEquals("[success]", cached.steps.toString());

        // The font file (a copy of a font this machine has) is downloaded where the list puts it, then chosen.
        File file = new File(AppConstants.TEXTSTYLE_DIR + "/fzkaiti.ttf");
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(kaiti.getLink()).openStream()) {
            Files.copy(in, file.toPath());
        }
        fonts.setFont(file.getPath());
        assertEquals(file.getPath(), fonts.getCurrentFontPath());
        assertEquals(file.getPath(), MainApplication.getSharePrefer().getString("current_font_path", ""));
        assertNotSame(Typeface.DEFAULT, fonts.getCurrentTypeFace());

        // A day later the list is asked again.
        MainApplication.getSharePrefer().edit().putLong("font_update_success_time", System.currentTimeMillis() - 86400001L).commit();
        Steps later = new Steps();
        fonts.getPluginFontList(later);
        Host.await(() -> later.steps.contains("success"));
        assertEquals("start", later.steps.get(0));
    }

    @Test
    public void readingTimeIsCountedAndReportedWhenTheAppGoesToTheBackground() throws Exception {
        ReaderServer server = Host.server();
        // No minimum reading time before a report.
        MainApplication.getSharePrefer().edit().putInt("reader_config_readtimeupload", 0).commit();
        ReadTimeMod time = ReadTimeMod.getInstance();
        time.onResume();
        Thread.sleep(1200);
        time.setActive();
        Thread.sleep(1000);
        time.onPause();
        Host.await(() -> time.getReadTimeRecord() != null && time.getReadTimeRecord().getTotalReadTime() >= 2);

        // Back from an earlier screen's background, then to the background again.
        MainApplication.stopActivityTransitionTimer();
        MainApplication.startActivityTransitionTimer();
        Host.await(() -> !server.reading.readTimes.isEmpty());
        List<JsonObject> reports = server.reading.readTimes.values().iterator().next();
        assertTrue(reports.get(0).get("seconds").getAsInt() >= 2);
        // Once the server took it, the local record is cleared.
        Host.await(() -> time.getReadTimeRecord() == null);
        MainApplication.stopActivityTransitionTimer();
    }
}
