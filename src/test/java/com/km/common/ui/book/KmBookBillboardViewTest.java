/*
 * Binds a BookBillboardView row through its view holder and a mapper from string arrays. It checks
 * how the rank number is coloured or hidden, which tag views show, that the comment is trimmed,
 * and that a click reports the mapped book. The same row and holder are bound three times, so each
 * bind must reset what the previous one set.
 */
package com.km.common.ui.book;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.km.common.ui.book.model.BookBillboardData;
import com.km.common.ui.book.model.BookMapper;
import com.winter.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A ranking row: the rank's colour, the first two tags, the trimmed comment and the clicked book. */
@RunWith(RobolectricTestRunner.class)
public class KmBookBillboardViewTest {

    @Test
    public void rowShowsRankTagsAndCommentAndReportsTheMappedBook() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookBillboardView row = new BookBillboardView(activity);
        BookBillboardView.BillboardViewHolder<String[]> holder = new BookBillboardView.BillboardViewHolder<>(row,
                new BookMapper<BookBillboardData, String[]>() {
                    @Override
                    public BookBillboardData mappingNetToView(String[] net) {
                        // The array fills four of the book's fields: net[0] the name, net[1] the
                        // rank, net[2] the comment and net[3] the comma-separated tags. The other
                        // fields stay fixed.
                        return new BookBillboardData("1001", "0", "", net[0], "林北", net[1], net[2], net[3], "rank_1001");
                    }
                });
        final List<BookBillboardData> clicked = new ArrayList<>();

        // Rank "2", a comment padded with spaces and three tags: only the first two tags get
        // views, x8 the first and x7 the second.
        holder.bind(new String[]{"雨巷的灯", "2", " 安静温暖 ", "温情,成长,都市"}, (view, book) -> clicked.add(book));
        TextView num = (TextView) row.findViewById(R.id.x4);
        assertEquals("2", num.getText().toString());
        // Rank 2 is drawn in colour a4.
        assertEquals(activity.getResources().getColor(R.color.a4), num.getCurrentTextColor());
        assertEquals("安静温暖", ((TextView) row.findViewById(R.id.x5)).getText().toString());
        assertEquals("温情", ((TextView) row.findViewById(R.id.x8)).getText().toString());
        assertEquals("成长", ((TextView) row.findViewById(R.id.x7)).getText().toString());
        // The click listener gets the book the mapper built, so the reported name is net[0].
        row.performClick();
        assertEquals("雨巷的灯", clicked.get(0).getName());

        // A second bind on the same row: rank 12 with a single tag, so num still points at the
        // same view.
        holder.bind(new String[]{"北站以北", "12", "", "群像"}, (view, book) -> clicked.add(book));
        // Rank 12 is drawn in colour z, not a4.
        assertEquals(activity.getResources().getColor(R.color.z), num.getCurrentTextColor());
        assertEquals(View.VISIBLE, row.findViewById(R.id.x8).getVisibility());
        // With one tag, x8 shows it and the second tag view is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.x7).getVisibility());

        holder.bind(new String[]{"北站以北", "0", "", ""}, (view, book) -> clicked.add(book));
        // A rank of "0" hides the number view.
        assertEquals(View.GONE, num.getVisibility());
    }
}
