/*
 * Exercises CatalogActivity, which takes a book id, chapter id, completion flag and type in its
 * Intent and hands the reader's choice back as an activity result. The first test waits for the
 * server's pages to fill the list and pulls up for more. It then checks the catalogue kept in
 * ChapterInfoMod and reopens the screen with appUrl pointed at an unreachable port to see that
 * kept copy. The second test passes bookmarks in the Intent and reads the result of a tap in the
 * bookmarks tab.
 */
package com.alretec.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.fbreader.book.entity.ChapterCatalogEntity;
import com.alretec.reader.models.ChapterInfoMod;
import com.alretec.reader.views.AbPullToRefreshView;
import com.winter.reader.Host;
import com.winter.reader.R;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.fbreader.book.Bookmark;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The reader's catalogue screen: the server's catalogue (kept for later), the bookmarks, a tap. */
@RunWith(RobolectricTestRunner.class)
public class CatalogActivityTest {

    /**
     * catalog_book_over is "1" for every screen this helper opens; only book id, chapter id and
     * type vary.
     */
    private static CatalogActivity open(int bookId, int chapterId, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogActivity.class)
                .putExtra("catalog_book_id", bookId).putExtra("catalog_chapter_id", chapterId)
                .putExtra("catalog_book_over", "1").putExtra("catalog_book_type", type);
        return Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
    }

    /**
     * Sends a down at y=400, a move to y=200 and an up, a 200 px upward drag over 100 ms that the
     * pull view handles as a pull-up.
     */
    private static void pullUp(AbPullToRefreshView view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    /**
     * Adapter items are ChapterCatalogEntity objects, so a position maps straight to the title
     * shown there.
     */
    private static String title(ListView list, int position) {
        return ((ChapterCatalogEntity) list.getAdapter().getItem(position)).getTitle();
    }

    @Test
    public void theServersCatalogueIsShownAndKeptAndATapReturnsTheChapter() throws Exception {
        Host.server();
        CatalogActivity screen = open(1001, 100102, "0");
        ListView list = (ListView) screen.findViewById(R.id.catalog_list);
        // A page of two chapters; pulling up at its end loads the next page.
        Host.await(() -> list.getAdapter().getCount() == 2);
        pullUp((AbPullToRefreshView) screen.findViewById(R.id.catalog_refresh));
        // The pull-up loaded one more chapter: 2 + 1 = 3 rows.
        Host.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("该书已完结", ShadowToast.getTextOfLatestToast());
        // All three chapters are now kept under book 1001 and type "0", which the offline check
        // below relies on.
        assertEquals(3, ChapterInfoMod.getInstance().getChapterCatalogList(1001, "0").size());
        String second = title(list, 1);

        // The list leaves out the cover entry: the second row is the reader's chapter 2.
        list.performItemClick(null, 1, 1);
        // Result code 106 carries catalog_index: list position 1 plus the cover entry gives 2.
        assertEquals(106, shadowOf(screen).getResultCode());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("catalog_index", -1));
        assertTrue(screen.isFinishing());

        // Without the server the kept catalogue is shown.
        ApiParams.appUrl = "http://127.0.0.1:1/app/index.php?";
        ListView offline = (ListView) open(1001, 100102, "0").findViewById(R.id.catalog_list);
        Host.await(() -> offline.getAdapter().getCount() == 3);
        // The same title at position 1 as online shows the kept copy holds the server's order.
        assertEquals(second, title(offline, 1));

        // A book the server does not have and nothing kept: the empty view.
        Host.server();
        CatalogActivity unknown = open(9999, 0, "0");
        Host.await(() -> unknown.findViewById(R.id.catalog_empty).isShown());
        assertEquals(0, ((ListView) unknown.findViewById(R.id.catalog_list)).getAdapter().getCount());
    }

    @Test
    public void theBookmarksTabReturnsTheTappedBookmark() throws Exception {
        Host.server();
        ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
        bookmarks.add(new Bookmark(1001, 3, "雨巷里的灯"));
        bookmarks.add(new Bookmark(1001, 9, "第二处书签"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogActivity.class)
                .putExtra("catalog_book_id", 1001).putExtra("catalog_book_type", "0")
                .putExtra("catalog_bookmarks", bookmarks);
        CatalogActivity screen = Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
        // After the tab switch, the fragment in catalog_container has a ListView as its root view,
        // read below.
        Host.click(screen.findViewById(R.id.catalog_tab_bookmarks));
        ListView list = (ListView) screen.getSupportFragmentManager().findFragmentById(R.id.catalog_container).getView();
        // Items here are the bookmark texts, in the order the Intent listed them.
        assertEquals("第二处书签", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        // A bookmark choice comes back with result code 108 rather than the 106 of a chapter; the
        // bookmark travels in FBReader's extra, with the 9 given to the second Bookmark as its
        // ParagraphIndex.
        assertEquals(108, shadowOf(screen).getResultCode());
        assertEquals(9, FBReaderIntents.getBookmarkExtra(shadowOf(screen).getResultIntent()).ParagraphIndex);
        assertTrue(screen.isFinishing());
    }
}
