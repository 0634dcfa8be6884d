package com.alretec.reader.activity;

import static com.alretec.reader.activity.user.Accounts.signIn;
import static com.alretec.reader.activity.user.Accounts.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.geometerplus.android.util.UIUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A topic's page (TopicInteractionActivity): its comments page by page, likes and new comments, answered by the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

    private ReaderServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    /**
     * The publish screen finishes with its "posting" overlay still up (it takes the overlay away
     * only while not finishing); on a device the overlay goes with the finished screen's window.
     */
    @After
    public void tearDown() {
        UIUtil.removeLoadingView();
    }

    private TopicInteractionActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicInteractionActivity.class)
                .putExtra("type_id", "7").putExtra("url", "reader://event/topic?id=7");
        final TopicInteractionActivity a = Robolectric.buildActivity(TopicInteractionActivity.class, intent).setup().get();
        Host.await(() -> row(a, "每年都重读一遍") != null);
        return a;
    }

    /** The comment row (its content view's parent chain up to the list) showing text; null when none. */
    static View row(Activity a, String text) {
        View list = a.findViewById(R.id.f5);
        return find(list, text);
    }

    /** The like button of the row showing text. */
    static View like(Activity a, String text) {
        View view = row(a, text);
        while (view.findViewById(R.id.comment_like) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.comment_like);
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void readsTheCommentsPageByPageLikesAndPosts() throws Exception {
        signIn(server, 100002);
        final TopicInteractionActivity a = open();
        assertNotNull(row(a, "小时候读的童话"));
        // the list shows the topic page above the rows and the load-more footer below them
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.f5);
        assertEquals(1 + 2 + 1, list.getAdapter().getItemCount());
        a.onLoadMore();
        Host.await(() -> list.getAdapter().getItemCount() == 1 + 3 + 1);

        // like the newest comment: the backend counts it
        tap(like(a, "每年都重读一遍"));
        String newest = server.social.topicComments.get("7").get(2).get("id").getAsString();
        Host.await(() -> server.social.byId.get(newest).get("like_count").getAsInt() == 1);

        // post: the title bar's icon opens the publish screen, whose answer reloads the list
        tap(a.findViewById(R.id.am8));
        Intent publish = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(TopicPubulishCommentActivity.class.getName(), publish.getComponent().getClassName());
        TopicPubulishCommentActivity p = Robolectric.buildActivity(TopicPubulishCommentActivity.class, publish).setup().get();
        ((EditText) p.findViewById(R.id.lu)).setText("我也来说两句");
        tap(p.findViewById(R.id.am9));
        Host.await(p::isFinishing);
        shadowOf(a).receiveResult(publish, shadowOf(p).getResultCode(), null);
        Host.await(() -> row(a, "我也来说两句") != null);
    }

    @Test
    public void likingNeedsALogin() throws Exception {
        MainApplication.getSharePrefer().edit().putBoolean("islogin", false).putString("AUTHORIZATION", "").commit();
        TopicInteractionActivity a = open();
        tap(like(a, "每年都重读一遍"));
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals("com.alretec.reader.activity.user.LoginActivity", login.getComponent().getClassName());
        assertEquals("reader://event/topic?id=7", login.getStringExtra("url"));
        assertEquals(0, server.social.byId.get(server.social.topicComments.get("7").get(2).get("id").getAsString())
                .get("like_count").getAsInt());
    }
}
