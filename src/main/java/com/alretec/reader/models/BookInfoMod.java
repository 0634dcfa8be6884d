package com.alretec.reader.models;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.BookGroup;
import com.alretec.reader.entities.ShelfInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
        return hasBook("BookID = ? AND BookType = ?", new String[]{bookId, bookType});
    }

    /** Whether Book_Info has a row that matches selection with these args. */
    private boolean hasBook(String selection, String[] args) {
        Cursor cursor = MainApplication.DataProvider.rawQuery(
                "SELECT BookID FROM Book_Info WHERE " + selection + " LIMIT 1", args);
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
        boolean onShelf = isOnShelf(book);
        if (type == TypeOfAddBook.Manual || !onShelf) {
            values.put("IsFavBook", type == TypeOfAddBook.Manual ? "1" : "0");
        }
        values.put("GroupID", groupIdOf(book));
        if (!onShelf) {
            values.put("BookAddTime", now);
        }
        values.put("BookOpenTime", now);
        if (onShelf) {
            MainApplication.DataProvider.update("Book_Info", values, "BookID = ? AND BookType = ?",
                    new String[]{String.valueOf(book.getId()), book.getBookType()});
        } else {
            MainApplication.DataProvider.insertWithConflict("Book_Info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    private boolean isOnShelf(BaseBook book) {
        return hasBook("BookID = ? AND BookType = ? AND IsInShelf = ?",
                new String[]{String.valueOf(book.getId()), book.getBookType(), "1"});
    }

    public void updateBookAutoBuyStatus(int bookId, String bookType, String isAutoBuyNext) {
        ContentValues values = new ContentValues();
        values.put("IsAutoBuyNext", isAutoBuyNext);
        MainApplication.DataProvider.update("Book_Info", values, "BookID = ? AND BookType = ?",
                new String[]{String.valueOf(bookId), bookType});
    }

    /** Marks the shelf's book of that id and type as opened at openTime (milliseconds, as text). */
    public void updateBookOpenTimeToDB(int bookId, String bookType, String openTime) {
        ContentValues values = new ContentValues();
        values.put("BookOpenTime", openTime);
        MainApplication.DataProvider.update("Book_Info", values, "BookID = ? AND BookType = ?",
                new String[]{String.valueOf(bookId), bookType});
    }

    /** Keeps chapterId as the chapter the shelf's book of that id and type was last read at. */
    public void updateBookChapterToDB(int bookId, String bookType, String chapterId) {
        ContentValues values = new ContentValues();
        values.put("ChapterID", chapterId);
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

    /**
     * The shelf's cells: each group of books as one cell, each other book as one; in the order the
     * reader dragged them to, those not placed yet first, the last opened first.
     */
    public ArrayList<ShelfInfo> getShelfInfos() {
        return arrangeShelf(queryBooks("IsInShelf = ?", new String[]{"1"}));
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

    /** The shelf's book of that id and type, or null. */
    public BaseBook getBookInfo(int bookId, String bookType) {
        Cursor cursor = MainApplication.DataProvider.rawQuery("SELECT BookID, BookName, BookAuthor, BookIconPath,"
                + " BookType, ChapterID, ChapterName, IsOver, IsAutoBuyNext, URLID, BookAddTime, BookOpenTime"
                + " FROM Book_Info WHERE BookID = ? AND BookType = ? LIMIT 1",
                new String[]{String.valueOf(bookId), bookType});
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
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
            book.setUrl_id(cursor.getInt(9));
            book.setAddTime(cursor.getString(10));
            book.setOpenTime(cursor.getString(11));
            return book;
        } finally {
            cursor.close();
        }
    }

    /** 1 when a book with this url id (the id the web pages know books by) is on the shelf, else 0. */
    public int isExistsInShelf(int urlId) {
        return hasBook("URLID = ? AND IsInShelf = ?", new String[]{String.valueOf(urlId), "1"}) ? 1 : 0;
    }

    private static final String KEY_SHELF_ADS_MODIFIED = "book_shelf_ad_modified";

    /**
     * The "modified" mark of the shelf ads last loaded, sent with the next ad request so the server
     * answers only a change; "" (as after a login) asks for the ads afresh.
     */
    public String getBookShelfADModified() {
        return MainApplication.getSharePrefer().getString(KEY_SHELF_ADS_MODIFIED, "");
    }

    public void saveBookShelfADModified(String modified) {
        MainApplication.getSharePrefer().edit().putString(KEY_SHELF_ADS_MODIFIED, modified).apply();
    }

    private static final String KEY_SHELF_ADS = "book_shelf_ads";

    /** The ads the shelf shows above its books (the check-in banner among them), as a JSON array. */
    public JSONArray getBookShelfADs() {
        try {
            return new JSONArray(MainApplication.getSharePrefer().getString(KEY_SHELF_ADS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public void saveBookShelfADs(JSONArray ads) {
        MainApplication.getSharePrefer().edit().putString(KEY_SHELF_ADS, ads.toString()).apply();
    }

    /** Whether the shelf shows any ad. */
    public boolean getBookShelfADDisplay() {
        return getBookShelfADs().length() > 0;
    }

    /** Takes these ads off the shelf. */
    public void removeBookShelfAD(JSONArray ads) {
        JSONArray kept = new JSONArray();
        JSONArray shown = getBookShelfADs();
        for (int i = 0; i < shown.length(); i++) {
            Object ad = shown.opt(i);
            boolean removed = false;
            for (int j = 0; ads != null && j < ads.length(); j++) {
                if (String.valueOf(ad).equals(String.valueOf(ads.opt(j)))) {
                    removed = true;
                    break;
                }
            }
            if (!removed) {
                kept.put(ad);
            }
        }
        MainApplication.getSharePrefer().edit().putString(KEY_SHELF_ADS, kept.toString()).apply();
    }

    private static final String KEY_SHELF_ORDER = "shelf_order";

    /**
     * Drops the book of cell from onto the book of cell to: the two go into a new group, which takes
     * the place of cell to. Returns the shelf's cells afterwards.
     */
    public ArrayList<ShelfInfo> moveToGroup(int from, int to) {
        ArrayList<ShelfInfo> cells = getShelfInfos();
        if (from == to || from < 0 || to < 0 || from >= cells.size() || to >= cells.size()
                || cells.get(from).getType() != ShelfInfo.TYPE_BOOK || cells.get(to).getType() != ShelfInfo.TYPE_BOOK) {
            return cells;
        }
        int groupId = createGroup(null);
        BookGroup group = new BookGroup(groupId, null);
        group.getBooks().add(cells.get(to).getBook());
        group.getBooks().add(cells.get(from).getBook());
        for (BaseBook book : group.getBooks()) {
            setGroupId(book, groupId);
        }
        cells.set(to, new ShelfInfo(group));
        cells.remove(from);
        saveShelfOrder(cells);
        return getShelfInfos();
    }

    /** Puts the book of cell from last into the group of that id. Returns the shelf's cells afterwards. */
    public ArrayList<ShelfInfo> moveBookToGroup(int from, int groupId) {
        ArrayList<ShelfInfo> cells = getShelfInfos();
        if (from < 0 || from >= cells.size() || cells.get(from).getType() != ShelfInfo.TYPE_BOOK) {
            return cells;
        }
        List<BaseBook> books = new ArrayList<BaseBook>();
        books.add(cells.get(from).getBook());
        moveBooksToGroup(books, groupId);
        return getShelfInfos();
    }

    /**
     * Puts the books last into the group of that id, or (groupId 0) into a new group. Returns the
     * group's id.
     */
    public int moveBooksToGroup(List<BaseBook> books, int groupId) {
        if (groupId <= 0) {
            groupId = createGroup(null);
        }
        ArrayList<ShelfInfo> cells = getShelfInfos();
        BookGroup group = null;
        for (ShelfInfo cell : cells) {
            if (cell.getType() == ShelfInfo.TYPE_GROUP && cell.getGroup().getId() == groupId) {
                group = cell.getGroup();
            }
        }
        if (group == null) {
            group = new BookGroup(groupId, null);
            cells.add(0, new ShelfInfo(group));
        }
        for (BaseBook book : books) {
            setGroupId(book, groupId);
            group.getBooks().add(book);
        }
        saveShelfOrder(cells);
        return groupId;
    }

    /**
     * The group of that id now holds exactly these books, in this order: books left out go back
     * onto the shelf as cells of their own.
     */
    public void saveGroupBooks(int groupId, List<BaseBook> books) {
        MainApplication.DataProvider.execSqlWithArgs("UPDATE Book_Info SET GroupID = 0 WHERE GroupID = ?",
                new Object[]{groupId});
        for (BaseBook book : books) {
            setGroupId(book, groupId);
        }
        ArrayList<ShelfInfo> cells = getShelfInfos();
        for (ShelfInfo cell : cells) {
            if (cell.getType() == ShelfInfo.TYPE_GROUP && cell.getGroup().getId() == groupId) {
                cell.getGroup().setBooks(new ArrayList<BaseBook>(books));
            }
        }
        saveShelfOrder(cells);
    }

    /** Makes a group; a null or empty name names it "分组" and its number. Returns its id (G_ID). */
    public int createGroup(String name) {
        int groupId = 1;
        Cursor cursor = MainApplication.DataProvider.rawQuery("SELECT MAX(G_ID) FROM Book_Group_Info", null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    groupId = cursor.getInt(0) + 1;
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put("G_ID", groupId);
        values.put("Group_Name", name == null || name.trim().length() == 0 ? "分组" + groupId : name.trim());
        MainApplication.DataProvider.insert("Book_Group_Info", null, values);
        return groupId;
    }

    public void renameGroup(int groupId, String name) {
        ContentValues values = new ContentValues();
        values.put("Group_Name", name);
        MainApplication.DataProvider.update("Book_Group_Info", values, "G_ID = ?", new String[]{String.valueOf(groupId)});
    }

    /** Takes the books off the shelf (and out of their groups); their rows stay for the reading records. */
    public void removeBooksFromShelf(List<BaseBook> books) {
        for (BaseBook book : books) {
            MainApplication.DataProvider.execSqlWithArgs(
                    "UPDATE Book_Info SET IsInShelf = '0', GroupID = 0 WHERE BookID = ? AND BookType = ?",
                    new Object[]{book.getId(), book.getBookType()});
        }
    }

    /**
     * Keeps the order of these cells, the order getShelfInfos gives them in: the key of each cell,
     * a group's books after the group's own key.
     */
    public void saveShelfOrder(List<ShelfInfo> cells) {
        JSONArray keys = new JSONArray();
        for (ShelfInfo cell : cells) {
            if (cell.getType() == ShelfInfo.TYPE_GROUP) {
                keys.put("g" + cell.getGroup().getId());
                for (BaseBook book : cell.getGroup().getBooks()) {
                    keys.put(orderKey(book));
                }
            } else {
                keys.put(orderKey(cell.getBook()));
            }
        }
        MainApplication.getSharePrefer().edit().putString(KEY_SHELF_ORDER, keys.toString()).apply();
    }

    private static String orderKey(BaseBook book) {
        return "b" + book.getBookType() + "_" + book.getId();
    }

    private void setGroupId(BaseBook book, int groupId) {
        MainApplication.DataProvider.execSqlWithArgs("UPDATE Book_Info SET GroupID = ? WHERE BookID = ? AND BookType = ?",
                new Object[]{groupId, book.getId(), book.getBookType()});
    }

    /** The group (G_ID) of the shelf book, 0 for none. */
    private int groupIdOf(BaseBook book) {
        Cursor cursor = MainApplication.DataProvider.rawQuery(
                "SELECT GroupID FROM Book_Info WHERE BookID = ? AND BookType = ? AND IsInShelf = ? LIMIT 1",
                new String[]{String.valueOf(book.getId()), book.getBookType(), "1"});
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The shelf's cells from its books (the last opened first): the books of a group go into the
     * group's cell. Cells and a group's books then take the kept order; those not in it yet come
     * first, still the last opened first.
     */
    private ArrayList<ShelfInfo> arrangeShelf(List<BaseBook> books) {
        Map<Integer, BookGroup> groups = new HashMap<Integer, BookGroup>();
        Cursor cursor = MainApplication.DataProvider.rawQuery("SELECT G_ID, Group_Name FROM Book_Group_Info", null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    groups.put(cursor.getInt(0), new BookGroup(cursor.getInt(0), cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
        }
        Map<String, Integer> groupOf = new HashMap<String, Integer>();
        cursor = MainApplication.DataProvider.rawQuery(
                "SELECT BookID, BookType, GroupID FROM Book_Info WHERE IsInShelf = ? AND GroupID > 0", new String[]{"1"});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    groupOf.put("b" + cursor.getString(1) + "_" + cursor.getInt(0), cursor.getInt(2));
                }
            } finally {
                cursor.close();
            }
        }
        final Map<String, Integer> order = new HashMap<String, Integer>();
        try {
            JSONArray keys = new JSONArray(MainApplication.getSharePrefer().getString(KEY_SHELF_ORDER, "[]"));
            for (int i = 0; i < keys.length(); i++) {
                order.put(keys.getString(i), i);
            }
        } catch (JSONException e) {
            order.clear();
        }
        ArrayList<ShelfInfo> cells = new ArrayList<ShelfInfo>();
        for (BaseBook book : books) {
            Integer groupId = groupOf.get(orderKey(book));
            BookGroup group = groupId == null ? null : groups.get(groupId);
            if (group == null) {
                cells.add(new ShelfInfo(book));
            } else {
                if (group.getBooks().isEmpty()) {
                    cells.add(new ShelfInfo(group));
                }
                group.getBooks().add(book);
            }
        }
        for (BookGroup group : groups.values()) {
            Collections.sort(group.getBooks(), new Comparator<BaseBook>() {
                @Override
                public int compare(BaseBook a, BaseBook b) {
                    return place(order, orderKey(a)) - place(order, orderKey(b));
                }
            });
        }
        Collections.sort(cells, new Comparator<ShelfInfo>() {
            @Override
            public int compare(ShelfInfo a, ShelfInfo b) {
                return place(order, cellKey(a)) - place(order, cellKey(b));
            }
        });
        return cells;
    }

    private static String cellKey(ShelfInfo cell) {
        return cell.getType() == ShelfInfo.TYPE_GROUP ? "g" + cell.getGroup().getId() : orderKey(cell.getBook());
    }

    private static int place(Map<String, Integer> order, String key) {
        Integer place = order.get(key);
        return place == null ? -1 : place;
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
