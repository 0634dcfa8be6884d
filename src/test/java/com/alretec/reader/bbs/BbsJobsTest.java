/*
 * Checks FollowUserActivity and the two community tabs from BBSPagerAdapter under Robolectric.
 * Each test seeds server.userPages.follows before a screen opens, so the screen's first load
 * already sees the data. Follow lists are opened by a pass id extra, while each tab is built on
 * its own inside a bare FragmentActivity. The test reads fields such as mRVFollow, list and
 * emptyView directly, which it can do because it sits in the same package.
 */
package com.alretec.reader.bbs;

import static com.alretec.reader.activity.user.Accounts.signIn;
import static com.alretec.reader.activity.user.Accounts.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;

/** Whom a user follows (FollowUserActivity) and the community's two tabs, answered by the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BbsJobsTest {

    /**
     * Fetched from Host.server() before each test and seeded by the tests.
     */
    private ReaderServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    /**
     * The pass id goes in as a string extra under bbs_query_info_passid.
     */
    private FollowUserActivity follows(String passid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowUserActivity.class)
                .putExtra("bbs_query_info_passid", passid);
        return Robolectric.buildActivity(FollowUserActivity.class, intent).setup().get();
    }

    @Test
    public void aUsersFollowsOpenTheirPages() throws Exception {
        // Seeded before the screen opens, so its first load shows exactly one row, for 100002.
        server.userPages.follows.put(100001, new HashSet<Integer>(java.util.Collections.singleton(100002)));
        final FollowUserActivity a = follows("100001");
        Host.await(() -> a.mRVFollow.getChildCount() > 0);
        View row = a.mRVFollow.getChildAt(0);
        assertEquals("手机用户5678", ((TextView) row.findViewById(R.id.social_name)).getText().toString());
        tap(row);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals("com.alretec.reader.activity.user.UserGeneralInfoActivity", home.getComponent().getClassName());
        // The opened page receives the followed user's pass id as a string.
        assertEquals("100002", home.getStringExtra("bbs_query_info_passid"));
    }

    @Test
    public void someoneFollowingNobodySeesTheEmptyLine() throws Exception {
        // No follows are seeded for 100002, so the list stays empty.
        final FollowUserActivity a = follows("100002");
        Host.await(() -> a.mLLNoRecordLayout.getVisibility() == View.VISIBLE);
        // The empty message is the first child of mLLNoRecordLayout.
        assertEquals(a.getString(R.string.social_no_follow), ((TextView) a.mLLNoRecordLayout.getChildAt(0)).getText().toString());
        assertEquals(0, a.mRVFollow.getChildCount());
    }

    /** The tab at position shown in a screen of its own. */
    private BBSPostsFragment tab(int position) {
        // A bare FragmentActivity gives the tab a host; commitNow attaches it at once, so its
        // views exist when this method returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BBSPagerAdapter adapter = new BBSPagerAdapter(host.getSupportFragmentManager());
        Fragment fragment = adapter.getItem(position);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (BBSPostsFragment) fragment;
    }

    @Test
    public void theCommunityTabsListPostsAndFollowedPosts() throws Exception {
        // Tab 0 lists all posts and needs no sign-in.
        final BBSPostsFragment posts = tab(0);
        Host.await(() -> posts.list.getChildCount() > 0);
        View first = posts.list.getChildAt(0);
        assertEquals("求推荐雨夜读的书", ((TextView) first.findViewById(R.id.social_name)).getText().toString());
        tap(first);
        Intent page = shadowOf(posts.getActivity()).getNextStartedActivity();
        // The url extra must equal the one ApiUrl.post builds for post 5001.
        assertEquals(ApiUrl.post("5001"), page.getStringExtra("url"));

        // Tab 1 shows posts from followed users, so the reader signs in first; with no follows it
        // shows the empty view.
        signIn(server, 100002);
        final BBSPostsFragment none = tab(1);
        Host.await(() -> none.emptyView.getVisibility() == View.VISIBLE);
        server.userPages.follows.put(100002, new HashSet<Integer>(java.util.Collections.singleton(100001)));
        // After 100002 follows 100001, a freshly built tab 1 lists the same first post as tab 0.
        final BBSPostsFragment followed = tab(1);
        Host.await(() -> followed.list.getChildCount() > 0);
        assertEquals("求推荐雨夜读的书", ((TextView) followed.list.getChildAt(0).findViewById(R.id.social_name)).getText().toString());
    }

    /** Where the app opens a forum post. */
    private static class ApiUrl {
        static String post(String id) {
            // For id "5001" this gives ApiParams.bbsUrl followed by post/5001, the form the tapped
            // row is expected to send.
            return com.alretec.reader.api.ApiParams.bbsUrl + "post/" + id;
        }
    }
}
