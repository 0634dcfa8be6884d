/*
 * Opens BookDetailActivity the way the app does, through ReaderUtils.openBookDetail from a plain
 * Activity, and checks it against the server from Host.server(). The checks cover a novel's
 * header, tags, chapter total, comments and author books, and the intents its buttons start. They
 * also cover the shelf state kept by BookInfoMod, the error state with retry for an unknown id,
 * the comic layout and reader, and resuming from a shelf chapter. setUp registers the screens the
 * page starts, so the shadow package manager resolves their intents. Each test waits for loaded()
 * or for the retry text before asserting, then reads the next started intent after each click.
 */
package com.alretec.reader.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.reader.activity.booklist.BookBlockListActivity;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.util.ReaderUtils;
import com.google.gson.JsonObject;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The book detail, opened as the store lists, records and web pages open it, answered by the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

    private ReaderServer server;

    @Before
    public void setUp() throws Exception {
        // Fetched from Host.server() before each test, so comment data can be seeded per test.
        server = Host.server();
        // Screens that the page opens, known to the system here so their intents go out.
        for (String screen : new String[]{"com.alretec.reader.activity.booklist.BookClassifyListActivity",
                "com.alretec.reader.bookcomment.activity.BookCommentRatingActivity",
                "com.alretec.reader.bookcomment.activity.BookCommentActivity",
                "com.alretec.reader.comic.activity.ComicReaderActivity"}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addActivityIfNotPresent(new ComponentName(RuntimeEnvironment.getApplication(), screen));
        }
    }

    /** ReaderUtils.openBookDetail from a screen, then the detail it started, loaded. */
    private BookDetailActivity open(String id, String type) throws Exception {
        // A plain Activity serves only as the launcher; the intent it started is checked to target
        // BookDetailActivity and then used to build the page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderUtils.openBookDetail(from, id, type);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
    }

    /** Whether the page shows the book (its title filled). */
    private static boolean loaded(BookDetailActivity a) {
        // isShown also requires every ancestor to be visible, so a filled title inside a hidden
        // layout does not count as loaded.
        return a.mTVBookTitle.getText().length() > 0 && a.mTVBookTitle.isShown();
    }

    /** The shown view whose text is text, under root; null when none. */
    private static View shownText(View root, String text) {
        // Searches depth-first in child order and returns the first match; a TextView with the
        // text that is not shown is passed over.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds one comment entry for server.comments with the given id, nickname, score and content.
     */
    private static JsonObject comment(String id, String name, int score, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("nickname", name);
        c.addProperty("avatar", "");
        c.addProperty("content", text);
        c.addProperty("score", score);
        c.addProperty("time", "2023-11-15");
        return c;
    }

    @Test
    public void detailFillsThePageAndItsButtonsReadShelveAndOpenTheLists() throws Exception {
        List<JsonObject> comments = new ArrayList<JsonObject>();
        // One comment for book 1001, so the total reads 书评（1） and the no-comment layout is gone.
        comments.add(comment("1", "读者甲", 8, "很温暖的故事"));
        server.comments.put("1001", comments);

        final BookDetailActivity a = open("1001", "0");
        Host.await(() -> loaded(a));
        assertEquals("雨巷的灯", a.mTVBookTitle.getText().toString());
        assertEquals("林北", a.mTVBookAuthor.getText().toString());
        assertEquals("都市", a.mTVBookClassify.getText().toString());
        assertEquals("12.6万字", a.mTVBookWords.getText().toString());
        assertEquals("完结", a.mTVXSBookStatus.getText().toString());
        // Two tag views; the one at index 1 is clicked below.
        assertEquals(2, a.mFLLayout.getChildCount());
        assertEquals("共3章", a.chapterlist_total.getText().toString());
        assertEquals("书评（1）", a.mTVCommentTotal.getText().toString());
        assertEquals(1, a.mRVCommentList.getAdapter().getItemCount());
        assertEquals(View.GONE, a.mLLNoCommentLayout.getVisibility());
        assertEquals("北站以北", a.mTVAuthorBookTitle[0].getText().toString());
        // The second author-book slot is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, a.mLLAuthorbookLayout[1].getVisibility());

        // free read: the reader at the first chapter
        Host.click(a.mFreeRead);
        // The book goes to FBReader as a serializable BaseBook extra.
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(FBReader.class.getName(), read.getComponent().getClassName());
        BaseBook book = (BaseBook) read.getSerializableExtra("book");
        assertEquals(1001, book.getId());
        // With nothing on the shelf, reading starts at chapter "100101".
        assertEquals("100101", book.getChapterID());

        // add to shelf
        Host.click(a.mDownloadToShelf);
        // The book is saved in BookInfoMod under id "1001" and type "0"; the button then reads
        // 已在书架 and is disabled.
        assertTrue(BookInfoMod.getInstance().isBookInDB("1001", "0"));
        assertEquals("已在书架", a.mDownloadToShelf.getText().toString());
        assertFalse(a.mDownloadToShelf.isEnabled());

        // the category, a tag, the comment links
        Host.click(a.mTVBookClassify);
        Intent category = shadowOf(a).getNextStartedActivity();
        assertEquals("11", category.getStringExtra("classify_list_id"));
        // The default of true makes this fail if the flag is absent, so the category intent must
        // carry it set to false.
        assertFalse(category.getBooleanExtra("CLASSIFY_LIST_BY_TAG", true));
        Host.click(a.mFLLayout.getChildAt(1));
        Intent tag = shadowOf(a).getNextStartedActivity();
        assertEquals("302", tag.getStringExtra("classify_list_id"));
        // Here the default is false, so the tag intent must carry the flag set to true.
        assertTrue(tag.getBooleanExtra("CLASSIFY_LIST_BY_TAG", false));
        Host.click(a.mTVPublishComment);
        assertEquals("com.alretec.reader.bookcomment.activity.BookCommentRatingActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Host.click(a.mTVMoreComment);
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals("com.alretec.reader.bookcomment.activity.BookCommentActivity", all.getComponent().getClassName());
        // The comment list gets the book id under detail_book_url_id.
        assertEquals("1001", all.getStringExtra("detail_book_url_id"));

        // a recommended book opens its own detail
        Host.click(a.mIVAuthorBookCover[0]);
        Intent other = shadowOf(a).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), other.getComponent().getClassName());
        // The recommended book 1002 opens another BookDetailActivity with its own id.
        assertEquals("1002", other.getStringExtra("detail_book_url_id"));

        // the recommendations' more: the block list of the book's type, a block per category
        Host.click(a.mTVRecommendLikesMoreLink);
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(BookBlockListActivity.class.getName(), more.getComponent().getClassName());
        // The block list is built from the intent the detail page started; R.id.am7 then shows its
        // title, and the list holds at least two blocks.
        BookBlockListActivity blocks = Robolectric.buildActivity(BookBlockListActivity.class, more).setup().get();
        final RecyclerView list = (RecyclerView) blocks.findViewById(R.id.f5);
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        assertEquals("同类好书", ((TextView) blocks.findViewById(R.id.am7)).getText().toString());
    }

    @Test
    public void anUnknownBookShowsTheErrorState() throws Exception {
        // Id 999999 is unknown to the server.
        final BookDetailActivity a = open("999999", "0");
        // The retry label from the page state resources, used to find the error view.
        final String retry = a.getString(com.winter.reader.R.string.page_state_retry);
        Host.await(() -> shownText(a.getWindow().getDecorView(), retry) != null);
        // The free-read button stays hidden in the error state.
        assertFalse(a.mFreeRead.isShown());
        // the retry asks again, and the book still is not there
        Host.click(shownText(a.getWindow().getDecorView(), retry));
        // After the retry the error view shows again, and the title never counts as loaded.
        Host.await(() -> shownText(a.getWindow().getDecorView(), retry) != null);
        assertFalse(loaded(a));
    }

    @Test
    public void aComicShowsItsStatusAndReadsInTheComicReader() throws Exception {
        // Type "4" opens a comic, so only the comic header layout shows.
        final BookDetailActivity a = open("4001", "4");
        Host.await(() -> loaded(a));
        assertEquals(View.VISIBLE, a.mLLHeadComicLayout.getVisibility());
        assertEquals(View.GONE, a.mLLHeadXSLayout.getVisibility());
        assertEquals(View.GONE, a.mLLHeadTSLayout.getVisibility());
        // no comments yet: the empty comment block
        assertEquals(View.VISIBLE, a.mLLNoCommentLayout.getVisibility());
        // Reading a comic starts ComicReaderActivity, registered in setUp, with the same BaseBook
        // extra.
        Host.click(a.mFreeRead);
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals("com.alretec.reader.comic.activity.ComicReaderActivity", read.getComponent().getClassName());
        assertEquals(4001, ((BaseBook) read.getSerializableExtra("book")).getId());
    }

    @Test
    public void aBookOnTheShelfCannotBeAddedAgainAndReadsFromItsShelfChapter() throws Exception {
        // Book 1002 is put on the shelf at chapter 100202 before the detail page opens.
        BaseBook onShelf = new BaseBook();
        onShelf.setId(1002);
        onShelf.setTitle("北站以北");
        onShelf.setBookType("0");
        onShelf.setChapterID("100202");
        onShelf.setChapterName("第二章 邻座");
        BookInfoMod.getInstance().addBookToShelf(onShelf, BookInfoMod.TypeOfAddBook.Manual);

        final BookDetailActivity a = open("1002", "0");
        Host.await(() -> loaded(a));
        // The page reads the shelf and shows the button as already added.
        assertEquals("已在书架", a.mDownloadToShelf.getText().toString());
        Host.click(a.mFreeRead);
        BaseBook book = (BaseBook) shadowOf(a).getNextStartedActivity().getSerializableExtra("book");
        // Reading resumes at the shelf chapter, not at the first chapter.
        assertEquals("100202", book.getChapterID());
    }
}
