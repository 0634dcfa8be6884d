/*
 * Runs the category/tag list screen and the block list screen under Robolectric, answered by the
 * ReaderServer that Host.server() returns. Each test calls Host.server() before building its
 * activity. It then waits with Host.await for the asynchronous pages and checks what Host.titles
 * and Host.row read from the laid-out list. openCategory supplies the extras the classify screen
 * reads. tap spaces header taps apart, so each filter change reaches the screen.
 */
package com.alretec.reader.activity.booklist;

import static com.winter.reader.Host.row;
import static com.winter.reader.Host.titles;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.winter.reader.Host;
import com.winter.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The category and tag book lists (BookClassifyListActivity) and the block lists (BookBlockListActivity). */
@RunWith(RobolectricTestRunner.class)
public class BookListJobsTest {

    /** Taps a filter of the list's header, past the list's 300 ms guard against double taps. */
    private static void tap(RecyclerView list, int id) throws Exception {
        // 320 ms, not exactly 300, leaves a 20 ms margin, so the previous tap in the same test is
        // clearly past the guard.
        Thread.sleep(320);
        // The filters sit in the header, which is row 0 of the list, so the id is searched inside
        // that row and not in the whole activity.
        Host.click(row(list, 0).findViewById(id));
    }

    /**
     * byTag turns the same screen from a category id into a tag id; the title extra is what
     * categoryListPagesOnAndFilters reads back from R.id.am7.
     */
    private static BookClassifyListActivity openCategory(String id, boolean byTag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookClassifyListActivity.class)
                .putExtra("classify_list_id", id)
                .putExtra("CLASSIFY_LIST_BY_TAG", byTag)
                .putExtra("classify_list_title", "都市");
        // setup() runs create, start and resume; visible() attaches the window, so the
        // RecyclerView lays out rows that row() and titles() can read.
        return Robolectric.buildActivity(BookClassifyListActivity.class, intent).setup().visible().get();
    }

    @Test
    public void categoryListPagesOnAndFilters() throws Exception {
        Host.server();
        BookClassifyListActivity activity = openCategory("11", false);
        assertEquals("都市", ((TextView) activity.findViewById(R.id.am7)).getText().toString());
        final LoadMoreRecycerView list = (LoadMoreRecycerView) activity.findViewById(R.id.f5);

        // Most shelved first, two a page: the end of the list asks for the second page.
        Host.await(() -> list.getAdapter().getItemCount() == 5);
        // The adapter reports 5 items while titles() gives three names, so the count also covers
        // rows that titles() does not return.
        assertEquals(Arrays.asList("雨巷的灯", "城南旧事簿", "北站以北"), titles(list));

        // Best selling first.
        tap(list, R.id.f9);
        // An await, not an assert, because the re-sorted page arrives asynchronously; the same
        // three books in a new order shows the sort changed and the contents did not.
        Host.await(() -> Arrays.asList("雨巷的灯", "北站以北", "城南旧事簿").equals(titles(list)));

        // The folded rows: finished books only, then the paid ones, of which this category has none.
        tap(list, R.id.fa);
        // Confirms the tap on R.id.fa made the folded part of the header visible before the
        // filters inside it are tapped.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.fd).getVisibility());
        tap(list, R.id.fi);
        // Waiting for a size of 2 before checking the order keeps the assertion from reading the
        // earlier three-book list.
        Host.await(() -> titles(list).size() == 2);
        assertEquals(Arrays.asList("雨巷的灯", "城南旧事簿"), titles(list));
        tap(list, R.id.fg);
        // An empty list is the expected answer, so the wait ends only once the two earlier titles
        // have been cleared.
        Host.await(() -> titles(list).isEmpty());
    }

    @Test
    public void tagListShowsTheTagsBooks() throws Exception {
        Host.server();
        // Tag "301" with byTag true uses the same layout ids as the category list, so the same
        // lookups work.
        BookClassifyListActivity activity = openCategory("301", true);
        final LoadMoreRecycerView list = (LoadMoreRecycerView) activity.findViewById(R.id.f5);
        Host.await(() -> titles(list).size() == 2);
        assertEquals(Arrays.asList("雨巷的灯", "城南旧事簿"), titles(list));
    }

    @Test
    public void blockListShowsItsBlocksPageByPage() throws Exception {
        Host.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookBlockListActivity.class)
                .putExtra("block_list_title", "分类精选")
                .putExtra("block_list_url", ApiParams.buildControllerUrl("bookStore", "apiBlockList"));
        BookBlockListActivity activity = Robolectric.buildActivity(BookBlockListActivity.class, intent).setup().visible().get();
        final LoadMoreRecycerView list = (LoadMoreRecycerView) activity.findViewById(R.id.f5);

        // Two blocks a page, a block per category; the end of the list brings the next two.
        Host.await(() -> list.getAdapter().getItemCount() >= 2);
        View first = row(list, 0);
        assertEquals("都市", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // Each block row nests its own RecyclerView under the same id f5, so it is found inside
        // the row, not as the outer list.
        RecyclerView books = (RecyclerView) first.findViewById(R.id.f5);
        assertEquals(3, books.getAdapter().getItemCount());
        // Only the side effect is used: reaching for row 2 moves to the end of the first page,
        // which brings the next page's blocks.
        row(list, 2);
        Host.await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("文学", ((TextView) row(list, 2).findViewById(R.id.title)).getText().toString());
        assertEquals("冒险", ((TextView) row(list, 3).findViewById(R.id.title)).getText().toString());
    }
}
