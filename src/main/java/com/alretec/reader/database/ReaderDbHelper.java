/*
 * Opens the SQLite database "BookReader" and wraps it with helpers for raw SQL, single-statement
 * writes, queries and existence checks, and it builds or upgrades the schema. The constructor
 * opens the database at once, so onCreate or onUpgrade runs while the helper is being built, not
 * on first use. onCreate runs a semicolon-separated script from a string resource. onUpgrade
 * chooses migration steps from the old version number: it rebuilds tables by copying rows into a
 * new table, or it adds tables and columns. Each write helper (update, insert, replace, delete,
 * execSqlWithArgs, insertWithConflict) wraps its single statement in its own transaction.
 */
package com.alretec.reader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alretec.reader.database.BookColumns.RecentRecordColumns;
import com.alretec.reader.util.Logger;
import com.winter.reader.R;

public class ReaderDbHelper extends SQLiteOpenHelper {

    /**
     * Needed by onCreate to read the schema script from resources, so it must be set before the
     * database is first opened.
     */
    private final Context context;
    /**
     * Static, so it is shared by every instance: each two-argument construction overwrites it, and
     * later one-argument constructions reuse the last version given, or 1 if none was.
     */
    private static int databaseVersion = 1;
    private static final String TAG = "DataProvider";

    /**
     * The version passed to super decides whether SQLiteOpenHelper calls onCreate (no database
     * yet) or onUpgrade (stored version lower) when the database is opened.
     */
    public ReaderDbHelper(Context context, int databaseVersion) {
        super(context, DATABASE_NAME, null, databaseVersion);
        this.context = context;
        ReaderDbHelper.databaseVersion = databaseVersion;
        System.out.println("mDataBaseVersion:" + databaseVersion);
        // Opens the database eagerly, so any create or upgrade work and its failures happen inside
        // this constructor.
        this.getWritableDatabase();
    }

    /**
     * Uses the last version stored in the static field.
     */
    public ReaderDbHelper(Context context) {
        this(context, databaseVersion);
    }

    /**
     * Returns null when the database is not open; otherwise a cursor the caller must close. The
     * cast needs the default cursor factory, which this helper gets because it passes null as the
     * factory to super.
     */
    public SQLiteCursor rawQuery(String sql) {
        Logger.log("sql:" + sql);
        SQLiteCursor cur = null;
        SQLiteDatabase db = getReadableDatabase();
        if (db.isOpen()) {
            cur = (SQLiteCursor) db.rawQuery(sql, null);
        }
        return cur;
    }

    /**
     * Escapes LIKE wildcards with a backslash, for a pattern written with ESCAPE '\', and doubles
     * single quotes. "\" is replaced first so the backslashes added by later replacements are not
     * escaped again. For example, 50%_a'b becomes 50\%\_a''b. A null input gives null.
     */
    public String escapeLike(final String likeStr) {
        if (likeStr == null) {
            return null;
        }
        else {
            return likeStr.replace("\\", "\\\\").replace("_", "\\_").replace("%", "\\%").replace("\'", "''");
        }
    }

