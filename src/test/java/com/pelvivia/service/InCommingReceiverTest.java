/*
 * Seeds two hours of counted connected time, then sends a connectivity-change broadcast. It waits
 * until the receiver marks the arrive report as sent. It then checks that the backend holds
 * exactly one arrive entry for this device, with a connected time of at least the seeded amount.
 */
package com.pelvivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvivia.log.HeaderBuilder;
import com.pelvivia.util.PrefsUtil;
import com.winter.reader.Host;
import com.winter.reader.server.ReaderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The arrive report: once the device has been online long enough, a connectivity change sends it and marks it sent. */
@RunWith(RobolectricTestRunner.class)
public class InCommingReceiverTest {

    @Test
    public void afterAnHourOnlineAConnectivityChangeSendsTheArriveReport() throws Exception {
        ReaderServer server = Host.server();
        Application app = RuntimeEnvironment.getApplication();
        // These are the preferences the receiver reads the counted time from and writes its sent
        // flag to.
        SharedPreferences preferences = PrefsUtil.getPreferences(app);
        // two hours of connected time counted so far
        preferences.edit().putLong("send_time_sum", 2 * 60 * 60 * 1000L).commit();

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Sending happens asynchronously, so the test polls the flag the receiver sets after it
        // has sent.
        Host.await(() -> preferences.getBoolean(InCommingReceiver.IS_SYS_DATA_SENDED_STRING, false));

        String device = HeaderBuilder.buildHeader(app).getString("device_id");
        JsonArray arrived;
        // The backend writes these records from its own thread, so they are read under its lock
        // and deep-copied for checking outside it.
        synchronized (server) {
            arrived = server.stats.devices.get(device).getAsJsonArray("arrive").deepCopy();
        }
        assertEquals(1, arrived.size());
        // sys_arrive arrives as a string of milliseconds. It can only be equal to or larger than
        // the seeded 7,200,000.
        long connected = Long.parseLong(((JsonObject) arrived.get(0)).get("sys_arrive").getAsString());
        assertTrue(connected >= 2 * 60 * 60 * 1000L);
    }
}
