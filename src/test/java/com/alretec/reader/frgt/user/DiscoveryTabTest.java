/*
 * Opens MainActivity, taps the discovery tab and checks that DiscoveryMod fetches the page from
 * the server, caches it and hands it to DiscoveryFragment's list of three entries. The list's
 * second entry opens the browser screen with the server's url. The test then points
 * ApiParams.appUrl at port 1 of the loopback and asks DiscoveryMod again. The failure reaches
 * onError once, while the cached page keeps its list and modified time.
 */
package com.alretec.reader.frgt.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alretec.reader.MainActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.entities.DiscoveryEntity;
import com.alretec.reader.frgt.shelf.CenterSlidingMenuFragment;
import com.alretec.reader.listener.ResponseListener;
import com.alretec.reader.models.DiscoveryMod;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

/** The discovery tab: its page from the backend, kept by DiscoveryMod and served from that cache. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void pageLoadsFromTheBackendAndIsServedFromTheCache() throws Exception {
        ReaderServer server = Host.server();
        // The cache starts empty, so the page checked below can only have come from the request
        // the tab makes.
        assertNull(DiscoveryMod.getInstance().getCacheData());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits past the tab bar's guard against fast taps before the tap on discovery.
        Thread.sleep(450);
        Host.click(CenterSlidingMenuFragment.getInstance().getView().findViewById(R.id.a20));
        Host.await(() -> DiscoveryMod.getInstance().getCacheData() != null);
        final ListView list = DiscoveryFragment.getInstance().getView().findViewById(R.id.discovery_list);
        Host.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("福利中心", ((DiscoveryEntity.DiscoveryItem) list.getAdapter().getItem(1)).getTitle());

        // An entry opens its page.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.alretec.reader.activity.BrowserFrgtActivity", page.getComponent().getClassName());
        assertEquals(server.address() + "/app/index.php?c=collection&a=welfareCenter2", page.getStringExtra("url"));

        // With the backend out of reach the request fails, and the cache still has the page.
        ApiParams.appUrl = "http://127.0.0.1:1/app/index.php?";
        // Counts onError calls; the wait below expects exactly one.
        final AtomicInteger failed = new AtomicInteger();
        DiscoveryMod.getInstance().getDiscoveryList(new ResponseListener() {
            @Override
            public void onError(int stateCode, String msg) {
                failed.incrementAndGet();
            }
        });
        Host.await(() -> failed.get() == 1);
        DiscoveryEntity cached = DiscoveryMod.getInstance().getCacheData();
        assertEquals(3, cached.getList().size());
        assertEquals("排行榜", cached.getList().get(0).getTitle());
        // The cache keeps the modified value the server sent with the page.
        assertEquals(1700000000L, cached.getModified());
    }
}
