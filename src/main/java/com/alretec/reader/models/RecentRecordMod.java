/*
 * Keeps the local Recent_Record table of recently read books and sends sync requests to the
 * server's history endpoints. The network methods only build a request and hand it to EasyHttp,
 * with a callback built on the caller's Handler. When the network is down, that Handler gets an
 * empty message 0 instead. Row writes all go through insertOrUpdateRecentRecord(RecentEntity),
 * which the single and batch entry points wrap in a transaction on a TaskRunner thread. Updates
 * and deletes also run on TaskRunner, so they finish after the call returns. Loaders read
 * synchronously, newest AddTime first, and flag each row by whether BookInfoMod finds the book on
 * the shelf.
 */
package com.alretec.reader.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.text.TextUtils;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.callback.RecentClearCallback;
import com.alretec.reader.callback.RecentDiffCallback;
import com.alretec.reader.callback.RecentUploadCallback;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.RecentEntity;
import com.alretec.reader.entities.RecentRecord;
import com.alretec.reader.util.BookConverter;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.TaskRunner;
import com.km.easyhttp.EasyHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import static com.alretec.reader.database.BookColumns.RecentRecordColumns.*;

public class RecentRecordMod {
    public static RecentRecordMod instance = null;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static RecentRecordMod getInstance() {
        if (instance == null) {
            instance = new RecentRecordMod();
        }
        return instance;
    }

    private RecentRecordMod() {
    }