    /**
     * These three must be called as begin, then setTransactionSuccessful2 only if all work
     * succeeded, then endTransaction2 in a finally block; without the success call,
     * endTransaction2 rolls back everything done since begin.
     */
    public void beginTransaction2() {
        getReadableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful2() {
        getReadableDatabase().setTransactionSuccessful();
    }

    public void endTransaction2() {
        getReadableDatabase().endTransaction();
    }

    /**
     * Unlike the one-argument rawQuery, this binds args to the "?" placeholders in sql, and it
     * returns null for a null or empty sql without running anything.
     */
    public Cursor rawQuery(String sql, String[] args) {
        Cursor cur = null;
        SQLiteDatabase db = getReadableDatabase();
        if (TextUtils.isEmpty(sql))
            return null;
        cur = db.rawQuery(sql, args);
        return cur;
    }

    /**
     * Runs one statement with no bound arguments and no transaction of its own; execSQL does not
     * return query rows.
     */
    public void execSql(String sql) {
        Logger.debug(TAG, "sql:" + sql);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
    }

    /**
     * Returns the number of rows changed. If the statement throws, endTransaction runs without the
     * success mark, the change is rolled back and the exception reaches the caller, so -1 is never
     * returned.
     */
    public long update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        long row = -1;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            row = db.update(table, values, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return row;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert reports a failure; the transaction
     * commits in both cases.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        long row = -1;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            row = db.insert(table, nullColumnHack, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return row;
    }

    public SQLiteDatabase writableDb() {
        return getWritableDatabase();
    }

    public SQLiteDatabase readableDb() {
        return getReadableDatabase();
    }

    /**
     * A REPLACE deletes any row that clashes with the new values on a unique or primary key and
     * then inserts, so on a table with Unique(BookID), a second row with the same BookID takes the
     * place of the first one.
     */
    public long replace(String table, String nullColumnHack, ContentValues values) {
        long row = -1;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            row = db.replace(table, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return row;
    }

    /**
     * Binds args to the "?" placeholders in sql. On failure the statement is rolled back and the
     * exception reaches the caller.
     */
    public void execSqlWithArgs(String sql, Object[] args) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL(sql, args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the number of rows deleted; a null whereClause deletes every row of the table.
     */
    public long delete(String table, String whereClause, String[] whereArgs) {
        long row = -1;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            row = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return row;
    }

    /**
     * Uses the writable database, and the result is cast to SQLiteCursor just as in rawQuery. The
     * caller closes the cursor.
     */
    public SQLiteCursor query(String table, String[] columns, String selection, String[] selectionArgs,
                              String groupBy, String having, String orderBy) {
        SQLiteCursor cur = null;
        SQLiteDatabase db = getWritableDatabase();
        cur = (SQLiteCursor) db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        return cur;
    }

    /**
     * Splitting on ";" leaves a blank piece after the last statement, and those blank pieces are
     * skipped. A ";" inside a string literal in the script would split that statement in two.
     */
    private void executeStatements(SQLiteDatabase db, String[] statements) {
        for (String statement : statements) {
            if (statement.trim().length() > 0) {
                db.execSQL(statement);
            }
            Logger.debug(TAG, "sql" + statement);
        }
    }

    /**
     * Selects the column and sets isExist only when at least one row comes back, so an existing
     * column in an empty table gives false. A missing table or column makes the query throw, and
     * the catch turns that into false.
     */
    public boolean columnExists(String columnName, String tbName) {
        SQLiteCursor cur;
        boolean isExist = false;
        try {
            // The names are put into the SQL unquoted, so they must be plain identifiers.
            cur = rawQuery("select " + columnName + " from " + tbName);
            if (cur.moveToNext()) {
                isExist = true;
            }
            cur.close();
        } catch (Exception e) {
            // 列或表不存在
        }
        return isExist;
    }

    /**
     * 判断表时候否已经存在
     *
     * @param table
     * @return
     */
    public boolean tableExists(final String table) {
        // Counts sqlite_master rows of type 'table' with the trimmed name, bound as an argument. A
        // null name, or any error that is caught, gives false.
        boolean isExist = false;
        Cursor cur = null;
        if (table != null)
            try {
                cur = rawQuery("select count(*) " + " from  Sqlite_master  where type ='table' and name =? ",
                        new String[]{table.trim()});
                while (cur.moveToNext()) {
                    if (cur.getInt(0) > 0)
                        isExist = true;
                }
                cur.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return isExist;
    }

    /**
     * Passed to super, so this is the database file name under the app's databases directory.
     */
    public static final String DATABASE_NAME = "BookReader";

    /**
     * Runs once, when no database file exists, during the constructor's getWritableDatabase call.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("dp:oncreate");
        // The resource holds the whole schema as one string, with ";" between statements.
        final String[] statements = context.getString(R.string.dw).split(";");
        // All statements run in one transaction: an SQLException rolls back every table already
        // made, and it is logged, not thrown.
        db.beginTransaction();
        try {
            executeStatements(db, statements);
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Logger.error("Error creating tables and debug data", ex.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Each "if" below is independent and checked in order, so one call applies every step after
     * oldVersion. For example, oldVersion 3 rebuilds Book_Info and Chapter_Info, creates
     * Tushu_Info and Book_Group_Info, then the recommend and tag tables, skips the vip_price
     * column, and creates the recent-record table, the version 9 tables and their column, and the
     * level column.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.warn("DBLOG", "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        System.out.println("Upgrading database from version " + oldVersion + " to " + newVersion);

        // Versions 1 to 3 also rebuild Chapter_Info and create Tushu_Info; version 4 already has
        // both, so it only rebuilds Book_Info and adds the group table.
        if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3) {
            // migrate upgrade
            migrateBookInfoTable(db, oldVersion, newVersion);
            migrateChapterInfoTable(db, oldVersion, newVersion);
            createTushuInfoTable(db, oldVersion, newVersion);

            createGroupInfoTable(db, oldVersion, newVersion);
        }
        else if (oldVersion == 4) {
            migrateBookInfoTable(db, oldVersion, newVersion);
            createGroupInfoTable(db, oldVersion, newVersion);
        }

        // Version 4 passes the check below, so it adds the recommend and tag tables after its own
        // branch.
        if (oldVersion < 6) {
            createRecommendTable(db, oldVersion, newVersion);
            createTagTable(db, oldVersion, newVersion);
        }

        // Begins at version 4 because a Tushu_Info created by createTushuInfoTable for versions 1
        // to 3 already has vip_price, and adding it a second time would fail.
        if (oldVersion > 3 && oldVersion < 7) {
            addTushuVipPriceColumn(db, oldVersion, newVersion);
        }

        // This must come before the version 9 block, since addChapterColumn alters the table
        // created here.
        if (oldVersion < 8) {
            createChapterTable(db, oldVersion, newVersion);
        }

        if(oldVersion < 9) {
            migrateVersion9A(db, oldVersion, newVersion);
            migrateVersion9B(db, oldVersion, newVersion);
            migrateVersion9C(db, oldVersion, newVersion);

            addChapterColumn(db, oldVersion, newVersion);
        }

        // Also true for oldVersion 10, but addChapterLevelColumn checks below 10 itself and does
        // nothing for it.
        if (oldVersion <= 10) {
            addChapterLevelColumn(db, oldVersion, newVersion);
        }
    }


    /**
     * 创建分组表
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    private void createGroupInfoTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The statement runs outside any transaction of its own. A failure is logged and not
        // thrown, so onUpgrade goes on to its next step.
        final String sql;
        try {
            if (oldVersion < 5) {
                sql = "CREATE TABLE Book_Group_Info(id integer not null primary key,G_ID int,Group_Name varchar(32))";
                db.execSQL(sql);
                Logger.debug("DBLOG", "sql" + sql);
            }
        } catch (SQLException ex) {
            Logger.error("Error creating tables and debug data", ex.toString());
        }
    }

    /**
     * 创建图书信息表
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    private void createTushuInfoTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        final String sql;
        try {
            // Only versions before 4 reach this; Unique(BookID) keeps one row per book.
            if (oldVersion < 4) {
                sql = "CREATE TABLE Tushu_Info (id integer not null primary key , BookID int,price_ebook float,"
                        + "price float,publish_company varchar(32),publish_date varchar(32),isbn varchar(32),has_buy int,has_chapter int,"
                        + "translator varchar (32),currency int,vip_price int,Unique(BookID))";
                db.execSQL(sql);
                Logger.debug("DBLOG", "sql" + sql);
            }
        } catch (SQLException ex) {
            Logger.error("Error creating tables and debug data", ex.toString());
        }
    }


    /**
     * Public and checks the version itself, so it is a no-op from version 6 up, whoever calls it.
     */
    public void createRecommendTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        final String sql;
        if (oldVersion < 6) {
            sql = "CREATE TABLE " + BookColumns.TABLE_AUTO_MENU
                    + "(id integer not null primary key , order_num varchar(8), "
                    + "title varchar(64), type varchar(2), link varchar(128), image varchar(128), "
                    + "desc varchar(128), param varchar(2), remind varchar(2) )";
            try {
                db.execSQL(sql);
                Logger.debug("DBLOG", "sql" + sql);
            } catch (SQLException e) {
                Logger.error("Error creating tables and debug data", e.toString());
            }
        }
    }

    /**
     * Unique(BookID) keeps at most one row per book id in this table.
     */
    public void createChapterTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        final String sql;
        if (oldVersion < 8) {
            sql = "CREATE TABLE " + RecentRecordColumns.TABLE_NAME
                    + "(id integer not null primary key , "
                    + "ChapterID varchar(20), "
                    + "BookID int, "
                    + "Title varchar(32), "
                    + "Modified varchar(32), "
                    + "UrlID int, "
                    + "ImageLink varchar(32), "
                    + "Chapter varchar(32), "
                    + "AddTime varchar(32), "
                    + "Author varchar(32), "
                    + "Over varchar(32)"
                    + ",Unique(BookID))";
            try {
                db.execSQL(sql);
                Logger.debug("DBLOG", "sql" + sql);
            } catch (SQLException e) {
                Logger.error("Error creating tables and debug data", e.toString());
            }
        }
    }

    /**
     * Each of these three delegates table creation to its DAO, only for versions before 9.
     */
    public void migrateVersion9A(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 9) {
            ComicChapterDao.createTable(db);
        }
    }

    public void migrateVersion9B(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 9) {
            ComicPageDao.createTable(db);
        }
    }

    public void migrateVersion9C(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 9) {
            ReadingRecordDao.createTable(db);
        }
    }

