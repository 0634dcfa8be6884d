/*
 * Drives RankListActivity under Robolectric against the ReaderServer that Host.server() starts,
 * and checks that the screen opens on the channel picked by the stored "gender" preference and
 * lists a ranking's books in order. The helpers build on each other: row scrolls a RecyclerView
 * and polls until the holder for a position is bound, text reads a TextView by id, listIn finds
 * the first RecyclerView under a view, and ranked uses row and text to read every row. Pages and
 * lists fill asynchronously, so each assertion follows a Host.await on adapter counts.
 */
package com.alretec.reader.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.winter.reader.Host;
import com.winter.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rankings (RankListActivity): a tab per channel, each with its rankings' menu and their books. */
@RunWith(RobolectricTestRunner.class)
public class RankJobsTest {

    /**
     * Scrolling only requests the position; its holder exists after the list lays out, so the
     * lookup is polled through Host.await before the item view is returned.
     */
    private static View row(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        Host.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The cast assumes the id names a TextView; any other view type throws ClassCastException, and
     * an id missing from the row throws NullPointerException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first list under the view. */
    private static RecyclerView listIn(View view) {
        // Depth-first: the view itself is checked before its children, and children in index
        // order, so the first list found wins; a tree without one yields null.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = listIn(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Each row's rank and book name, "1 雨巷的灯". */
    private static List<String> ranked(RecyclerView books) throws Exception {
        List<String> rows = new ArrayList<>();
        // The count is re-read on every pass, so rows that arrive while row scrolls toward the end
        // are also read.
        for (int i = 0; i < books.getAdapter().getItemCount(); i++) {
            View row = row(books, i);
            rows.add(text(row, R.id.x4) + " " + text(row, R.id.x3));
        }
        return rows;
    }

    @Test
    public void rankingsOpenOnTheReadersChannelAndListEachRanking() throws Exception {
        Host.server();
        // Committed before the activity is built, because the starting tab is chosen during setup;
        // the next assertion expects this value to open the "女生" page.
        MainApplication.getSharePrefer().edit().putInt("gender", 2).commit();
        RankListActivity activity = Robolectric.buildActivity(RankListActivity.class).setup().get();
        final ViewPager channels = (ViewPager) activity.findViewById(R.id.l4);
        // Both the adapter and its four pages arrive asynchronously, so the null check guards the
        // count.
        Host.await(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 4);
        assertEquals("女生", channels.getAdapter().getPageTitle(channels.getCurrentItem()));

        // The girls' channel: the rankings on the left, the first one's books in rank order.
        View channel = ((RankPagerAdapter) channels.getAdapter()).getItem(channels.getCurrentItem()).getView();
        final RecyclerView menu = (RecyclerView) channel.findViewById(R.id.a4b);
        final ViewPager rankings = (ViewPager) channel.findViewById(R.id.a4c);
        Host.await(() -> menu.getAdapter().getItemCount() == 4);
        assertEquals("畅销榜", text(row(menu, 0), R.id.ad7));
        // Page 0 of the rankings pager is the first ranking; its fragment's view is searched for
        // the book list because the list sits somewhere below the root.
        final RecyclerView hot = listIn(((RankBooksPagerAdapter) rankings.getAdapter()).getItem(0).getView());
        // Two a page: the end of the list brings the third.
        Host.await(() -> hot.getAdapter().getItemCount() == 3 && ranked(hot).size() == 3);
        assertEquals(Arrays.asList("1 雨巷的灯", "2 北站以北", "3 城南旧事簿"), ranked(hot));

        // The newest books' ranking.
        Host.click(row(menu, 2));
        // The menu click moves the rankings pager at once, so no await is needed before checking
        // page 2.
        assertEquals(2, rankings.getCurrentItem());
        final RecyclerView newest = listIn(((RankBooksPagerAdapter) rankings.getAdapter()).getItem(2).getView());
        Host.await(() -> newest.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("1 北站以北", "2 雨巷的灯", "3 城南旧事簿"), ranked(newest));
        assertTrue(menuChecked(menu, 2));
    }

    /**
     * The chosen menu row is told apart only by its title's current text color, so the check at
     * the end of the test holds when the chosen row's title carries this color resource.
     */
    private static boolean menuChecked(RecyclerView menu, int position) throws Exception {
        TextView title = (TextView) row(menu, position).findViewById(R.id.ad7);
        return title.getCurrentTextColor() == menu.getResources().getColor(R.color.h);
    }
}
