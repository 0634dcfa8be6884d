package com.pelvivia.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.pelvivia.log.db.LaunchInfoDbHelper;
import com.pelvivia.log.model.LaunchInfo;
import com.pelvivia.log.store.LogStore;
import com.pelvivia.util.ApiConstants;
import com.winter.reader.Host;
import com.winter.reader.server.ReaderServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Launch statistics: Statistics (started by the Application) counts each launch, records it in
 * LaunchInfoDbHelper and sends it with LogSender to the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchStatisticsTest {

    private ReaderServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** What the backend keeps for this device; null before anything came. */
    private JsonObject sent() throws Exception {
        String device = HeaderBuilder.buildHeader(app).getString("device_id");
        synchronized (server) {
            JsonObject kept = server.stats.devices.get(device);
            return kept == null ? null : kept.deepCopy();
        }
    }

    /** Opens a screen, waits until its launch has gone out, and gives the launch's session id. */
    private String launch(ActivityController<Activity> screen, int launches) throws Exception {
        screen.setup();
        Host.await(() -> sent() != null && sent().getAsJsonObject("launch").size() == launches);
        String session = null;
        for (String key : sent().getAsJsonObject("launch").keySet()) {
            session = key;
        }
        final String launch = session;
        Host.await(() -> LogStore.getSessionStatus(app, launch) == 1);
        return launch;
    }

    @Test
    public void aLaunchIsRecordedWithItsLengthSentAndCleared() throws Exception {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class);
        String launch = launch(first, 1);

        // over a second later the app goes to the background: the launch is recorded with its length
        Thread.sleep(1100);
        first.pause().stop();
        List<LaunchInfo> recorded = LaunchInfoDbHelper.queryLaunchInfos(app);
        assertEquals(1, recorded.size());
        assertEquals(launch, recorded.get(0).sessionId);
        int length = recorded.get(0).duration;
        assertTrue(length >= 1100);

        // coming back is the next launch: it goes out with the recorded one's length in seconds,
        // and the record is cleared
        launch(Robolectric.buildActivity(Activity.class), 2);
        assertEquals(length / 1000, sent().getAsJsonObject("terminate").getAsJsonObject(launch).get("duration").getAsInt());
        assertNull(LaunchInfoDbHelper.queryLaunchInfos(app));
    }

    @Test
    public void aFailedSendKeepsTheRecordsAndTheBackupAddressTakesThem() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class);
        String launch = launch(screen, 1);
        Thread.sleep(1100);
        screen.pause().stop();
        try {
            ApiConstants.LOG_URL = server.address() + "/log/gone";
            ApiConstants.LOG_BACKUP_URL = server.address() + "/log/gone";
            assertFalse(LogSender.sendLogData(app, launch, false));
            assertEquals(1, LaunchInfoDbHelper.queryLaunchInfos(app).size());
            assertFalse(sent().getAsJsonObject("terminate").has(launch));

            server.pointApp();
            ApiConstants.LOG_URL = server.address() + "/log/gone";
            assertTrue(LogSender.sendLogData(app, launch, false));
        } finally {
            server.pointApp();
        }
        assertTrue(sent().getAsJsonObject("terminate").has(launch));
        assertNull(LaunchInfoDbHelper.queryLaunchInfos(app));
    }
}
