package com.alretec.reader.database;

/** Table and column names of the app's database (ReaderDbHelper). */
public class BookColumns {

    /** The left menu's and bookstore's entries, refreshed from the server. */
    public static final String TABLE_AUTO_MENU = "Auto_Menu";
    /** One reading tag per book, counted and pushed by BookTagManager. */
    public static final String TAG_TABLE = "Book_Tag";

    /** Recent reading: one row per book id and type. */
    public interface RecentRecordColumns {
        String TABLE_NAME = "Recent_Record";
        String CHAPTER_ID = "ChapterID";
        String BOOK_ID = "BookID";
        String BOOK_TYPE = "bookType";
        String TITLE = "Title";
        String MODIFIED = "Modified";
        String URL_ID = "UrlID";
        String IMAGE_LINK = "ImageLink";
        String CHAPTER = "Chapter";
        String ADD_TIME = "AddTime";
        String AUTHOR = "Author";
        String OVER = "Over";
    }
}
