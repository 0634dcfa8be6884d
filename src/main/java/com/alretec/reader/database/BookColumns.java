package com.alretec.reader.database;

/** Table and column names of the app's database (ReaderDbHelper). */
public class BookColumns {

    /** The left menu's and bookstore's entries, refreshed from the server. */
    public static final String TABLE_AUTO_MENU = "Auto_Menu";
    public static final String COLUMN_ORDER_NUM = "order_num";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_LINK = "link";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_DESC = "desc";
    public static final String COLUMN_PARAM = "param";
    public static final String COLUMN_REMIND = "remind";
    /** One reading tag per book, counted and pushed by BookTagManager. */
    public static final String TAG_TABLE = "Book_Tag";

    /** Published books' own data (prices among them), one row per book. */
    public static final String TABLE_NAME = "Tushu_Info";
    public static final String BOOK_ID = "BookID";
    public static final String VIP_PRICE = "vip_price";

    /** Books' catalogues: one row per chapter, told apart by BookID and BookType. */
    public static final String TABLE_CHAPTER_INFO = "Chapter_Info";
    public static final String CHAPTER_ID = "ChapterID";
    public static final String BOOK_TYPE = "BookType";
    public static final String CHAPTER_TITLE = "ChapterTitle";
    public static final String IS_VIP = "is_vip";
    public static final String UPDATE_TIME = "update_time";
    public static final String WORDS = "words";
    public static final String PRICE = "price";
    public static final String BUY = "buy";
    public static final String LEVEL = "level";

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
