/*
 * Exercises RecordActivity's two tabs, RecentBrowseFragment for recent reading and
 * CloudShelfFragment for the cloud shelf, against the ReaderServer that Host.server() returns.
 * Each test seeds local records through RecentRecordMod or shelf entries on the server, stores
 * login state in shared preferences, opens the activity with "position" 0, finds the fragment by
 * scanning the support fragment manager and polls adapter counts with Host.await, since loading is
 * asynchronous. Logged-in tests commit "islogin" and the "AUTHORIZATION" token before building the
 * activity, and then read the server's histories, bookShelf and shelves maps under that same
 * token.
 */
package com.alretec.reader.record.fragment;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.RecentEntity;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.models.CloudBookMod;
import com.alretec.reader.models.RecentRecordMod;
import com.alretec.reader.record.RecordActivity;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

/**
 * The record screen (recent reading and cloud shelf tabs), opened by intent and answered by the
 * stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScreenTest {
    /**
     * Replaced in setUp before every test, so no server state is shared between tests.
     */
    ReaderServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    /**
     * Returns the first attached fragment of the class, or null before the pager has created it,
     * which is why the polling conditions test for null first.
     */
    private static <T extends Fragment> T find(RecordActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
        }
        return null;
    }

    /**
     * Builds a record from a book id and a time: for b 1001 and m 100 the second argument is
     * "100101" and the last is "100000", with "0" as the fourth where the comic record later in
     * this class passes "4".
     */
    private static RecentEntity row(int b, String title, long m) {
        return new RecentEntity(b, b + "01", m, "0", title, b, "", "第一章", String.valueOf(m * 1000));
    }

    /**
     * Nothing sets "islogin" here, so the fragment works from local records alone.
     */
    @Test
    public void localRecordsShowWhenLoggedOut() throws Exception {
        RecentRecordMod.getInstance().insertOrUpdateRecentRecord(row(1001, "雨巷的灯", 100));
        final RecordActivity a = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("position", 0)).setup().get();
        Host.await(() -> { RecentBrowseFragment f = find(a, RecentBrowseFragment.class); return f != null && f.adapter.getItemCount() == 1; });
        RecentBrowseFragment f = find(a, RecentBrowseFragment.class);
        assertEquals("雨巷的灯", f.adapter.getEntries().get(0).getTitle());
        // logged out, nothing goes up
        assertNull(server.histories.get("token-s3"));
    }

    @Test
    public void onlineUploadsThenShowsServerHistoryAndDeletesSelected() throws Exception {
        // Login must be committed before the records are inserted and the activity built, since
        // the fragment reads it when it loads and uploads.
        MainApplication.getSharePrefer().edit().putBoolean("islogin", true).putString("AUTHORIZATION", "token-s3").commit();
        RecentRecordMod.getInstance().insertOrUpdateRecentRecord(row(1001, "雨巷的灯", 100));
        RecentRecordMod.getInstance().insertOrUpdateRecentRecord(row(1002, "北站以北", 200));
        final RecordActivity a = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("position", 0)).setup().get();
        Host.await(() -> { RecentBrowseFragment f = find(a, RecentBrowseFragment.class); return f != null && f.adapter.getItemCount() == 2; });
        RecentBrowseFragment f = find(a, RecentBrowseFragment.class);
        // Both local records were uploaded under the token before the list filled.
        assertEquals(2, server.histories.get("token-s3").size());
        // The record with time 200 comes before the one with 100, so the list is newest first.
        assertEquals("北站以北", f.adapter.getEntries().get(0).getTitle());
        f.toggleEditMode();
        assertTrue(f.isEditMode());
        // Selection is set on the entry itself; onDeleteClick then acts on the selected entries
        // and shows the activity's manage panel.
        f.adapter.getEntries().get(0).setSelect(true);
        f.onDeleteClick();
        assertTrue(a.isManagePanelShown());
        // The click in the panel completes the deletion, which is then awaited on both the server,
        // two histories down to one, and the adapter.
        a.findViewById(R.id.am1).performClick();
        Host.await(() -> server.histories.get("token-s3").size() == 1);
        Host.await(() -> find(a, RecentBrowseFragment.class).adapter.getItemCount() == 1);
        // The same fragment instance is still in use, so its adapter holds the older record that
        // was not selected.
        assertEquals("雨巷的灯", f.adapter.getEntries().get(0).getTitle());
    }

    @Test
    public void onlineHistoryPagesOnAtTheEndOfTheList() throws Exception {
        MainApplication.getSharePrefer().edit().putBoolean("islogin", true).putString("AUTHORIZATION", "token-s3").commit();
        // Eleven records, 1001 to 1011, each with its id as time, so 1011 is newest and 1001 ends
        // up last.
        for (int b = 1001; b <= 1011; b++) RecentRecordMod.getInstance().insertOrUpdateRecentRecord(row(b, "书" + b, b));
        // Only ten rows come in the first load; scrolling to position 10 reaches the end of the
        // list and brings the eleventh, the oldest book 1001, at index 10.
        RecordActivity a = openRecent(10);
        final RecentBrowseFragment f = find(a, RecentBrowseFragment.class);
        f.recyclerView.scrollToPosition(10);
        Host.await(() -> f.adapter.getItemCount() == 11);
        assertEquals("书1001", f.adapter.getEntries().get(10).getTitle());
    }

    @Test
    public void cloudShelfGroupsByMonthAndDeletes() throws Exception {
        MainApplication.getSharePrefer().edit().putBoolean("islogin", true).putString("AUTHORIZATION", "token-s3").commit();
        // Two shelf entries with different non-zero timestamps and one with 0; each lands under
        // its own header, giving six rows: header, 1001, header, 2001, the header whose text is
        // checked at index 4, then 4001.
        server.bookShelf.put("token-s3", "1001", 1700000000L);
        server.bookShelf.put("token-s3", "2001", 1690000000L);
        server.bookShelf.put("token-s3", "4001", 0);
        final RecordActivity a = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("position", 0)).setup().get();
        // The cloud fragment is created only once the pager moves to tab 1 and the main looper
        // runs the queued work.
        a.getViewPager().setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        Host.await(() -> { CloudShelfFragment f = find(a, CloudShelfFragment.class); return f != null && f.adapter.getItemCount() == 6; });
        CloudShelfFragment f = find(a, CloudShelfFragment.class);
        List<RecentEntity> e = f.adapter.getEntries();
        assertEquals(1, e.get(0).getItemType());
        assertEquals(1001, e.get(1).getB());
        assertEquals(2001, e.get(3).getB());
        assertEquals("更早之前", e.get(4).getAddToCloudTime());
        assertEquals(4001, e.get(5).getB());
        assertEquals("4", e.get(5).getBookType());
        // The shelf as loaded is kept in the cloud-book cache.
        List<BaseBook> cached = CloudBookMod.getInstance().getCloudBooks();
        // The cache holds the three books only, without the group headers.
        assertEquals(3, cached.size());
        assertEquals("山居笔记", cached.get(1).getTitle());
        assertEquals("2", cached.get(1).getBookType());
        assertEquals("4", cached.get(2).getBookType());
        f.toggleEditMode();
        // Index 3 is book 2001; deleting it also removes its header, which is why the count drops
        // from 6 to 4, not 5.
        e.get(3).setSelect(true);
        f.onConfirm();
        Host.await(() -> find(a, CloudShelfFragment.class).adapter.getItemCount() == 4);
        assertFalse(server.shelves.get("token-s3").contains("2001"));
    }

    /**
     * Waits for exactly the given number of rows, so callers must pass the count that the seeded
     * data produces.
     */
    private static RecordActivity openRecent(int rows) throws Exception {
        final RecordActivity a = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("position", 0)).setup().get();
        Host.await(() -> { RecentBrowseFragment f = find(a, RecentBrowseFragment.class); return f != null && f.adapter.getItemCount() == rows; });
        return a;
    }

    /**
     * The holder is polled for because it is bound only after layout; the returned child is
     * whatever view carries the id in that row.
     */
    private static View rowView(RecordActivity a, int position, int id) throws Exception {
        final RecentBrowseFragment f = find(a, RecentBrowseFragment.class);
        Host.await(() -> f.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return f.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void downloadPutsOnShelfThenOpensReaderOrComicAndRowOpensDetail() throws Exception {
        // The comic record has the later time, 200, so it sits at position 0 and the fiction
        // record at position 1.
        RecentRecordMod.getInstance().insertOrUpdateRecentRecord(row(1001, "雨巷的灯", 100));
        RecentRecordMod.getInstance().insertOrUpdateRecentRecord(new RecentEntity(4001, "400101", 200, "4", "猫的夏天", 4001, "", "第1话", "200000"));
        RecordActivity a = openRecent(2);
        Button comic = (Button) rowView(a, 0, R.id.ait);
        Button fiction = (Button) rowView(a, 1, R.id.ait);
        assertEquals("下载", fiction.getText().toString());
        // The first click on the button adds the book to BookInfoMod and changes its label; only
        // the second click starts the reader.
        Host.click(fiction);
        assertEquals("打开", fiction.getText().toString());
        assertTrue(BookInfoMod.getInstance().isBookInDB("1001"));
        Host.click(fiction);
        // The reader is started by class name with the action "action.fromShelf".
        Intent reader = shadowOf(a).getNextStartedActivity();
        assertEquals("org.geometerplus.android.fbreader.FBReader", reader.getComponent().getClassName());
        assertEquals("action.fromShelf", reader.getAction());
        // Both clicks on the comic row come before the next started activity is read, so the first
        // click started none and the second opened the comic reader.
        Host.click(comic);
        Host.click(comic);
        assertEquals("com.alretec.reader.comic.activity.ComicReaderActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A click on another view of row 1 opens BookDetailActivity, with the book's id passed as
        // "detail_book_url_id".
        Host.click(rowView(a, 1, R.id.n8));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("com.alretec.reader.bookstore.BookDetailActivity", detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("detail_book_url_id"));
    }

    @Test
    public void manageSelectConfirmDeletesLocallyAndBackStepsOut() throws Exception {
        RecentRecordMod.getInstance().insertOrUpdateRecentRecord(row(1001, "雨巷的灯", 100));
        RecentRecordMod.getInstance().insertOrUpdateRecentRecord(row(1002, "北站以北", 200));
        RecordActivity a = openRecent(2);
        RecentBrowseFragment f = find(a, RecentBrowseFragment.class);
        // Edit mode is entered here through a view click rather than toggleEditMode.
        Host.click(a.findViewById(R.id.am9));
        assertTrue(f.isEditMode());
        // edit mode keeps the tab
        a.getViewPager().setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // While in edit mode the pager refuses the switch to tab 1 and stays on 0.
        assertEquals(0, a.getViewPager().getCurrentItem());
        // In edit mode a click on the row selects it, so row 0, the newer record, becomes the one
        // to delete.
        Host.click(rowView(a, 0, R.id.n8));
        Host.click(f.deleteButton);
        assertTrue(a.isManagePanelShown());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The looper is advanced 400 ms before the panel is checked, so hiding it is not expected
        // to complete at once.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(a.isManagePanelShown());
        // The first back only hides the panel; edit mode stays on.
        assertTrue(f.isEditMode());
        Host.click(f.deleteButton);
        Host.click(a.findViewById(R.id.am1));
        // Both the adapter and the local store must drop to one record.
        Host.await(() -> f.adapter.getItemCount() == 1 && RecentRecordMod.getInstance().loadRecentEntity().size() == 1);
        assertEquals("雨巷的灯", f.adapter.getEntries().get(0).getTitle());
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // With the panel gone, back now leaves edit mode and the activity stays open; only a third
        // back, after the volume key, finishes it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(f.isEditMode());
        assertFalse(a.isFinishing());
        // other keys, the volume's among them, go on to the system
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
