/*
 * Starts ShelfService as the app does, through ReaderUtils.startTask with task type 20180131, and
 * checks that it uploads the local reading record to the ReaderServer. Robolectric only records
 * the start request, so the test takes the recorded intent, checks its target and then runs create
 * and startCommand on the service itself. The upload is asynchronous, so the test polls
 * server.histories for the token stored under "AUTHORIZATION".
 */
package com.alretec.reader.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.RecentEntity;
import com.alretec.reader.models.RecentRecordMod;
import com.alretec.reader.util.ReaderUtils;
import com.winter.reader.Host;
import com.winter.reader.server.ReaderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** ShelfService started the way the app starts it: ReaderUtils.startTask with a task type. */
@RunWith(RobolectricTestRunner.class)
public class ShelfServiceTest {

    @Test
    public void networkUpTaskUploadsTheLocalReadingRecords() throws Exception {
        final ReaderServer server = Host.server();
        // The token must be stored before the service runs, since the upload is filed under it on
        // the server.
        MainApplication.getSharePrefer().edit().putString("AUTHORIZATION", "token-shelf").commit();
        RecentRecordMod.getInstance().insertOrUpdateRecentRecord(
                new RecentEntity(1001, "5", 20, "0", "北站以北", 0, "", "第五章", "20"));

        Application app = RuntimeEnvironment.getApplication();
        ReaderUtils.startTask(app, null, 20180131);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ShelfService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ShelfService.class, started).create().startCommand(0, 1);

        Host.await(() -> server.histories.containsKey("token-shelf"));
        // The server keys the record as "1001/0", and its "c" field is "5", the entity's second
        // constructor argument.
        assertEquals("5", server.histories.get("token-shelf").get("1001/0").get("c").getAsString());
    }
}
