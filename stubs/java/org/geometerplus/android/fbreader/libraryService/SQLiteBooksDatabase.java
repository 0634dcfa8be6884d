// Stand-in for the FBReader library's books database, which no registry serves: it opens (and
// creates when missing) the reader's SQLite database of books.
package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteBooksDatabase {
    private static final String DATABASE_NAME = "books.db";

    private final SQLiteDatabase myDatabase;

    public SQLiteBooksDatabase(Context context) {
        myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }
}
