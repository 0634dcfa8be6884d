/*
 * Drives the category tab of the main screen and the category book list against the local backend
 * that Host.server() starts at the top of each test. The first test taps the tab, switches to a
 * channel, opens a category and narrows its books with a filter. The second opens the list
 * straight from an intent whose query string must preselect filter options. The third opens the
 * main screen from a link-style intent that must land on a given channel. Only tests that build
 * MainActivity set the shared field, so teardown skips the others.
 */
package com.alretec.reader.classify;

import static com.winter.reader.Host.row;
import static com.winter.reader.Host.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alretec.reader.MainActivity;
import com.alretec.reader.frgt.user.ClassifyFragment;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.winter.reader.Host;
import com.winter.reader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The category menu (the classify tab, ClassifyFragment) and a category's books with their filters (ClassifyListActivity). */
@RunWith(RobolectricTestRunner.class)
public class ClassifyJobsTest {

    /**
     * Set only by the tests that build the main screen; it stays null otherwise, and teardown then
     * has nothing to destroy.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // The tabs are singletons: the next test's main screen takes them over.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void menuOpensACategoryWhoseBooksFollowTheFilters() throws Exception {
        Host.server();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(420); // past the tabs' 400 ms guard against double taps
        Host.click(main.get().findViewById(R.id.a1x));
        View page = ClassifyFragment.getInstance().getView();
        final ListView channels = (ListView) page.findViewById(R.id.classify_channels);
        final RecyclerView categories = (RecyclerView) page.findViewById(R.id.classify_categories);
        // The channel list fills asynchronously, and getChildAt only sees rows that are attached,
        // so the asserts below wait for all four rows first.
        Host.await(() -> channels.getChildCount() == 4);
        assertEquals("男生", text(channels.getChildAt(0), R.id.ad7));
        assertEquals("玄幻", text(row(categories, 0), R.id.km_sorted_title));

        // The girls' channel: its category with its first books' names.
        channels.performItemClick(channels.getChildAt(1), 1, 1);
        // Switching channels reloads the categories asynchronously; the first row changing its
        // title to the girls' category marks the reload as done.
        Host.await(() -> "都市".equals(text(row(categories, 0), R.id.km_sorted_title)));
        // The subtitle joins the category's first book titles with " | ".
        assertEquals("雨巷的灯 | 北站以北", text(row(categories, 0), R.id.km_sorted_sub_title));
        Host.click(row(categories, 0));
        // The tap only queues the intent, so the list screen is built from it by hand below.
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ClassifyListActivity.class.getName(), opened.getComponent().getClassName());
        // Both extras travel as strings, so the filter id is compared as "11" and not as a number.
        assertEquals("girl", opened.getStringExtra("PARAMS_TYPE"));
        assertEquals("11", opened.getStringExtra("PARAMS_FILTER_ID"));

        // The category's books, most shelved first, under the filters with the category chosen.
        ClassifyListActivity list = Robolectric.buildActivity(ClassifyListActivity.class, opened).setup().get();
        final LoadMoreRecycerView books = (LoadMoreRecycerView) list.findViewById(R.id.gz);
        // The expected order is the backend's order for the category; comparing whole lists also
        // proves that no book from another category slipped in.
        Host.await(() -> Arrays.asList("雨巷的灯", "城南旧事簿", "北站以北").equals(titles(books)));
        // Position 0 of the book list is the header that holds the filter rows, not a book.
        ViewGroupRows filters = new ViewGroupRows(row(books, 0));
        assertEquals(3, filters.count());
        RecyclerView categoryRow = filters.row(0);
        // The chosen category is expected at child index 1 of the first filter row, not at index
        // 0.
        assertEquals("都市", text(categoryRow.getChildAt(1), R.id.ux));
        assertTrue(categoryRow.getChildAt(1).findViewById(R.id.ux).isSelected());

        // Finished books only.
        Host.click(filters.row(1).getChildAt(1));
        // The filter tap triggers a new load, so the test waits for the list to shrink to the
        // finished books.
        Host.await(() -> Arrays.asList("雨巷的灯", "城南旧事簿").equals(titles(books)));
        assertTrue(filters.row(1).getChildAt(1).findViewById(R.id.ux).isSelected());
    }

    @Test
    public void aPagesSearchOpensWithItsOptionsChosen() throws Exception {
        Host.server();
        // No main screen is involved; the query string is handed over raw and must be parsed by
        // the list screen itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyListActivity.class)
                .putExtra("PARAMS_TITLE", "连载中")
                .putExtra("PARAMS_QUERY", "type=girl&over=0&order=update");
        ClassifyListActivity list = Robolectric.buildActivity(ClassifyListActivity.class, intent).setup().get();
        final LoadMoreRecycerView books = (LoadMoreRecycerView) list.findViewById(R.id.gz);
        Host.await(() -> Arrays.asList("北站以北").equals(titles(books)));
        ViewGroupRows filters = new ViewGroupRows(row(books, 0));
        // With over=0 and order=update in the query, the test expects the third option of both the
        // second and the third filter row to be selected.
        assertTrue(filters.row(1).getChildAt(2).findViewById(R.id.ux).isSelected());
        assertTrue(filters.row(2).getChildAt(2).findViewById(R.id.ux).isSelected());
    }

    @Test
    public void aPagesLinkOpensTheTabAtItsChannel() throws Exception {
        Host.server();
        // The test expects these three extras together to open the category tab on the publish
        // channel.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("show_left_right", 2).putExtra("right_index", 2).putExtra("channel_type", "publish");
        main = Robolectric.buildActivity(MainActivity.class, link).setup();
        final RecyclerView categories = (RecyclerView) ClassifyFragment.getInstance().getView().findViewById(R.id.classify_categories);
        // The adapter is null until the tab has loaded, so it is checked before the count; the
        // publish channel is expected to hold exactly one category.
        Host.await(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 1);
        assertEquals("文学", text(row(categories, 0), R.id.km_sorted_title));
    }

    /** The filter rows in the list's header. */
    private static class ViewGroupRows {
        /**
         * Must be a ViewGroup whose children are RecyclerViews; otherwise the casts fail with
         * ClassCastException.
         */
        private final android.view.ViewGroup header;

        ViewGroupRows(View header) {
            this.header = (android.view.ViewGroup) header;
        }

        int count() {
            return header.getChildCount();
        }

        RecyclerView row(int index) {
            return (RecyclerView) header.getChildAt(index);
        }
    }
}
