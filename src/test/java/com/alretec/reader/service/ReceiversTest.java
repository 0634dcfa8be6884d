/*
 * Checks that a broadcast sent through the Robolectric application reaches a manifest receiver
 * that starts ShelfService. startedShelfTask sends the broadcast, reads the next started service
 * from the application's shadow and asserts its class; a connectivity broadcast must carry
 * task_type 20180131, the type ShelfServiceTest passes to ReaderUtils.startTask.
 */
package com.alretec.reader.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The manifest's receivers hand their work to ShelfService. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private Intent startedShelfTask(Intent broadcast) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(broadcast);
        // Delivery is queued on the main looper, so idling runs the receiver before the started
        // service is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ShelfService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void networkUpStartsTheHistoryUpload() {
        Intent started = startedShelfTask(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(20180131, started.getIntExtra("task_type", 0));
    }
}
