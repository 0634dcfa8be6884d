/*
 * Each test writes one row into a database table, opens DB or DB2, selects that table by name in
 * the Spinner yn and expects the row's text among the cells of the TableLayout yo. The first row
 * goes through BookInfoMod's shelf into Book_Info, the second straight into the Books table of the
 * FBReader data provider's database. pick and cells walk the spinner and the table.
 */
package com.alretec.reader.activity;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.models.BookInfoMod;
import com.winter.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The database browser screens: pick a table, see its rows. */
@RunWith(RobolectricTestRunner.class)
public class DbScreensTest {

    @Test
    public void dbShowsTheRowsOfTheAppsTablePicked() {
        BaseBook book = new BaseBook();
        book.setId(1001);
        book.setTitle("雨巷的灯");
        // Added through the app's shelf model, so the row reaches the Book_Info table picked
        // below.
        BookInfoMod.getInstance().addBookToShelf(book, BookInfoMod.TypeOfAddBook.Manual);

        DB screen = Robolectric.setupActivity(DB.class);
        assertTrue(cells(pick(screen.findViewById(R.id.yn), "Book_Info"), screen.findViewById(R.id.yo)).contains("雨巷的灯"));
    }

    @Test
    public void db2ShowsTheRowsOfTheReadersTablePicked() {
        ContentValues row = new ContentValues();
        row.put("title", "北站以北");
        // Inserted directly with only the title column set.
        MainApplication.FBReaderDataProvider.getMyDatabase().insert("Books", null, row);

        DB2 screen = Robolectric.setupActivity(DB2.class);
        assertTrue(cells(pick(screen.findViewById(R.id.yn), "Books"), screen.findViewById(R.id.yo)).contains("北站以北"));
    }

    /**
     * Selects the first spinner entry equal to table and idles the main looper so the selection's
     * work has run; returns false when no entry matches.
     */
    private static boolean pick(Object view, String table) {
        Spinner spinner = (Spinner) view;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (table.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                ShadowLooper.idleMainLooper();
                return true;
            }
        }
        return false;
    }

    /**
     * Checks pick's result first, so a missing table fails here. Then it collects every cell's
     * text row by row, casting each child of the layout to TableRow and each cell to TextView.
     */
    private static List<String> cells(boolean picked, Object view) {
        assertTrue(picked);
        TableLayout table = (TableLayout) view;
        List<String> cells = new ArrayList<String>();
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.add(((TextView) row.getChildAt(c)).getText().toString());
            }
        }
        return cells;
    }
}
