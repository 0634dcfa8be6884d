package com.alretec.reader.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.BaseBook;

/** The shelf: the books of the Book_Info table. */
public class BookInfoMod {

    private static BookInfoMod instance;

    /** How a book came to the shelf: chosen by the reader, or added by a purchase or download. */
    public enum TypeOfAddBook {
        Manual, Auto
    }

    public static synchronized BookInfoMod getInstance() {
        if (instance == null) {
            instance = new BookInfoMod();
        }
        return instance;
    }

    /** Whether a fiction book (type "0") with this id is on the shelf. */
    public boolean isBookInDB(String bookId) {
        return isBookInDB(bookId, "0");
    }

    public boolean isBookInDB(String bookId, String bookType) {
        Cursor cursor = MainApplication.DataProvider.rawQuery(
                "SELECT BookID FROM Book_Info WHERE BookID = ? AND BookType = ? LIMIT 1", new String[]{bookId, bookType});
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Puts the book on the shelf, or refreshes its row when it is there already. A book the reader
     * added is marked as a favourite (IsFavBook "1"); one added automatically is not.
     */
    public void addBookToShelf(BaseBook book, TypeOfAddBook type) {
        String now = String.valueOf(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("BookID", book.getId());
        values.put("BookName", book.getTitle());
        values.put("BookAuthor", book.getAuthor());
        values.put("BookIconPath", book.getImage_link());
        values.put("BookType", book.getBookType());
        values.put("ChapterID", book.getChapterID());
        values.put("ChapterName", book.getChapterName());
        values.put("URLID", book.getUrl_id());
        values.put("IsOver", book.getOver());
        values.put("IsAutoBuyNext", book.getIsAutoBuyNext());
        values.put("IsInShelf", "1");
        values.put("IsFavBook", type == TypeOfAddBook.Manual ? "1" : "0");
        values.put("BookAddTime", now);
        values.put("BookOpenTime", now);
        MainApplication.DataProvider.insertWithConflict("Book_Info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateBookAutoBuyStatus(int bookId, String bookType, String isAutoBuyNext) {
        ContentValues values = new ContentValues();
        values.put("IsAutoBuyNext", isAutoBuyNext);
        MainApplication.DataProvider.update("Book_Info", values, "BookID = ? AND BookType = ?",
                new String[]{String.valueOf(bookId), bookType});
    }
}
