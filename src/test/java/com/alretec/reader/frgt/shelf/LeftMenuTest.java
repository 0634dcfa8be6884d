/*
 * Opens MainActivity, shows its left menu and checks the menu against the server. Entries received
 * are stored in the auto-menu table, and the VIP's free-book entry appears only for a signed-in
 * VIP. Each list entry and fixed view starts the expected activity. The menu is reached through
 * LeftSlidingMenuFragment.getInstance() rather than through the activity, so open() destroys any
 * earlier activity before building a new one, and tearDown destroys the last. tap() looks views up
 * in that fragment's view and reads the intent from the current activity.
 */
package com.alretec.reader.frgt.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alretec.reader.MainActivity;
import com.alretec.reader.activity.PayActivity;
import com.alretec.reader.activity.shelf.SettingSkinActivity;
import com.alretec.reader.activity.user.LoginActivity;
import com.alretec.reader.activity.user.MyUserEditActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.database.BookColumns;
import com.alretec.reader.entities.AutoMenuEntity;
import com.alretec.reader.record.RecordActivity;
import com.alretec.reader.vip.VIPFreeBookActivity;
import com.alretec.reader.vip.VIPPrivilegesActivity;
import com.alretec.reader.wallet.view.MyWalletActivity;
import com.winter.reader.Host;
import com.winter.reader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's left menu: the server's entries (cached, the VIP's only for a VIP) and where each entry leads. */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {

    /**
     * The activity open() built last; null until a test opens one.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity open() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().showMenu();
        // Runs the main looper's pending tasks so whatever showMenu posted has happened before the
        // menu is read.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static String[] titles(ListView list) {
        // Casts each adapter item to AutoMenuEntity, so this only works for a list whose adapter
        // serves those.
        String[] titles = new String[list.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((AutoMenuEntity) list.getAdapter().getItem(i)).getTitle();
        }
        return titles;
    }

    /** Taps the menu's view and returns the screen it asked for. */
    private Intent tap(int id) {
        View menu = LeftSlidingMenuFragment.getInstance().getView();
        Host.click(menu.findViewById(id));
        // getNextStartedActivity hands back each started intent once and returns null if the tap
        // started nothing, so every tap is read on its own.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void entriesComeFromTheServerAndEachOpensItsScreen() throws Exception {
        Host.server();
        open();
        final ListView list = LeftSlidingMenuFragment.getInstance().getView().findViewById(R.id.ade);
        Host.await(() -> list.getAdapter().getCount() > 0);
        // Not a VIP: the VIP's free books are left out.
        assertEquals("阅读历史,VIP会员", String.join(",", titles(list)));
        // Three titles are cached while two show: the table also keeps the VIP entry that the
        // non-VIP list leaves out.
        Cursor cached = MainApplication.DataProvider.rawQuery("select title from " + BookColumns.TABLE_AUTO_MENU, null);
        assertEquals(3, cached.getCount());
        cached.close();

        // A server entry opens the app's page it names.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), screen(intent));
        // The history entry opens RecordActivity with position 0.
        assertEquals(0, intent.getIntExtra("position", -1));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(VIPPrivilegesActivity.class.getName(), screen(shadowOf(controller.get()).getNextStartedActivity()));

        // The fixed entries.
        assertEquals(LoginActivity.class.getName(), screen(tap(R.id.aaa)));
        intent = tap(R.id.aaj);
        assertEquals(PayActivity.class.getName(), screen(intent));
        // Only the query part of the url extra is checked, the host being the server's address.
        assertTrue(intent.getStringExtra("url").contains("c=payment&a=index"));
        assertEquals(VIPPrivilegesActivity.class.getName(), screen(tap(R.id.aau)));
        assertEquals(RecordActivity.class.getName(), screen(tap(R.id.aap)));
        intent = tap(R.id.aag);
        assertEquals("com.alretec.reader.activity.BrowserFrgtActivity", screen(intent));
        assertTrue(intent.getStringExtra("url").contains("c=collection&a=welfareCenter2"));
        // Logged out, R.id.aaw leads to login as R.id.aaa does.
        assertEquals(LoginActivity.class.getName(), screen(tap(R.id.aaw)));
        assertTrue(tap(R.id.aas).getStringExtra("url").contains("c=user&a=message"));
        assertTrue(tap(R.id.ab0).getStringExtra("url").contains("c=collection&a=welfareCenter2"));
        assertEquals(SettingSkinActivity.class.getName(), screen(tap(R.id.adf)));
        assertEquals(MyWalletActivity.class.getName(), screen(tap(R.id.aak)));
        TextView eye = LeftSlidingMenuFragment.getInstance().getView().findViewById(R.id.adh);
        assertFalse(eye.isSelected());
        // R.id.adh starts no activity; its effect is the is_eye_protect preference and the view's
        // selected state.
        tap(R.id.adh);
        assertTrue(MainApplication.getSharePrefer().getBoolean("is_eye_protect", false));
        assertTrue(eye.isSelected());

        // Signed in: the profile; a VIP sees the VIP's entry, served from the cache (the backend out of reach).
        MainApplication.getSharePrefer().edit().putBoolean("islogin", true).putString("AUTHORIZATION", "token-m1")
                .putInt("vip_status", 1).commit();
        // Points the app at port 1 of the loopback, where the request is expected to fail, so the
        // second open's list has to come from the table the first open filled.
        ApiParams.appUrl = "http://127.0.0.1:1/app/index.php?";
        open();
        final ListView again = LeftSlidingMenuFragment.getInstance().getView().findViewById(R.id.ade);
        assertEquals("阅读历史,VIP会员,VIP免费书单", String.join(",", titles(again)));
        again.performItemClick(again.getAdapter().getView(2, null, again), 2, 2);
        assertEquals(VIPFreeBookActivity.class.getName(), screen(shadowOf(controller.get()).getNextStartedActivity()));
        // Signed in, the same view opens the profile editor instead of login.
        assertEquals(MyUserEditActivity.class.getName(), screen(tap(R.id.aaa)));
    }
}
