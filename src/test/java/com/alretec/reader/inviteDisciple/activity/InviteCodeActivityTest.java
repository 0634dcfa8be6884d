/*
 * Drives the invite-code redemption screen under Robolectric against the ReaderServer from
 * Host.server(), opening it through ReaderUtils.openInviteCode just as the app does. Each test
 * signs an account in, sets the "phone" preference, types a code and taps the envelope view. It
 * then checks the screen's panels, its toast or dialog, and what the server recorded. The first
 * test walks an unknown code, a good code and a repeat on a fresh screen. The second shows that an
 * empty phone stops redemption before anything reaches the server.
 */
package com.alretec.reader.inviteDisciple.activity;

import static com.alretec.reader.activity.user.Accounts.signIn;
import static com.alretec.reader.activity.user.Accounts.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.util.ReaderUtils;
import com.winter.reader.Host;
import com.winter.reader.server.ReaderServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Redeeming a reading-card code (InviteCodeActivity), answered by the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest {

    private ReaderServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so redemptions and balances from one test cannot leak into
        // another.
        server = Host.server();
    }

    /**
     * Starts from a throwaway plain Activity so the helper has a context to start from. Its
     * recorded intent then builds the real screen, so any extras the helper adds arrive as in the
     * app.
     */
    private InviteCodeActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderUtils.openInviteCode(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(InviteCodeActivity.class, intent).setup().get();
    }

    @Test
    public void aCodeGivesTheBackendsRewardOnce() throws Exception {
        signIn(server, 100002);
        // A non-empty phone is needed, otherwise the screen asks to bind one instead of redeeming,
        // as the second test shows.
        MainApplication.getSharePrefer().edit().putString("phone", "13812345678").commit();
        final InviteCodeActivity a = open();
        a.mEtInputCode.setText("NOPE");
        tap(a.mTvOpenEnvelope);
        Host.await(() -> "畅读卡无效".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the unfilled panel in place.
        assertEquals(View.VISIBLE, a.mRlUnfilled.getVisibility());

        a.mEtInputCode.setText("CARD2026");
        tap(a.mTvOpenEnvelope);
        Host.await(() -> a.mRlFilled.getVisibility() == View.VISIBLE);
        assertEquals("100阅读币", a.mTvRewardCurrent.getText().toString());
        assertEquals("3天免费VIP", a.mTvRewardVip.getText().toString());
        assertEquals("1.5元现金红包", a.mTvRewardMoney.getText().toString());
        // The reward is checked twice: the local "currency_total" preference and the server's shop
        // balance keyed "passid:100002" must both hold 100.
        assertEquals(100, MainApplication.getSharePrefer().getInt("currency_total", 0));
        assertEquals(100, server.shop.balance("passid:100002"));

        // a second card for the same account: the backend refuses
        final InviteCodeActivity again = open();
        // A new screen with the same code and account: the server refuses because the reward was
        // already taken, and the filled panel stays hidden.
        again.mEtInputCode.setText("CARD2026");
        tap(again.mTvOpenEnvelope);
        Host.await(() -> "你已经领取过畅读卡奖励了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, again.mRlFilled.getVisibility());
    }

    @Test
    public void withoutABoundPhoneItAsksToBindOne() throws Exception {
        signIn(server, 100001);
        // An empty string counts as no bound phone.
        MainApplication.getSharePrefer().edit().putString("phone", "").commit();
        InviteCodeActivity a = open();
        a.mEtInputCode.setText("CARD2026");
        tap(a.mTvOpenEnvelope);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing was redeemed on the server, so the dialog came up before any request.
        assertTrue(server.social.redeemed.isEmpty());
    }
}