    /**
     * 创建书籍标签表
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    public void createTagTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        final String sql;
        if (oldVersion < 6) {
            // book_type defaults to "0", and the unique pair lets a book id have one tag row for
            // each book_type.
            sql = "CREATE TABLE " + BookColumns.TAG_TABLE
                    + "(id integer not null primary key , book_id int,"
                    + "book_type varchar(2) default \"0\",tag varchar(32)"
                    + ",Unique(book_id, book_type))";
            try {
                db.execSQL(sql);
                Logger.debug("DBLOG", "sql" + sql);
            } catch (SQLException ex) {
                Logger.error("Error creating tables and debug data", ex.toString());
            }
        }
    }

    /**
     * 重建章节信息表并迁移旧数据
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    private void migrateChapterInfoTable(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Rebuilds Chapter_Info inside one transaction. The new table adds buy and BookType, which
        // are not copied: buy stays NULL and BookType takes its default "0".
        if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3) {
            String sql = "CREATE TABLE " + "Chapter_Info_new"
                    + " (id integer not null primary key ,"
                    + "ChapterID varchar(20) ,"
                    + "BookID int , ChapterTitle"
                    + " varchar(32), is_vip int , "
                    + "update_time int,"
                    + "words int,"
                    + "price int,  "
                    + "MaxBookProgress int,"
                    + "buy int,"
                    + "index_id int, "
                    + "BookType varchar(2) default \"0\")";


            db.beginTransaction();
            try {
                db.execSQL(sql);
                Logger.debug("DBLOG", "sql" + sql);
                // The column lists match one to one, so each old value goes to the column of the
                // same name; the old id is not copied and each row gets a new one.
                sql = "insert into  " + "Chapter_Info_new" + " ( "
                        + "ChapterID, BookID, ChapterTitle, is_vip, update_time, words, price, MaxBookProgress, index_id"
                        + " )  select "
                        + "ChapterID, BookID, ChapterTitle, is_vip, update_time, words, price, MaxBookProgress, index_id"
                        + " from " + "Chapter_Info";
                db.execSQL(sql);
                Logger.debug("DBLOG", "sql" + sql);
                // The drop and rename follow the copy in the same transaction, so if the copy
                // fails, the old table is kept and the new one is rolled back.
                sql = "drop table if exists " + "Chapter_Info";
                db.execSQL(sql);
                Logger.debug("DBLOG", "drop table if exists" + "Chapter_Info");
                sql = "alter table " + "Chapter_Info_new" + " rename to "
                        + "Chapter_Info";
                db.execSQL(sql);
                Logger.debug("DBLOG", "rename to newTable" + "Chapter_Info_new");
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                Logger.error("Error creating tables and debug data", e.toString());
            } finally {
                db.endTransaction();
            }
        }
    }


    /**
     * 为章节信息表添加level字段
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    private void addChapterLevelColumn(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only for oldVersion below 10; level defaults to 0 for existing rows.
        if (oldVersion < 10) {
            final String sql;
            db.beginTransaction();
            try {
                sql = "ALTER TABLE Chapter_Info add level int default 0";
                db.execSQL(sql);
                Logger.debug("DBLOG", "sql" + sql);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 重建书架表并迁移旧数据
     */
    private void migrateBookInfoTable(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Applies to versions 1 to 4. Rows are copied into a new table with Unique(BookID,
        // BookType), which replaces the old one. The insert column list (fields1) and the select
        // list (fields2) must line up column by column.
        if (oldVersion < 5) {

            String sql = "CREATE TABLE " + "Book_Info_new"
                    + " (id integer not null primary key ,"
                    + "BookID int,"
                    + "BookName varchar(32),"
                    + "BookAuthor varchar(32),"
                    + "BookPath varchar(32),"
                    + "BookAddTime varchar(32),"
                    + "BookOpenTime varchar(32),"
                    + "BookCategoryID int ,"
                    + "BookCategoryName varchar(64),"
                    + "BookSize varchar(16),"
                    + "BookProgress int,"
                    + "BookCurrentChapter varchar(64),"
                    + "BookCurrentChapterID int ,"
                    + "URLID int,"
                    + "BookIconPath varchar(32),"
                    + "BookType varchar(2) default \"0\","
                    + "IsFavBook varchar(2),"
                    + "IsOver varchar(2) default \"0\","
                    + "IsUpdate varchar(2),"
                    + "IsInShelf varchar(2) default \"0\","
                    + "IsAutoBuyNext varchar(2) default \"0\","
                    + "IsNew int, "
                    + "LastChapter varchar(32),"
                    + "ChapterID varchar(20),"
                    + "LastChapterID varchar(20), "
                    + "NextChapterID varchar(20),PassID int, "
                    + "ChapterName varchar(50),"
                    + "IsHome varchar(2) default \"1\","
                    + "GroupID int,"
                    + "Unique(BookID, BookType))";
            db.beginTransaction();
            try {
                db.execSQL(sql);
                Logger.debug("DBLOG", "sql" + sql);

                // For versions 1 and 2 these lists leave out BookType and IsHome, so copied rows
                // take the defaults "0" and "1".
                String fields1 = "BookID, BookName, BookAuthor, BookPath, BookAddTime, BookOpenTime, "
                        + "BookCategoryID, BookCategoryName, BookSize, BookProgress,BookCurrentChapter,"
                        + "BookCurrentChapterID ,URLID,BookIconPath,IsFavBook,IsOver,IsUpdate,IsInShelf,"
                        + "IsAutoBuyNext,IsNew, LastChapter,ChapterID,LastChapterID, NextChapterID,PassID, ChapterName";
                String fields2;

                // Version 3 stored IsLocalBook: it sits in the same position in fields2 as
                // BookType does in fields1, so its value is copied into BookType.
                if (oldVersion == 3) {
                    // 旧版本的IsLocalBook迁移为BookType
                    fields2 = "BookID, BookName, BookAuthor, BookPath, BookAddTime, BookOpenTime, "
                            + "BookCategoryID, BookCategoryName, BookSize, BookProgress,BookCurrentChapter,"
                            + "BookCurrentChapterID ,URLID,BookIconPath,IsLocalBook,IsFavBook,IsOver,IsUpdate,"
                            + "IsInShelf,IsAutoBuyNext,IsNew, LastChapter,ChapterID,LastChapterID, NextChapterID,"
                            + "PassID, ChapterName,IsHome";
                    fields1 = "BookID, BookName, BookAuthor, BookPath, BookAddTime, BookOpenTime, "
                            + "BookCategoryID, BookCategoryName, BookSize, BookProgress,BookCurrentChapter,"
                            + "BookCurrentChapterID ,URLID,BookIconPath,BookType,IsFavBook,IsOver,IsUpdate,"
                            + "IsInShelf,IsAutoBuyNext,IsNew, LastChapter,ChapterID,LastChapterID, NextChapterID,"
                            + "PassID, ChapterName,IsHome";
                }
                else if (oldVersion == 4) {
                    // Version 4 already has the new columns, so both lists are the same.
                    fields1 = "BookID, BookName, BookAuthor, BookPath, BookAddTime, BookOpenTime, "
                            + "BookCategoryID, BookCategoryName, BookSize, BookProgress,BookCurrentChapter,"
                            + "BookCurrentChapterID ,URLID,BookIconPath,BookType,IsFavBook,IsOver,IsUpdate,"
                            + "IsInShelf,IsAutoBuyNext,IsNew, LastChapter,ChapterID,LastChapterID, NextChapterID,"
                            + "PassID, ChapterName,IsHome";
                    fields2 = "BookID, BookName, BookAuthor, BookPath, BookAddTime, BookOpenTime, "
                            + "BookCategoryID, BookCategoryName, BookSize, BookProgress,BookCurrentChapter,"
                            + "BookCurrentChapterID ,URLID,BookIconPath,BookType,IsFavBook,IsOver,IsUpdate,"
                            + "IsInShelf,IsAutoBuyNext,IsNew, LastChapter,ChapterID,LastChapterID, NextChapterID,"
                            + "PassID, ChapterName,IsHome";
                }
                else {
                    // Used for versions 1 and 2.
                    fields2 = "BookID, BookName, BookAuthor, BookPath, BookAddTime, BookOpenTime, "
                            + "BookCategoryID, BookCategoryName, BookSize, BookProgress,BookCurrentChapter,"
                            + "BookCurrentChapterID ,URLID,BookIconPath,IsFavBook,IsOver,IsUpdate,IsInShelf,"
                            + "IsAutoBuyNext,IsNew, LastChapter,ChapterID,LastChapterID, NextChapterID,PassID, ChapterName";
                }


                // For example, with oldVersion 3 the fifteenth select column, IsLocalBook, goes
                // into the fifteenth insert column, BookType.
                sql = "insert into  Book_Info_new ( "
                        + fields1 + " )  select " + fields2 + " from Book_Info";
                db.execSQL(sql);
                Logger.debug("DBLOG", "sql" + sql);

                sql = "drop table if exists " + "Book_Info";
                db.execSQL(sql);
                Logger.debug("DBLOG", "drop table if exists" + "Book_Info");

                sql = "alter table " + "Book_Info_new"
                        + " rename to " + "Book_Info";
                db.execSQL(sql);
                // A row copied with a NULL IsLocalBook would have a NULL BookType, so this sets it
                // to '0'.
                sql = "update " + "Book_Info" + " SET BookType = '0' where BookType IS NULL";
                db.execSQL(sql);
                Logger.debug("DBLOG", "rename to newTable" + "Book_Info_new");
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 为图书信息表添加新字段---vip_price
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    private void addTushuVipPriceColumn(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The same version range as in onUpgrade, so calling it on its own is also limited to
        // versions 4 to 6.
        if (oldVersion > 3 && oldVersion < 7) {
            final String sql;
            db.beginTransaction();
            try {
                sql = "ALTER TABLE Tushu_Info add vip_price int default 0";
                db.execSQL(sql);
                Logger.debug("DBLOG", "sql" + sql);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        }
    }

    /**
     * 为章节表添加新字段
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    private void addChapterColumn(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Adds the book type column, default "0", to the table that createChapterTable makes;
        // onUpgrade creates that table first in the same call when needed.
        if (oldVersion < 9) {
            final String sql = "ALTER TABLE " + RecentRecordColumns.TABLE_NAME + " add "
                    + RecentRecordColumns.BOOK_TYPE + " varchar(2) default \"0\"";
            db.beginTransaction();
            try {
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        }
    }

    /**
     * conflictAlgorithm is one of SQLiteDatabase's CONFLICT_ constants, which chooses what happens
     * on a unique key clash. The new row id that insertWithOnConflict returns is discarded.
     */
    public void insertWithConflict(String table, String nullColumnHack, ContentValues contentValues, int conflictAlgorithm) {
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
            db.insertWithOnConflict(table, nullColumnHack, contentValues, conflictAlgorithm);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }
}
