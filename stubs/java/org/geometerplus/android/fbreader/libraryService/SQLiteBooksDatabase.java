// Stand-in for the FBReader library's books database, which no registry serves: it opens (and
// creates when missing) the reader's SQLite database of books, with a plain table of the books opened.
package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteBooksDatabase {
    private static final String DATABASE_NAME = "books.db";

    private final SQLiteDatabase myDatabase;

    public SQLiteBooksDatabase(Context context) {
        myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        myDatabase.execSQL("CREATE TABLE IF NOT EXISTS Books (book_id INTEGER PRIMARY KEY, title TEXT, file_name TEXT)");
    }

    public SQLiteDatabase getMyDatabase() {
        return myDatabase;
    }
}
