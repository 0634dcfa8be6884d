package com.alretec.reader.models;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.ShelfInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The shelf: the books of the Book_Info table. */
public class BookInfoMod {

    private static BookInfoMod instance;
    private static final String KEY_BOOK_STATISTICS = "book_statistics";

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

    /** Puts each book on the shelf as one the reader chose (see addBookToShelf(BaseBook, TypeOfAddBook)). */
    public void addBookToShelf(List<BaseBook> books) {
        for (BaseBook book : books) {
            if (book != null) {
                addBookToShelf(book, TypeOfAddBook.Manual);
            }
        }
    }

    /** The books on the shelf, one cell each, the last opened first. */
    public ArrayList<ShelfInfo> getShelfInfos() {
        ArrayList<ShelfInfo> infos = new ArrayList<ShelfInfo>();
        for (BaseBook book : queryBooks("IsInShelf = ?", new String[]{"1"})) {
            infos.add(new ShelfInfo(book));
        }
        return infos;
    }

    /** The shelf books whose next chapters are bought automatically. */
    public ArrayList<BaseBook> getAutoBuyBooks() {
        return queryBooks("IsInShelf = ? AND IsAutoBuyNext = ?", new String[]{"1", "1"});
    }

    /**
     * Keeps the cloud shelf's statistics marks (book id -> mark), added to those kept before; the
     * Book_Info table has no column for them.
     */
    public void updateBookStatistics(JSONObject statistics) {
        SharedPreferences prefs = MainApplication.getSharePrefer();
        JSONObject kept;
        try {
            kept = new JSONObject(prefs.getString(KEY_BOOK_STATISTICS, "{}"));
            Iterator<String> keys = statistics.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                kept.put(key, statistics.get(key));
            }
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(KEY_BOOK_STATISTICS, kept.toString()).apply();
    }

    private ArrayList<BaseBook> queryBooks(String selection, String[] args) {
        ArrayList<BaseBook> books = new ArrayList<BaseBook>();
        Cursor cursor = MainApplication.DataProvider.rawQuery("SELECT BookID, BookName, BookAuthor, BookIconPath,"
                + " BookType, ChapterID, ChapterName, IsOver, IsAutoBuyNext FROM Book_Info WHERE " + selection
                + " ORDER BY BookOpenTime DESC", args);
        if (cursor == null) {
            return books;
        }
        try {
            while (cursor.moveToNext()) {
                BaseBook book = new BaseBook();
                book.setId(cursor.getInt(0));
                book.setTitle(cursor.getString(1));
                book.setAuthor(cursor.getString(2));
                book.setImage_link(cursor.getString(3));
                book.setBookType(cursor.getString(4));
                book.setChapterID(cursor.getString(5));
                book.setChapterName(cursor.getString(6));
                book.setOver(cursor.getString(7));
                book.setIsAutoBuyNext(cursor.getString(8));
                books.add(book);
            }
        } finally {
            cursor.close();
        }
        return books;
    }
}
