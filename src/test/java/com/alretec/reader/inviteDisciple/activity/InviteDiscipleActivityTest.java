/*
 * Walks the friend-invitation screen, opened through ReaderUtils.openRedEnvelope, from loading its
 * share data to the friends list, checking the cash total kept locally and on the server. A
 * share's return is simulated by calling onActivityResult with request code 10103 and RESULT_OK.
 * The running total steps from nothing to 0.3 after the intro envelope, then to 1.3 after a list
 * envelope, and stays at 1.3 after a plain share. The test ends by following the friends link into
 * MyFriendActivity and reading the counts on its two tabs.
 */
package com.alretec.reader.inviteDisciple.activity;

import static com.alretec.reader.activity.user.Accounts.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.util.ReaderUtils;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Inviting friends (InviteDiscipleActivity), answered by the stand-in backend and share stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InviteDiscipleActivityTest {

    @Test
    public void envelopesAreClaimedThroughTheBackendAndFriendsListed() throws Exception {
        ReaderServer server = Host.server();
        signIn(server, 100002);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderUtils.openRedEnvelope(from, false);
        final InviteDiscipleActivity a = Robolectric.buildActivity(InviteDiscipleActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().visible().get();
        // Every later tap needs the share data the screen loads, so nothing is clicked until it is
        // set.
        Host.await(() -> a.shareData != null);

        // the intro envelope: offered, then claimed only when the share went out
        Host.click(a.findViewById(R.id.a6x));
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.a0j));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Choosing a share target alone credits nothing; the server has no cash entry for the
        // account yet.
        assertNull(server.social.cash.get(100002));
        // Called directly, as if the share screen returned OK; only now is the intro envelope
        // claimed.
        a.onActivityResult(10103, Activity.RESULT_OK, new Intent());
        Host.await(() -> "0.3".equals(MainApplication.getSharePrefer().getString("total_money", "")));
        // BigDecimal.equals compares scale too, so the server must hold exactly 0.3, not 0.30.
        assertEquals(new BigDecimal("0.3"), server.social.cash.get(100002));

        // an envelope of the list: a tap claims it at the backend
        RecyclerView list = a.mRecyclerView;
        // Tapping the item at adapter position 1 claims its envelope; the total moving from 0.3 to
        // 1.3 means it is worth 1.0.
        Host.click(list.findViewHolderForAdapterPosition(1).itemView);
        Host.await(() -> "1.3".equals(MainApplication.getSharePrefer().getString("total_money", "")));

        // a share way (WeChat): the share goes out, and claims nothing
        Host.click(a.findViewById(R.id.a6i));
        // The first entry of the share-way list inside the dialog the share button opened.
        Host.click(((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.a6z)).getChildAt(0));
        a.onActivityResult(10103, Activity.RESULT_OK, new Intent());
        Host.await(() -> "分享成功,好友登录后即可领红包哟".equals(ShadowToast.getTextOfLatestToast()));
        // Still 1.3: a share sent through the share-way list claims no envelope.
        assertEquals(new BigDecimal("1.3"), server.social.cash.get(100002));

        // the friends: the activated tab counts them
        Host.click(a.findViewById(R.id.a6e));
        // Built from the intent the invite screen started when the friends link was tapped.
        final MyFriendActivity friends = Robolectric.buildActivity(MyFriendActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().visible().get();
        final TabLayout tabs = (TabLayout) friends.findViewById(R.id.invite_friend_tabs);
        // The first tab's label changes only after the friends are loaded, so the test waits on
        // it. The second tab is then read directly.
        Host.await(() -> "已邀请(1)".equals(String.valueOf(tabs.getTabAt(0).getText())));
        assertEquals("未激活(1)", String.valueOf(tabs.getTabAt(1).getText()));
    }
}