    /**
     * Uploads a JSON string of records to history/upload. A null or empty string sends nothing and
     * sends no Handler message. A JSONException while building the request is only printed, so the
     * Handler then gets no message either.
     */
    public void upLoadRecentRecordDatas(String jsonStr, final Handler recentUploadHandler) {
        if (!TextUtils.isEmpty(jsonStr)) {
            if (NetworkUtils.isNetworkAvailable()) {
                try {
                    EasyHttp.request(ApiParams.buildControllerUrl("history", "upload"), ApiParams.buildHistoryRequest(jsonStr), new RecentUploadCallback(recentUploadHandler));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (recentUploadHandler != null) {
                recentUploadHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Asks history/diff for changes to one book since modifyTime. A negative bid, guest mode, a
     * logged-out user or sync turned off skips the whole call, with no Handler message. Only the
     * offline case reports back, with message 0.
     */
    public void downLoadSingleRecentRecord(int bid, long modifyTime, final Handler recentDiffHandler) {
        if (bid >= 0 && !ReaderUtils.isGuestMode() && ReaderUtils.isLoggedIn() && ReaderUtils.isSyncEnabled()) {
            if (NetworkUtils.isNetworkAvailable()) {
                try {
                    EasyHttp.request(ApiParams.buildControllerUrl("history", "diff"), ApiParams.buildBookModifiedRequest(bid, modifyTime), new RecentDiffCallback(recentDiffHandler));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (recentDiffHandler != null) {
                recentDiffHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Sends params to history/clear under the same account and sync checks as the diff request,
     * but without a book-id check.
     */
    public void clearSingleAndAllRecentRecord(String params, final Handler recentClearHandler) {
        if (!ReaderUtils.isGuestMode() && ReaderUtils.isLoggedIn() && ReaderUtils.isSyncEnabled()) {
            if (NetworkUtils.isNetworkAvailable()) {
                try {
                    EasyHttp.request(ApiParams.buildControllerUrl("history", "clear"), ApiParams.buildBookIdClearRequest(params), new RecentClearCallback(recentClearHandler));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (recentClearHandler != null) {
                recentClearHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Upserts one row keyed by the pair of getB() and getBookType(). It first queries for a
     * matching row, then inserts when none exists and otherwise updates every row matching that
     * pair. It opens no transaction itself, so batches get their atomicity from the TaskRunner
     * wrappers below.
     */
    public void insertOrUpdateRecentRecord(RecentEntity recentEntity) {
        if (recentEntity != null) {
            SQLiteDatabase db = MainApplication.DataProvider.writableDb();
            Cursor cursor = null;
            // The numeric key is turned into a string with "" + so it can be passed as a selection
            // argument next to the book type.
            cursor = db.query(TABLE_NAME, new String[]{BOOK_ID, BOOK_TYPE}, BOOK_ID + " = ? and " + BOOK_TYPE + " = ?", new String[]{"" + recentEntity.getB(), recentEntity.getBookType()}, null, null, null);
            ContentValues cv = new ContentValues();
            cv.put(CHAPTER_ID, recentEntity.getC());
            cv.put(BOOK_ID, recentEntity.getB());
            cv.put(BOOK_TYPE, recentEntity.getBookType());
            cv.put(TITLE, recentEntity.getTitle());
            cv.put(MODIFIED, recentEntity.getM());
            cv.put(URL_ID, recentEntity.getUrl_id());
            cv.put(IMAGE_LINK, recentEntity.getImage_url());
            cv.put(CHAPTER, recentEntity.getChapter());
            cv.put(ADD_TIME, recentEntity.getAddTime());
            cv.put(AUTHOR, recentEntity.getAuthor());
            cv.put(OVER,recentEntity.getOver());
            try {
                // A null or empty cursor both lead to an insert; any count above zero leads to an
                // update.
                if (cursor == null || cursor.getCount() <= 0) {
                    db.insert(TABLE_NAME, null, cv);
                } else {
                    db.update(TABLE_NAME, cv, BOOK_ID + " = ? and " + BOOK_TYPE + " = ?", new String[]{"" + recentEntity.getB(), recentEntity.getBookType()});
                }
            } catch (Exception e) {
            } finally {
                // Sits in finally, so the query cursor is released even when the insert or update
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
                if (MainApplication.getSharePrefer().getBoolean("KEY_RECORD_BOOK_GUIDE", true))
                    MainApplication.getSharePrefer().edit().putBoolean("KEY_RECORD_BOOK_GUIDE", true).apply();
            }
        }
    }

    /**
     * Converts the book with BookConverter and writes it on a TaskRunner thread. A null book or a
     * null conversion result schedules nothing. The synchronized modifier covers only the
     * scheduling, not the background write.
     */
    public synchronized void insertRecentRecord(final BaseBook mBook) {
        if (mBook != null) {
            final RecentEntity recentRecord = BookConverter.toRecentEntity(mBook);
            if (recentRecord != null)
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        // writableDb() is called again for begin, success and end; all three must
                        // reach the same database for the row to commit.
                        MainApplication.DataProvider.writableDb().beginTransaction();
                        try {
                            insertOrUpdateRecentRecord(recentRecord);
                            MainApplication.DataProvider.writableDb().setTransactionSuccessful();
                        } finally {
                            try {
                                // A SQLiteException while ending the transaction does not
                                // propagate; MainApplication reopens the database instead.
                                MainApplication.DataProvider.writableDb().endTransaction();
                            } catch (SQLiteException e) {
                                MainApplication.reOpenDatabase();
                            }
                        }
                    }
                });
        }
    }

    /**
     * Upserts the whole list inside one transaction. If an exception escapes the loop,
     * setTransactionSuccessful is skipped and endTransaction rolls every row back. The list is
     * read later on the TaskRunner thread, so later changes the caller makes to it can still show
     * up in what is written.
     */
    public synchronized void insertOrUpdateRecentRecord(final List<RecentEntity> recentRecords) {
        if (recentRecords != null) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    MainApplication.DataProvider.writableDb().beginTransaction();
                    try {
                        for (int i = 0; i < recentRecords.size(); i++) {
                            RecentEntity recentEntity = recentRecords.get(i);
                            // A row with no book type is stored as type "0", the same default
                            // loadSingleRecentRecord(int) uses, so id-only lookups can find it.
                            // The caller's entity is changed in place.
                            if (TextUtils.isEmpty(recentEntity.getBookType()))
                                recentEntity.setBookType("0");
                            insertOrUpdateRecentRecord(recentEntity);
                        }
                        MainApplication.DataProvider.writableDb().setTransactionSuccessful();
                    } finally {
                        try {
                            MainApplication.DataProvider.writableDb().endTransaction();
                        } catch (SQLiteException e) {
                            MainApplication.reOpenDatabase();
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads every row into new RecentEntity objects with item type 0. An empty table gives an
     * empty list, never null.
     */
    public ArrayList<RecentEntity> loadRecentEntity() {
        ArrayList<RecentEntity> mRecentBooks = new ArrayList<>();
        // DISTINCT compares all eleven selected columns, so two rows that differ in any one of
        // them are both returned.
        SQLiteCursor cursor = MainApplication.DataProvider.rawQuery("select DISTINCT ChapterID, BookID, bookType, Title, Modified, UrlID, ImageLink, Chapter, AddTime, Author, Over from Recent_Record order by AddTime desc");
        String cid, title, image_link, chapter, addTime, author,over;
        long modified;
        int bid, url_id;
        String bookType;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bid = cursor.getInt(cursor.getColumnIndex(BOOK_ID));
                cid = cursor.getString(cursor.getColumnIndex(CHAPTER_ID));
                modified = cursor.getLong(cursor.getColumnIndex(MODIFIED));
                bookType = cursor.getString(cursor.getColumnIndex(BOOK_TYPE));
                title = cursor.getString(cursor.getColumnIndex(TITLE));
                url_id = cursor.getInt(cursor.getColumnIndex(URL_ID));
                image_link = cursor.getString(cursor.getColumnIndex(IMAGE_LINK));
                chapter = cursor.getString(cursor.getColumnIndex(CHAPTER));
                addTime = cursor.getString(cursor.getColumnIndex(ADD_TIME));
                author = cursor.getString(cursor.getColumnIndex(AUTHOR));
                over = cursor.getString(cursor.getColumnIndex(OVER));
                // Author and Over are not constructor arguments, so they are set after
                // construction along with the shelf flag.
                RecentEntity recentEntity = new RecentEntity(bid, cid, modified, bookType, title, url_id, image_link, chapter, addTime);
                // 判断书籍是否在书架
                recentEntity.setInShelf(BookInfoMod.getInstance().isBookInDB(bid + ""));
                recentEntity.setOver(over);
                recentEntity.setAuthor(author);
                recentEntity.setItemType(0);
                mRecentBooks.add(recentEntity);
            }
        }
        if (cursor != null)
            cursor.close();
        return mRecentBooks;
    }

    /**
     * 按照传进来的条件查询对应记录
     */
    public ArrayList<RecentEntity> loadRecentEntityWithCondition(String condition) {
        ArrayList<RecentEntity> mRecentBooks = null;
        if (!TextUtils.isEmpty(condition)) {
            mRecentBooks = new ArrayList<>();
            String sql = "select DISTINCT ChapterID, BookID, bookType, Title, Modified, UrlID, ImageLink, Chapter, AddTime, Author, Over from Recent_Record WHERE " + condition + " order by AddTime desc";
            SQLiteCursor cursor = MainApplication.DataProvider.rawQuery(sql);
            String cid, title, image_link, chapter, addTime, author,over;
            long modified;
            int bid, url_id;
            String bookType;
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    bid = cursor.getInt(cursor.getColumnIndex(BOOK_ID));
                    cid = cursor.getString(cursor.getColumnIndex(CHAPTER_ID));
                    modified = cursor.getLong(cursor.getColumnIndex(MODIFIED));
                    bookType = cursor.getString(cursor.getColumnIndex(BOOK_TYPE));
                    title = cursor.getString(cursor.getColumnIndex(TITLE));
                    url_id = cursor.getInt(cursor.getColumnIndex(URL_ID));
                    image_link = cursor.getString(cursor.getColumnIndex(IMAGE_LINK));
                    chapter = cursor.getString(cursor.getColumnIndex(CHAPTER));
                    addTime = cursor.getString(cursor.getColumnIndex(ADD_TIME));
                    author = cursor.getString(cursor.getColumnIndex(AUTHOR));
                    over = cursor.getString(cursor.getColumnIndex(OVER));
                    RecentEntity recentEntity = new RecentEntity(bid, cid, modified, bookType, title, url_id, image_link, chapter, addTime);
                    // 判断书籍是否在书架
                    recentEntity.setInShelf(BookInfoMod.getInstance().isBookInDB(bid + ""));
                    recentEntity.setOver(over);
                    recentEntity.setAuthor(author);
                    recentEntity.setItemType(0);
                    mRecentBooks.add(recentEntity);
                }
            }
            if (cursor != null)
                cursor.close();
        }

        return mRecentBooks;
    }

    /**
     * Returns the row of type '0' with the latest AddTime as a RecentRecord, or null when no such
     * row exists. Unlike the list loaders, it sets no item type.
     */
    public RecentRecord loadSingleRecentRecord() {
        SQLiteCursor cursor = MainApplication.DataProvider.rawQuery("select DISTINCT ChapterID, BookID, bookType, Title, Modified, UrlID, ImageLink, Chapter, AddTime, Author, Over from Recent_Record where bookType='0' order by AddTime desc LIMIT 1");
        RecentRecord recentEntity = null;
        String cid, title, image_link, chapter, addTime, author,over;
        long modified;
        int bid, url_id;
        String bookType;
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            bid = cursor.getInt(cursor.getColumnIndex(BOOK_ID));
            cid = cursor.getString(cursor.getColumnIndex(CHAPTER_ID));
            modified = cursor.getLong(cursor.getColumnIndex(MODIFIED));
            bookType = cursor.getString(cursor.getColumnIndex(BOOK_TYPE));
            title = cursor.getString(cursor.getColumnIndex(TITLE));
            url_id = cursor.getInt(cursor.getColumnIndex(URL_ID));
            image_link = cursor.getString(cursor.getColumnIndex(IMAGE_LINK));
            chapter = cursor.getString(cursor.getColumnIndex(CHAPTER));
            addTime = cursor.getString(cursor.getColumnIndex(ADD_TIME));
            author = cursor.getString(cursor.getColumnIndex(AUTHOR));
            over = cursor.getString(cursor.getColumnIndex(OVER));
            recentEntity = new RecentRecord(bid, cid, modified, bookType, title, url_id, image_link, chapter, addTime);
            // 判断书籍是否在书架
            recentEntity.setInShelf(BookInfoMod.getInstance().isBookInDB(bid + ""));
            recentEntity.setOver(over);
            recentEntity.setAuthor(author);
        }
        if (cursor != null)
            cursor.close();
        return recentEntity;
    }

    /**
     * 加载一条记录
     */
    public RecentEntity loadSingleRecentRecord(int bookId) {
        return loadSingleRecentRecord(bookId, "0");
    }

    /**
     * 加载一条记录
     */
    public RecentEntity loadSingleRecentRecord(int bookId, String bookType) {
        Cursor cursor = MainApplication.DataProvider.writableDb().rawQuery(
                "SELECT * FROM " + TABLE_NAME
                        + " WHERE " + BOOK_ID + "=" + bookId + " and "
                        + BOOK_TYPE + "=? LIMIT 1", new String[]{bookType});
        String cid, title, image_link, chapter, addTime, author,over;
        RecentEntity result = null;
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            // bookId and bookType are overwritten with the stored values, so the entity carries
            // what the row holds.
            bookId = cursor.getInt(cursor.getColumnIndex(BOOK_ID));
            cid = cursor.getString(cursor.getColumnIndex(CHAPTER_ID));
            long modified = cursor.getLong(cursor.getColumnIndex(MODIFIED));
            bookType = cursor.getString(cursor.getColumnIndex(BOOK_TYPE));
            title = cursor.getString(cursor.getColumnIndex(TITLE));
            int url_id = cursor.getInt(cursor.getColumnIndex(URL_ID));
            image_link = cursor.getString(cursor.getColumnIndex(IMAGE_LINK));
            chapter = cursor.getString(cursor.getColumnIndex(CHAPTER));
            addTime = cursor.getString(cursor.getColumnIndex(ADD_TIME));
            author = cursor.getString(cursor.getColumnIndex(AUTHOR));
            over = cursor.getString(cursor.getColumnIndex(OVER));
            result = new RecentEntity(bookId, cid, modified, bookType, title, url_id, image_link, chapter, addTime);
            // 判断书籍是否在书架
            result.setInShelf(BookInfoMod.getInstance().isBookInDB(bookId + ""));
            result.setOver(over);
            result.setAuthor(author);
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 修改更新时间戳
     */
    public void updateRecentRecordModified(final int bid, final int modified) {
        if (bid >= 0 && modified >= 0) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    String sql = "UPDATE " + TABLE_NAME + " SET " + MODIFIED
                            + " =" + modified + " WHERE " + BOOK_ID + " IN("
                            + bid + ")";
                    MainApplication.DataProvider.execSql(sql);
                }
            });
        }
    }

    /**
     * Same update, but only the rows whose type equals bookType and whose id equals bookId change;
     * the type is bound as a parameter.
     */
    public void updateRecentRecordModified(final int bookId, final int modified, final String bookType) {
        if (bookId >= 0 && modified >= 0) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    String sql = "UPDATE " + TABLE_NAME + " SET " + MODIFIED
                            + " =" + modified + " WHERE " + BOOK_TYPE + "=? and " + BOOK_ID + " IN("
                            + bookId + ")";
                    MainApplication.DataProvider.writableDb().execSQL(sql, new Object[]{bookType});
                }
            });
        }
    }

    /**
     * 删除最近纪录中的一本书籍
     */
    public void deleteRecentRecordFromDB(final int bid) {
        if (bid >= 0) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    MainApplication.DataProvider.execSql("DELETE FROM " + TABLE_NAME + " WHERE " + BOOK_ID + " in ( " + bid + " )");
                }
            });
        }
    }

    /**
     * 删除最近纪录中的一本书籍
     */
    public void deleteRecentRecordByBookIdAndType(final int bookId, final String bookType) {
        if (bookId >= 0) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    MainApplication.DataProvider.writableDb().execSQL("DELETE FROM " + TABLE_NAME
                            + " WHERE " + BOOK_TYPE + "=? and " + BOOK_ID + " IN("
                            + bookId + ")", new Object[]{bookType});
                }
            });
        }
    }

    /**
     * 删除所有的最近纪录
     */
    public void deleteRecentRecordFromDB() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                MainApplication.DataProvider.execSql("DELETE FROM " + TABLE_NAME);
                Logger.debug("ahq","删除所有最近纪录数据");
            }
        });
    }
}
