package com.alretec.reader.frgt.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alretec.reader.activity.BrowserFrgtActivity;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.winter.reader.Browser;
import com.winter.reader.Host;
import com.winter.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The discovery feed (frgt.user.RecommendFragment with RecommendMod and adapter.user.RecommendAdapter).
 * No screen of the app holds it (the tag page only asks it to load again), so the test puts it in
 * a plain FragmentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFeedTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        Host.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void feedShowsItsHeaderAndRowsAndPagesOn() throws Exception {
        Host.server();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecommendFragment feed = RecommendFragment.getInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        final LoadMoreRecycerView list = (LoadMoreRecycerView) feed.getView().findViewById(R.id.feed_list);

        // The header, then an advert, the three newest books, the most read covers, the day's
        // free books, then the footer that asks for more.
        Host.await(() -> list.getAdapter().getItemCount() == 8);
        View header = row(list, 0);
        assertEquals("排行榜", text(header, R.id.aj_));
        assertEquals("热血", text(header, R.id.aj1));
        assertEquals("小狐狸远行记", text(row(list, 2), R.id.title));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.rm).getVisibility());
        assertEquals("星海拾遗", text(row(list, 3), R.id.title));
        assertEquals("热血", text(row(list, 3), R.id.rk));
        assertEquals("今日限免", text(row(list, 6), R.id.ajj));

        // The advert opens its page.
        Host.click(row(list, 1));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserFrgtActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/app/index.php?c=vip&a=index"));
        BrowserFrgtActivity members = Robolectric.buildActivity(BrowserFrgtActivity.class, page).setup().get();
        Browser.load(members.getWebView());
        assertEquals("会员", text(members.getWindow().getDecorView(), R.id.am7));

        // Reaching the end asks for the next page of books, the last one: the footer says so
        // once the list has asked again.
        row(list, 7);
        Host.await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("雨巷的灯", text(row(list, 7), R.id.title));
        assertEquals("山居笔记", text(row(list, 9), R.id.title));
        row(list, 10);
        Host.await(() -> "没有更多了".equals(((TextView) row(list, 10)).getText().toString()));
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
