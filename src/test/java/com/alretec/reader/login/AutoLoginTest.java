/*
 * Checks the silent login each start runs, launched through Start.launch() against the
 * ReaderServer from Host.server(), by reading SharedPreferences and server state afterward. Each
 * test seeds the preferences with a different prior session: none, a kept token, an old "Cookie"
 * value, or a token the server does not know. It then waits for the outcome. The account test
 * listens on EventBus with a sticky subscriber and waits for event 70001. The refused-token test
 * waits for a sticky LoginStatusEvent, or the toast it leads to, and then moves past the splash to
 * see it consumed.
 */
package com.alretec.reader.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.alretec.reader.MainActivity;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.event.BusEvent;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.Start;
import com.winter.reader.server.ReaderServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The silent login of the start (LoadingActivity runs AutoLoginManager): a new device registers
 * its guest, a guest registers again, an account's token is checked and its user synced, an old
 * sign-in cookie is traded for a token, and a refused token tells the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AutoLoginTest {
    /**
     * Fresh per test; its userCenter.tokens map decides which tokens are valid, and login.guests
     * counts registered guests.
     */
    private ReaderServer server;
    /**
     * The application's preferences, where the login stores its passid, token and flags.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        prefs = MainApplication.getSharePrefer();
    }

    @Test
    public void aNewDeviceRegistersItsGuestAtTheStartAndKeepsIt() throws Exception {
        Start.launch();
        // Login runs asynchronously; "islogin" turning true marks its end.
        Host.await(() -> prefs.getBoolean("islogin", false));
        int guest = prefs.getInt("passid", 0);
        assertEquals(1, prefs.getInt("is_auto_register", 0));
        String token = prefs.getString("AUTHORIZATION", "");
        // The token starts with "guest-" followed by the passid, so passid 7 gives a token
        // beginning "guest-7".
        assertTrue(token.startsWith("guest-" + guest));
        assertEquals(1, server.login.guests.size());

        // the next start: the same guest, no second one
        prefs.edit().putString("AUTHORIZATION", "").commit();
        // Only the token is cleared; the passid stays, so this start must register that guest
        // again rather than create a new one.
        Start.launch();
        // Getting the identical token back shows the server answered for the existing guest.
        Host.await(() -> token.equals(prefs.getString("AUTHORIZATION", "")));
        assertEquals(guest, prefs.getInt("passid", 0));
        // Still one guest on the server after two starts.
        assertEquals(1, server.login.guests.size());
    }

    /** What the start posts to the screens (the shelf reloads on 70001). */
    public static class Heard {
        /**
         * Event codes in arrival order; sticky = true also delivers a sticky BusEvent posted
         * before registering.
         */
        final List<Integer> events = new ArrayList<Integer>();

        @Subscribe(sticky = true)
        public void onBusEvent(BusEvent event) {
            events.add(event.getEvent());
        }
    }

    @Test
    public void anAccountsTokenIsCheckedAndItsUserSyncedAtTheStart() throws Exception {
        // Makes this token valid for account 100001 on the server.
        server.userCenter.tokens.put("uc-100001-kept", 100001);
        // A signed-in account: "is_auto_register" is 0, not the guest's 1.
        prefs.edit().putString("AUTHORIZATION", "uc-100001-kept").putInt("passid", 100001)
                .putBoolean("islogin", true).putInt("is_auto_register", 0).commit();
        // Clears any sticky BusEvent left by another test, so a stale 70001 cannot end the wait
        // early.
        EventBus.getDefault().removeStickyEvent(BusEvent.class);
        final Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        try {
            Start.launch();
            Host.await(() -> heard.events.contains(70001));
        } finally {
            // Unregistered in finally so the subscriber does not outlive the test, even when the
            // wait fails.
            EventBus.getDefault().unregister(heard);
        }
        assertEquals("读者01", prefs.getString("nickname", ""));
        assertEquals("reader01", prefs.getString("username", ""));
        assertEquals("100", prefs.getString("login_type", ""));
        // The token is unchanged, so it was checked and kept, not replaced.
        assertEquals("uc-100001-kept", prefs.getString("AUTHORIZATION", ""));
        assertEquals(0, prefs.getInt("is_auto_register", 1));
        // the account's first sync carries the first-login award
        assertEquals("首次登录奖励100书币", ShadowToast.getTextOfLatestToast());
        // An account start registers no guest.
        assertTrue(server.login.guests.isEmpty());
    }

    @Test
    public void anOldCookieIsTradedForAToken() throws Exception {
        // No token and no "islogin"; only the old cookie and a passid.
        prefs.edit().putString("Cookie", "legacy-cookie-100001").putInt("passid", 100001).commit();
        Start.launch();
        Host.await(() -> prefs.getBoolean("islogin", false));
        // The stored token must be one the server maps to 100001.
        assertEquals(100001, (int) server.userCenter.tokens.get(prefs.getString("AUTHORIZATION", "")));
        // The cookie is emptied once traded, so later starts use the token.
        assertEquals("", prefs.getString("Cookie", ""));
        assertEquals("读者01", prefs.getString("nickname", ""));
    }

    @Test
    public void aRefusedTokenTellsTheMainScreen() throws Exception {
        // This token is absent from the server's map, so the check fails.
        prefs.edit().putString("AUTHORIZATION", "uc-100001-expired").putInt("passid", 100001)
                .putBoolean("islogin", true).commit();
        final String expired = MainApplication.getContext().getString(R.string.login_expired);
        Activity splash = Start.launch();
        // the refusal waits (sticky) for the main screen, which says so
        Host.await(() -> EventBus.getDefault().getStickyEvent(MainActivity.LoginStatusEvent.class) != null
                || expired.equals(ShadowToast.getTextOfLatestToast()));
        // Moves on from the splash with 3000, so the main screen runs and shows the refusal.
        Start.next(splash, 3000);
        assertEquals(expired, ShadowToast.getTextOfLatestToast());
        // Null after the toast: the main screen removed the sticky event once it had acted on it.
        assertNull(EventBus.getDefault().getStickyEvent(MainActivity.LoginStatusEvent.class));
        // A refused token keeps the passid.
        assertEquals(100001, prefs.getInt("passid", 0));
    }
}
