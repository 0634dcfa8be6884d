/*
 * Covers the book comment screens under Robolectric against the server from Host.server().
 * BookCommentRatingActivity checks stars before text and stores a doubled score, and
 * BookCommentActivity lists, sorts and follows a book. BookCommentToUserActivity likes and replies
 * to a comment, and MyBookCommentActivity pages the reader's own comments. comments() puts comment
 * data into server.comments before a screen opens, while the reply screen reads the first comment
 * already held for topic "7". Actions that need an account are checked both after signIn and
 * without it, when they start LoginActivity instead.
 */
package com.alretec.reader.bookcomment.activity;

import static com.alretec.reader.activity.user.Accounts.signIn;
import static com.alretec.reader.activity.user.Accounts.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.util.ReaderUtils;
import com.google.gson.JsonObject;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Book comments: rating and reviewing, a book's comments, replies to a comment, my comments; answered by the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentJobsTest {

    /**
     * Fetched from Host.server() before each test; the tests seed it and read back what the
     * screens stored.
     */
    private ReaderServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    /** Stored comments on book 1001 by the account, oldest first, with these scores. */
    private void comments(int passid, int... scores) {
        // For comments(100001, 4, 10, 6) this builds ids "1", "2", "3" with scores 4, 10, 6 and
        // contents 评论0 to 评论2, so the last score given becomes the newest comment.
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (int i = 0; i < scores.length; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(1 + i));
            c.addProperty("passid", passid);
            c.addProperty("nickname", "读者" + i);
            c.addProperty("content", "评论" + i);
            c.addProperty("score", scores[i]);
            c.addProperty("time", "2026-12-0" + (i + 1));
            c.addProperty("book_title", "雨巷的灯");
            list.add(c);
        }
        // put replaces any list already held for book 1001.
        server.comments.put("1001", list);
    }

    /**
     * The book id and type go in as string extras, "1001" and "0".
     */
    private BookCommentRatingActivity rating() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentRatingActivity.class)
                .putExtra("detail_book_url_id", "1001").putExtra("type", "0");
        return Robolectric.buildActivity(BookCommentRatingActivity.class, intent).setup().get();
    }

    @Test
    public void rateAndReviewNeedStarsAndText() throws Exception {
        signIn(server, 100002);
        final BookCommentRatingActivity a = rating();
        // R.id.am9 submits; with no stars the rating toast comes first, and the empty text is
        // reported only once stars are set.
        tap(a.findViewById(R.id.am9));
        assertEquals("请先给书籍评分", ShadowToast.getTextOfLatestToast());
        a.mRB.setRating(4);
        tap(a.findViewById(R.id.am9));
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        a.mETContent.setText("文笔细腻");
        // The counter shows the typed length over 500; 文笔细腻 has 4 characters.
        assertTrue(a.mTVContentNum.getText().toString().startsWith("4/500"));
        // Nothing reaches the server until a submit passes both checks.
        assertNull(server.comments.get("1001"));
        tap(a.findViewById(R.id.am9));
        Host.await(a::isFinishing);
        assertEquals("书评发表成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.comments.get("1001").get(0);
        // Four stars are stored as score 8, twice the rating.
        assertEquals(8, stored.get("score").getAsInt());
        assertEquals("文笔细腻", stored.get("content").getAsString());
    }

    @Test
    public void aGuestIsSentToLogIn() throws Exception {
        // Flags the reader as logged in but auto-registered; the screen still asks for a real
        // login.
        MainApplication.getSharePrefer().edit().putBoolean("islogin", true).putInt("is_auto_register", 1).commit();
        BookCommentRatingActivity a = rating();
        a.mRB.setRating(5);
        a.mETContent.setText("好看");
        tap(a.findViewById(R.id.am9));
        assertEquals("com.alretec.reader.activity.user.LoginActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The refused submit stored nothing.
        assertNull(server.comments.get("1001"));
    }

    @Test
    public void aBooksCommentsPageSortAndFollow() throws Exception {
        signIn(server, 100002);
        // Three comments by 100001, scored 4, 10 and 6.
        comments(100001, 4, 10, 6);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent is built by ReaderUtils.openBookComment, the same way the app builds it, and
        // is then used to start the screen.
        ReaderUtils.openBookComment(from, "1001", "0");
        Intent intent = shadowOf(from).getNextStartedActivity();
        final BookCommentActivity a = Robolectric.buildActivity(BookCommentActivity.class, intent).setup().get();
        Host.await(() -> a.mTVBookName.getText().length() > 0);
        assertEquals("雨巷的灯", a.mTVBookName.getText().toString());
        // The total counts all three stored comments.
        assertEquals("书评（3）", a.mTVBookCommentTotal.getText().toString());
        // Four of the five star views are lit: index 3 is selected and index 4 is not.
        assertTrue(a.bookstars[3].isSelected());
        assertFalse(a.bookstars[4].isSelected());
        // The default order puts the newest first, id 3 with content 评论2.
        assertEquals("评论2", firstRow(a, R.id.detail_comment_content));
        // onLoadMore is called directly; the list must then hold all three rows.
        a.onLoadMore();
        Host.await(() -> a.mViewBookCommentList.getChildCount() >= 3);

        tap(a.mTVOrderTag[1]);
        // Order tag 1 puts the score 10 comment on top, shown as 5 stars (10 / 2).
        assertEquals("5星", firstRow(a, R.id.detail_comment_score));
        tap(a.mTVOrderTag[0]);
        // Order tag 0 brings back the newest-first order.
        assertEquals("评论2", firstRow(a, R.id.detail_comment_content));

        tap(a.mBTFollow);
        Host.await(() -> "已关注".equals(a.mBTFollow.getText().toString()));
        // The followed book is recorded as its type and id joined by a slash, "0/1001".
        assertTrue(server.social.followedBooks.get(100002).contains("0/1001"));

        tap(a.mViewBookCommentList.getChildAt(0));
        Intent replies = shadowOf(a).getNextStartedActivity();
        assertEquals(BookCommentToUserActivity.class.getName(), replies.getComponent().getClassName());
        // Tapping the top row opens its replies with comment id "3".
        assertEquals("3", replies.getStringExtra("comment_id"));
    }

    private static String firstRow(BookCommentActivity a, int id) {
        return ((TextView) a.mViewBookCommentList.getChildAt(0).findViewById(id)).getText().toString();
    }

    private BookCommentToUserActivity replies() throws Exception {
        // Relies on the server already holding comments for topic "7"; if the entry is absent,
        // this throws NullPointerException.
        String id = server.social.topicComments.get("7").get(0).get("id").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentToUserActivity.class)
                .putExtra("type_id", "7").putExtra("type", "3").putExtra("comment_id", id);
        final BookCommentToUserActivity a = Robolectric.buildActivity(BookCommentToUserActivity.class, intent).setup().get();
        // The comment's content appearing marks the screen as loaded.
        Host.await(() -> a.mTVCommentContent.getText().length() > 0);
        return a;
    }

    @Test
    public void replyToACommentAndLikeIt() throws Exception {
        signIn(server, 100002);
        final BookCommentToUserActivity a = replies();
        assertEquals("第一次通宵读完的小说", a.mTVCommentContent.getText().toString());
        // A like sets the count to 1 and selects the like icon.
        tap(a.mRLShowSupportPop);
        Host.await(() -> "1".equals(a.mTVCommentSupportNum.getText().toString()));
        assertTrue(a.mIVReaderSupport.isSelected());

        tap(a.mLLShowInputPop);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The reply dialog's view is the EditText itself, and the positive button sends the reply.
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText("同感");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reply count reaching 1 is awaited; then the new reply must be the top row.
        Host.await(() -> "全部回复（1）".equals(a.mTVToUserCommentNum.getText().toString()));
        assertEquals("同感", ((TextView) a.mViewBookCommentList.getChildAt(0).findViewById(R.id.detail_comment_content))
                .getText().toString());
    }

    @Test
    public void replyingNeedsALogin() throws Exception {
        // No signIn, so opening the reply input starts LoginActivity.
        BookCommentToUserActivity a = replies();
        tap(a.mLLShowInputPop);
        assertEquals("com.alretec.reader.activity.user.LoginActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCommentsComePageByPage() throws Exception {
        signIn(server, 100002);
        comments(100002, 4, 6, 8);
        // Built without extras; it lists the signed-in reader's own comments.
        final MyBookCommentActivity a = Robolectric.buildActivity(MyBookCommentActivity.class).setup().get();
        // the first page (the screen asks for page 0), then the second as the list reaches its footer
        Host.await(() -> a.mViewBookCommentList.getAdapter() != null && a.mViewBookCommentList.getAdapter().getItemCount() == 3 + 1);
        // Newest first: row 0 holds 评论2 and row 2 holds 评论0.
        assertEquals("评论2", ((TextView) a.mViewBookCommentList.getChildAt(0).findViewById(R.id.social_content)).getText().toString());
        assertEquals("评论0", ((TextView) a.mViewBookCommentList.getChildAt(2).findViewById(R.id.social_content)).getText().toString());
        a.onLoadMore();
        // A further onLoadMore adds nothing, because no comments remain to load.
        assertEquals(3 + 1, a.mViewBookCommentList.getAdapter().getItemCount());
    }
}
