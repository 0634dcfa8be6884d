/*
 * Builds MainActivity and drives the bottom tab bar of CenterSlidingMenuFragment three ways: taps
 * through tap(), broadcasts carrying a what extra through broadcast(), and EventBus events that
 * show or hide the dot R.id.a23. After each switch it checks getCurrentTabIndex, which tab
 * fragment's getInstance() is visible, and which tab view is selected. tap() sleeps first so the
 * taps are not dropped as fast clicks. broadcast() idles the main looper so the receiver has run
 * before the checks.
 */
package com.alretec.reader.frgt.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alretec.reader.MainActivity;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.bookstore.RecommendFragment;
import com.alretec.reader.event.BusEvent;
import com.alretec.reader.frgt.user.BookShelfGridFragment;
import com.alretec.reader.frgt.user.ClassifyFragment;
import com.alretec.reader.frgt.user.DiscoveryFragment;
import com.winter.reader.Host;
import com.winter.reader.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's bottom tabs: taps, the broadcasts that select a tab, the remind dot. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // The tabs are singletons: the next test's main screen takes them over.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void broadcast(String action, int what) {
        // The what extra picks the tab. On MainActivity.RECEIVER, 1012 selects the shelf and 1011
        // the bookstore. On the fragment's own action, 200001, 200003 and 200004 select shelf,
        // category and discovery.
        controller.get().sendBroadcast(new Intent(action).putExtra("what", what));
        ShadowLooper.idleMainLooper();
    }

    /** A tap on the tab bar, farther apart than its fast-click window. */
    private void tap(int id) throws InterruptedException {
        Thread.sleep(450);
        // Looks the tab up under the bar R.id.a4m in the fragment's view, so the ids passed must
        // be children of that bar.
        Host.click(CenterSlidingMenuFragment.getInstance().getView().findViewById(R.id.a4m).findViewById(id));
    }

    @Test
    public void tabsSwitchByTapAndBroadcastAndTheDotFollowsTheEvents() throws Exception {
        Host.server();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        CenterSlidingMenuFragment center = CenterSlidingMenuFragment.getInstance();
        View bar = center.getView().findViewById(R.id.a4m);
        View dot = bar.findViewById(R.id.a23);

        // The first start shows the bookstore, with the first-install dot on the tab bar.
        assertEquals(CenterSlidingMenuFragment.TAB_BOOKSTORE, center.getCurrentTabIndex());
        assertTrue(RecommendFragment.getInstance().isVisible());
        assertTrue(bar.findViewById(R.id.a1w).isSelected());
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Posting 80002 while the bookstore shows leaves the dot visible; it goes only once
        // discovery has been shown.
        EventBus.getDefault().post(new BusEvent(80002));
        assertEquals(View.VISIBLE, dot.getVisibility());

        // A tap on discovery shows it; seeing it takes the dot away (80002).
        tap(R.id.a20);
        assertEquals(CenterSlidingMenuFragment.TAB_DISCOVERY, center.getCurrentTabIndex());
        assertTrue(DiscoveryFragment.getInstance().isVisible());
        assertFalse(RecommendFragment.getInstance().isVisible());
        assertTrue(bar.findViewById(R.id.a24).isSelected());
        assertFalse(bar.findViewById(R.id.a1w).isSelected());
        // The default of true makes this check fail unless showing discovery wrote false to
        // is_first_install.
        assertFalse(MainApplication.getSharePrefer().getBoolean("is_first_install", true));
        assertEquals(View.GONE, dot.getVisibility());
        // 80001 brings the dot back even while discovery is the tab shown.
        EventBus.getDefault().post(new BusEvent(80001));
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Other screens select tabs by broadcast.
        broadcast(MainActivity.RECEIVER, 1012);
        assertEquals(CenterSlidingMenuFragment.TAB_SHELF, center.getCurrentTabIndex());
        assertTrue(BookShelfGridFragment.getInstance().isVisible());
        assertFalse(DiscoveryFragment.getInstance().isVisible());
        broadcast("com.alretec.reader.frgt.shelf.CenterSlidingMenuFragment.RECEIVER", 200003);
        assertEquals(CenterSlidingMenuFragment.TAB_CATEGORY, center.getCurrentTabIndex());
        assertTrue(ClassifyFragment.getInstance().isVisible());
        broadcast(MainActivity.RECEIVER, 1011);
        assertEquals(CenterSlidingMenuFragment.TAB_BOOKSTORE, center.getCurrentTabIndex());
        assertTrue(RecommendFragment.getInstance().isVisible());
        assertFalse(ClassifyFragment.getInstance().isVisible());
        broadcast("com.alretec.reader.frgt.shelf.CenterSlidingMenuFragment.RECEIVER", 200004);
        assertEquals(CenterSlidingMenuFragment.TAB_DISCOVERY, center.getCurrentTabIndex());
        // 200001 leads from discovery back to the shelf; only the fragment's visibility is checked
        // here.
        broadcast("com.alretec.reader.frgt.shelf.CenterSlidingMenuFragment.RECEIVER", 200001);
        assertTrue(BookShelfGridFragment.getInstance().isVisible());

        // A tap on the shelf tab while it shows keeps it.
        tap(R.id.a1r);
        // Tapping the tab already shown leaves the index and the selected view as they were
        // instead of toggling anything.
        assertEquals(CenterSlidingMenuFragment.TAB_SHELF, center.getCurrentTabIndex());
        assertTrue(bar.findViewById(R.id.a1t).isSelected());
    }
}
