/*
 * Runs UserGeneralInfoActivity under Robolectric against the server from Host.server() and checks
 * several cases. On another user's page the header and post list fill, and following and
 * unfollowing keep the button label, the follower count and server.userPages.follows in agreement.
 * A signed-out reader is sent to LoginActivity, and an unknown pass id raises a toast. On the
 * reader's own page the follow bar is hidden and the nickname can be changed through
 * MyUserEditActivity and ModifyNameActivity. The account passed to signIn before the page opens
 * decides which page is the reader's own. Each check of loaded data first waits in Host.await on a
 * view's text, because the data arrives after setup returns.
 */
package com.alretec.reader.activity.user;

import static com.alretec.reader.activity.user.Accounts.signIn;
import static com.alretec.reader.activity.user.Accounts.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alretec.reader.activity.BrowserFrgtActivity;
import com.alretec.reader.app.MainApplication;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A user's profile page (as ReaderUtils.openUserCenter opens it): the profile, the posts and
 * following another user; on the reader's own page, editing the nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class UserGeneralInfoActivityTest {
    /**
     * Taken from Host.server() before each test; the tests read back what the screens wrote to it.
     */
    private ReaderServer server;
    /**
     * Read only to check that a saved nickname is stored under the key "nickname".
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        prefs = MainApplication.getSharePrefer();
    }

    /**
     * Casts the found view, so id must name a TextView in the activity's layout; a missing view
     * throws NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The title is looked up inside the R.id.m1 container rather than across the whole window.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.m1).findViewById(R.id.am7)).getText().toString();
    }

    /**
     * setup() takes the activity through create, start and resume; the controller is returned so a
     * test can later pause and resume the same page.
     */
    private static ActivityController<UserGeneralInfoActivity> open(String passId) {
        return Robolectric.buildActivity(UserGeneralInfoActivity.class,
                new Intent().putExtra("bbs_query_info_passid", passId)).setup();
    }

    /**
     * Returns null until the posts fragment is attached, which is why the waits check for null
     * before using it.
     */
    private static UserGeneralInfoPostsFragment posts(UserGeneralInfoActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserGeneralInfoPostsFragment) {
                return (UserGeneralInfoPostsFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void anotherUsersPageShowsTheProfileAndPostsAndFollows() throws Exception {
        // Signing in as 100002 and then opening 100001 makes this another user's page, so the
        // follow bar shows.
        signIn(server, 100002);
        final UserGeneralInfoActivity page = open("100001").get();
        // The title appearing shows that the profile has been applied; the other header fields are
        // read only after that.
        Host.await(() -> title(page).equals("读者01"));
        assertEquals("Lv.5", text(page, R.id.abv));
        assertEquals("资深书虫", text(page, R.id.abw));
        assertEquals("白天写代码，晚上看小说。", text(page, R.id.abx));
        assertEquals(View.VISIBLE, page.findViewById(R.id.abt).getVisibility());
        assertEquals("1280", text(page, R.id.ac9));
        assertEquals("12", text(page, R.id.ac1));
        assertEquals("34", text(page, R.id.ac2));
        // The follower count before following; the follow below raises it to 1 and the unfollow
        // brings it back to 0.
        assertEquals("0", text(page, R.id.ac4));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ac_).getVisibility());

        // the posts: two a page, the second page loaded once the list showed its end
        Host.await(() -> posts(page) != null && posts(page).getAdapter().getItemCount() == 3);
        // With two posts a page, index 2 is the first post of the second page.
        assertEquals("书架整理心得", posts(page).getAdapter().getData().get(2).getTitle());
        RecyclerView list = page.findViewById(R.id.a4s);
        // Tapping the first row must open the post in BrowserFrgtActivity, with a url extra ending
        // in post/5001.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent post = shadowOf(page).getNextStartedActivity();
        assertEquals(BrowserFrgtActivity.class.getName(), post.getComponent().getClassName());
        assertTrue(post.getStringExtra("url").endsWith("post/5001"));

        // R.id.aca is the follow button; its label is awaited first, and only then are the count
        // and the server's follow set checked.
        tap(page.findViewById(R.id.aca));
        Host.await(() -> text(page, R.id.aca).equals(page.getString(R.string.user_info_followed)));
        assertEquals("1", text(page, R.id.ac4));
        assertTrue(server.userPages.follows.get(100002).contains(100001));
        // the page opened again knows it
        final UserGeneralInfoActivity again = open("100001").get();
        Host.await(() -> text(again, R.id.aca).equals(again.getString(R.string.user_info_followed)));

        // Tapping on the reopened page unfollows; the server keeps an empty set for 100002 rather
        // than dropping the entry, since get() must not return null here.
        tap(again.findViewById(R.id.aca));
        Host.await(() -> text(again, R.id.aca).equals(again.getString(R.string.user_info_follow)));
        assertEquals("0", text(again, R.id.ac4));
        assertTrue(server.userPages.follows.get(100002).isEmpty());
    }

    @Test
    public void aSignedOutReaderLogsInToFollowAndAnUnknownUserIsSaid() throws Exception {
        // No signIn here, so the page is viewed while signed out.
        final UserGeneralInfoActivity page = open("100002").get();
        Host.await(() -> title(page).equals("手机用户5678"));
        tap(page.findViewById(R.id.aca));
        // Following while signed out starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The controller is discarded; only the toast for pass id 999999 is checked.
        open("999999");
        Host.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void onTheOwnPageTheNicknameIsEdited() throws Exception {
        signIn(server, 100002);
        ActivityController<UserGeneralInfoActivity> controller = open("100002");
        final UserGeneralInfoActivity page = controller.get();
        Host.await(() -> title(page).equals("手机用户5678"));
        // On the reader's own page the follow bar is GONE.
        assertEquals(View.GONE, page.findViewById(R.id.ac_).getVisibility());

        tap(page.findViewById(R.id.abs));
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(MyUserEditActivity.class.getName(), edit.getComponent().getClassName());
        MyUserEditActivity editor = Robolectric.buildActivity(MyUserEditActivity.class, edit).setup().get();
        tap(editor.findViewById(R.id.user_edit_nickname_row));
        Intent modify = shadowOf(editor).getNextStartedActivity();
        assertEquals(ModifyNameActivity.class.getName(), modify.getComponent().getClassName());
        final ModifyNameActivity name = Robolectric.buildActivity(ModifyNameActivity.class, modify).setup().get();
        assertEquals("手机用户5678", text(name, R.id.modify_name_input));

        ((EditText) name.findViewById(R.id.modify_name_input)).setText("  ");
        tap(name.findViewById(R.id.modify_name_save));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.modify_name_input)).setText("雨巷读者");
        tap(name.findViewById(R.id.modify_name_save));
        // Waits for the rename screen to finish; then both the local preference and the server
        // account must hold the new name.
        Host.await(name::isFinishing);
        assertEquals("雨巷读者", prefs.getString("nickname", ""));
        assertEquals("雨巷读者", server.userCenter.accounts.get(100002).nickname);

        // back on the own page, the new nickname shows
        controller.pause().resume();
        // The same page object, after the pause and resume, must show the renamed title.
        Host.await(() -> title(page).equals("雨巷读者"));
    }
}
