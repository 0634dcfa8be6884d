/*
 * Drives SearchActivity and GuideBookDetailActivity against the ReaderServer, starting the search
 * from the intents ReaderUtils.openSearch and openSearchByWord produce, so the extras are those
 * real callers send. The helpers type into the title bar's EditText, fire IME_ACTION_SEARCH on it,
 * count result items, and lay the result list out by hand so the holder for a position exists. The
 * tests cover hot words, suggestions, paged results, history, the empty and error layouts with
 * retry, choosing a book for a waiting page, and the partner-book detail that downloads and
 * installs an APK.
 */
package com.alretec.reader.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.bookstore.BookDetailActivity;
import com.alretec.reader.search.model.SearchBookItem;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.ReaderUtils;
import com.winter.reader.Host;
import com.winter.reader.server.ReaderServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The search and the partner-book detail, opened as the app opens them, answered by the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set in setUp for each test; the error test calls pointApp on it.
     */
    private ReaderServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    /** The search as the shelf's title bar opens it (ReaderUtils.openSearch, no page waiting for a book). */
    private SearchActivity openSearch() {
        // A bare Activity stands in as the caller; Robolectric only records the intent that
        // openSearch starts, and that intent is what builds SearchActivity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderUtils.openSearch(from, 0, "", null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static void type(SearchActivity a, String text) {
        // setText fires the EditText's text watchers, so this triggers suggestions as typing
        // would.
        a.mKMSearchTitleBar.getEditText().setText(text);
    }

    private static void pressSearch(SearchActivity a) {
        // Dispatches the search action to the EditText's editor-action listener, as pressing the
        // keyboard's search key does.
        a.mKMSearchTitleBar.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static int results(SearchActivity a) {
        return a.resultAdapter.getItemCount();
    }

    /** Lays the result list out on a phone-sized screen and returns the row at position. */
    private static View row(SearchActivity a, int position) throws Exception {
        final RecyclerView list = a.mSearchRecycerView;
        // The list gets a 1080×1920 size and a layout pass here rather than relying on one;
        // scrollToPosition takes effect only on the next layout, hence the second measure and
        // layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Host.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void hotWordsHistorySuggestionsAndPagedResultsThatOpenTheDetail() throws Exception {
        final SearchActivity a = openSearch();
        // hot words, eight at a time; the refresh shows the next ones
        Host.await(() -> a.mFLHotWordLayout.getChildCount() == 8);
        String first = ((TextView) a.mFLHotWordLayout.getChildAt(0)).getText().toString();
        Host.click(a.mIVHotWordReplace);
        assertFalse(first.equals(((TextView) a.mFLHotWordLayout.getChildAt(0)).getText().toString()));
        // The history clear button stays hidden while no search has been made.
        assertEquals(View.GONE, a.mIVSearchHistoryClear.getVisibility());

        // typing: suggestions (2 authors, 5 titles)
        type(a, "南");
        Host.await(() -> a.mSearchThinkListview.getVisibility() == View.VISIBLE);
        // Header rows are subtracted so that only the seven suggestions, two authors and five
        // titles, are counted.
        assertEquals(7, a.mSearchThinkListview.getAdapter().getCount() - a.mSearchThinkListview.getHeaderViewsCount());

        // search: 6 books, 5 a page
        pressSearch(a);
        // The first page is at least five results; the suggestion list is hidden once results
        // show.
        Host.await(() -> results(a) >= 5);
        assertEquals(View.VISIBLE, a.mSearchRecycerView.getVisibility());
        assertEquals(View.GONE, a.mSearchThinkListview.getVisibility());
        // Reaching row 4, the last of the first page, asks for the next page, which brings the
        // sixth result with source 2.
        row(a, 4);
        Host.await(() -> results(a) == 6);
        SearchBookItem last = a.resultAdapter.getItems().get(5);
        assertEquals(2, last.getSource());

        // the search went into the history
        assertEquals(1, a.mFLSearchHistoryLayout.getChildCount());
        assertEquals(View.VISIBLE, a.mIVSearchHistoryClear.getVisibility());

        // a book of the app opens its detail
        Host.click(row(a, 0));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("detail_book_url_id"));
        // A book of the app opens BookDetailActivity with its id and type "0".
        assertEquals("0", detail.getStringExtra("type"));

        // clearing the history
        Host.click(a.mIVSearchHistoryClear);
        assertEquals(0, a.mFLSearchHistoryLayout.getChildCount());
    }

    @Test
    public void nothingFoundShowsTheEmptyLayoutAndAFailedSearchTheErrorLayoutWithRetry() throws Exception {
        final SearchActivity a = openSearch();
        type(a, "不存在的书");
        pressSearch(a);
        Host.await(() -> a.mSearchEmptyLayout.getVisibility() == View.VISIBLE);

        // the server cannot be reached: the error layout; its button searches again once it can
        ApiParams.yueduUrl = "http://127.0.0.1:1/";
        type(a, "林北");
        pressSearch(a);
        Host.await(() -> a.mOnlineErrLayout.getVisibility() == View.VISIBLE);
        server.pointApp();
        Host.click(a.mOnlineErrRetryBtn);
        // The retry searches "林北" again, finds two books and hides the error layout.
        Host.await(() -> results(a) == 2);
        assertEquals(View.GONE, a.mOnlineErrLayout.getVisibility());
    }

    @Test
    public void aPageAskingForABookGetsTheChosenOne() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 1 with a callback name makes the search choose a book for the page instead of
        // opening a detail.
        ReaderUtils.openSearch(page, 1, "", "onBookChosen");
        final SearchActivity a = Robolectric.buildActivity(SearchActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
        type(a, "南");
        pressSearch(a);
        // only the app's own books can be chosen
        Host.await(() -> results(a) == 2);
        Host.click(row(a, 1));
        // Choosing row 1 of the two results finishes the search with result code 1 and returns the
        // callback name with the book's id and name.
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        Intent chosen = shadowOf(a).getResultIntent();
        assertEquals("onBookChosen", chosen.getStringExtra("search_exit_callback"));
        assertEquals("1004", chosen.getStringExtra("search_book_id"));
        assertEquals("城南旧事簿", chosen.getStringExtra("search_book_name"));
    }

    @Test
    public void aSearchByWordSearchesAtOnceAndAPartnerBookOpensItsDetail() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // openSearchByWord searches at once with no key press; the word is also put in the title
        // bar.
        ReaderUtils.openSearchByWord(from, "江南雪");
        final SearchActivity a = Robolectric.buildActivity(SearchActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        Host.await(() -> results(a) == 2);
        assertEquals("江南雪", a.mKMSearchTitleBar.getEditorText());
        Host.click(row(a, 0));
        Intent guide = shadowOf(a).getNextStartedActivity();
        // A partner book's row opens GuideBookDetailActivity with its id and category id as
        // extras.
        assertEquals(GuideBookDetailActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("9001", guide.getStringExtra("guide_book_id"));
        assertEquals("71", guide.getStringExtra("guide_book_cid"));
    }

    @Test
    public void partnerBookDetailDownloadsThePartnerApp() throws Exception {
        File apk = new File(AppConstants.APKS_DIR + "/com.winter.partner.shiguang.apk");
        // Deleting the APK first means its existence after the click can only come from this
        // download.
        apk.delete();
        final GuideBookDetailActivity a = Robolectric.buildActivity(GuideBookDetailActivity.class, new Intent()
                .putExtra("guide_book_cid", "71").putExtra("guide_book_id", "9001")).setup().get();
        Host.await(() -> a.mBookTitle.getText().length() > 0 && a.mBookTitle.isShown());
        assertEquals("南风过境", a.mBookTitle.getText().toString());
        assertEquals("来源：拾光书城", a.sourceView.getText().toString());
        assertEquals("第一章 重逢", a.mCatalogFirstPart.getText().toString());
        // the partner's other books, the same category first
        assertEquals("南山有雪", a.mRecommendBookTitle[0].getText().toString());
        assertEquals("岭南旧梦", a.mRecommendBookTitle[1].getText().toString());
        assertEquals("向南的列车", a.mRecommendBookTitle[2].getText().toString());
        assertEquals("下载拾光阅读 阅读全本", a.mDescriptionBelow.getText().toString());

        Host.click(a.mDescriptionBelow);
        Host.await(apk::exists);
        // Once the file exists the test also waits for the progress bar to hide before reading the
        // started install intent.
        Host.await(() -> a.mDownloadProgress.getVisibility() == View.GONE);
        // handed to the system's installer; the button now installs
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("安装拾光阅读 阅读全本", a.mDescriptionBelow.getText().toString());

        // a recommended book opens its own partner detail
        Host.click(a.mRecommendBookCover[0]);
        // A recommended cover opens another partner detail, here for id 9002.
        assertEquals("9002", shadowOf(a).getNextStartedActivity().getStringExtra("guide_book_id"));
    }

    @Test
    public void anUnknownPartnerBookShowsTheErrorState() throws Exception {
        final GuideBookDetailActivity a = Robolectric.buildActivity(GuideBookDetailActivity.class, new Intent()
                .putExtra("guide_book_cid", "71").putExtra("guide_book_id", "9999")).setup().get();
        // The retry label is the sign of the error state; its view has no field on the activity,
        // so the whole window is searched for it.
        final String retry = a.getString(com.winter.reader.R.string.page_state_retry);
        Host.await(() -> hasShownText(a.getWindow().getDecorView(), retry));
        assertFalse(a.mDescriptionBelow.isShown());
    }

    /**
     * Depth-first over the tree; a match counts only if the TextView is shown, so hidden copies of
     * the text are ignored.
     */
    private static boolean hasShownText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasShownText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
