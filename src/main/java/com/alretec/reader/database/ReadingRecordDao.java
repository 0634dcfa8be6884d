/*
 * Keeps a reading position for each comic in tb_comic_reading_record: chapter id, page number,
 * page link and a time string. Saves are queued through TaskRunner and go through upsertRecord,
 * which updates the rows that share the record's comic_id or inserts one when there are none. A
 * comic that already has a row therefore never gains a second one through a save. Reads through
 * MainApplication.DataProvider.rawQuery run on the calling thread, while getRecordByComicAsync
 * queries on a task and reports through a LoadCallback. The instance comes from getInstance, and
 * createTable must have run first.
 */
package com.alretec.reader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.comic.repository.ComicChapterRepository.LoadCallback;
import com.alretec.reader.database.entity.ReadingRecord;
import com.alretec.reader.util.TaskRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Data operations for the database table 阅读记录表名tb_comic_reading_record<br>
 * id INTEGER PRIMARY KEY AUTOINCREMENT主键,<br>
 * comic_id int类型 漫画id <br>
 * chapter_id varchar类型<br>
 * 阅读章节<br>
 * page_record int类型<br>
 * page_link varchar类型<br>
 * time varchar类型<br>
 * 每部漫画保存一条记录<br>
 */
public class ReadingRecordDao {

    /**
     * Volatile, so the unlocked first check in getInstance never sees a partly constructed object.
     */
    private static volatile ReadingRecordDao instance = null;

    private ReadingRecordDao() {
    }

    public static ReadingRecordDao getInstance() {
        // The same double check as in the chapter table: first without the lock, then again inside
        // it.
        if (null == instance) {

            synchronized (ReadingRecordDao.class) {

                if (null == instance) {
                    instance = new ReadingRecordDao();
                }
            }
        }
        return instance;
    }

    public static void createTable(SQLiteDatabase db) {

        // comic_id is not declared unique. There is one row per comic only because upsertRecord
        // updates instead of inserting when a row already exists.
        String sql = "CREATE TABLE IF NOT EXISTS tb_comic_reading_record"
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "comic_id int, "
                + "chapter_id varchar, "
                + "page_record int, "
                + "page_link varchar, "
                + "time varchar)";
        db.execSQL(sql);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {

        // The name is not quoted here. Without ifExists, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "tb_comic_reading_record";
        db.execSQL(sql);
    }

    /**
     * Runs inside the caller's transaction, and a null record is ignored.
     */
    private void upsertRecord(SQLiteDatabase database, ReadingRecord record) {

        if (null != record) {
            // Update the row of the same comic, or insert a new one

            String[] columns = {"comic_id"};
            String selections = "comic_id = ?";
            String[] selectionArgs = {"" + record.getComicId()};

            Cursor c = null;
            c = database.query("tb_comic_reading_record", columns, selections, selectionArgs, null, null, null);

            ContentValues values = new ContentValues();
            values.put("comic_id", record.getComicId());
            values.put("chapter_id", record.getChapterId());
            values.put("page_record", record.getPageRecord());
            values.put("page_link", record.getPageLink());
            values.put("time", record.getTime());

            try {
                if (null != c && 0 < c.getCount()) {
                    // The update reuses the lookup's selection, so every row with that comic_id
                    // receives the new values. The autoincrement id is not in values and stays the
                    // same. For example, saving comic 12 at chapter "c3", page 5 rewrites
                    // chapter_id and page_record of the row that comic 12 already has.
                    database.update("tb_comic_reading_record", values, selections, selectionArgs);
                } else {
                    database.insert("tb_comic_reading_record", null, values);
                }
            } catch (Exception e) {
            } finally {
                if (null != c) {
                    c.close();
                }
            }
        }
    }

    /**
     * A null or empty list queues no task at all.
     */
    public void saveRecords(final List<ReadingRecord> records) {

        if (null != records && 0 != records.size()) {

            TaskRunner.execute(new Runnable() {

                @Override
                public void run() {

                    SQLiteDatabase database = MainApplication.DataProvider.writableDb();
                    database.beginTransaction();
                    int count = records.size();
                    try {
                        ReadingRecord record;
                        for (int i = 0; i < count; i++) {
                            record = records.get(i);
                            upsertRecord(database, record);
                        }
                        // upsertRecord swallows exceptions from update and insert, so the commit
                        // can still happen after a failed write. Only an exception from the lookup
                        // query skips this line and leads to a rollback.
                        database.setTransactionSuccessful();
                    } finally {
                        try {
                            // A failure at commit is dropped without notice.
                            database.endTransaction();
                        } catch (SQLiteException e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * A single record is written in its own transaction on a background task.
     */
    public void saveRecord(final ReadingRecord record) {

        if (null != record) {

            TaskRunner.execute(new Runnable() {

                @Override
                public void run() {

                    SQLiteDatabase database = MainApplication.DataProvider.writableDb();
                    database.beginTransaction();
                    try {
                        upsertRecord(database, record);
                        database.setTransactionSuccessful();
                    } finally {
                        try {
                            database.endTransaction();
                        } catch (SQLiteException e) {
                        }
                    }
                }
            });
        }
    }

    public ArrayList<ReadingRecord> getAllRecords() {

        final ArrayList<ReadingRecord> records = new ArrayList<ReadingRecord>();

        SQLiteCursor c = MainApplication.DataProvider.rawQuery("select * from tb_comic_reading_record");

        if (0 < c.getCount()) {
            // Each row becomes a ReadingRecord built from five columns. An empty table returns an
            // empty list.
            while (c.moveToNext()) {

                int id = c.getInt(c.getColumnIndex("id"));
                int comicId = c.getInt(c.getColumnIndex("comic_id"));
                String chapterId = c.getString(c.getColumnIndex("chapter_id"));
                int pageRecord = c.getInt(c.getColumnIndex("page_record"));
                String pageLink = c.getString(c.getColumnIndex("page_link"));
                String time = c.getString(c.getColumnIndex("time"));

                ReadingRecord record = new ReadingRecord(comicId, chapterId, pageRecord, pageLink, time);
                records.add(record);
            }
        }

        c.close();

        return records;
    }

    public ReadingRecord getRecordByComic(int parentComicId) {

        ReadingRecord record = null;

        // comicId is an int, so concatenating it yields a numeric literal such as comic_id=12.
        String sql = "select * from tb_comic_reading_record where comic_id=" + parentComicId;
        SQLiteCursor c = MainApplication.DataProvider.rawQuery(sql);

        // Only the first row is used. Under the one-row-per-comic rule it is the only one.
        if (0 < c.getCount() && c.moveToFirst()) {

            int id = c.getInt(c.getColumnIndex("id"));
            int comicId = c.getInt(c.getColumnIndex("comic_id"));
            String chapterId = c.getString(c.getColumnIndex("chapter_id"));
            int pageRecord = c.getInt(c.getColumnIndex("page_record"));
            String pageLink = c.getString(c.getColumnIndex("page_link"));
            String time = c.getString(c.getColumnIndex("time"));

            record = new ReadingRecord(comicId, chapterId, pageRecord, pageLink, time);
            c.close();

        } else {
            c.close();
        }

        return record;
    }

    /**
     * The database handle is taken on the calling thread. The query and the callback run in the
     * queued task. Only the first matching row is passed to onLoaded, and onFailed is called when
     * there is none.
     */
    public void getRecordByComicAsync(final int comicId, final LoadCallback<ReadingRecord> callback) {


        final SQLiteDatabase database = MainApplication.DataProvider.writableDb();
        final String[] columns = {"id", "comic_id", "chapter_id", "page_record", "page_link", "time"};

        TaskRunner.execute(new Runnable() {

            @Override
            public void run() {

                ReadingRecord record = null;
                Cursor c = null;

                String selections = "comic_id = ? ";
                // The int is bound as text, for example "12".
                String[] selectionArgs = {"" + comicId};
                c = database.query("tb_comic_reading_record", columns, selections, selectionArgs, null, null, null);

                // moveToFirst returns false on an empty cursor, so no separate count check is
                // needed here.
                if (null != c && c.moveToFirst()) {
                    int id = c.getInt(c.getColumnIndex("id"));
                    // This local shadows the parameter, and it holds the same value because it was
                    // the filter.
                    int comicId = c.getInt(c.getColumnIndex("comic_id"));
                    String chapterId = c.getString(c.getColumnIndex("chapter_id"));
                    int pageRecord = c.getInt(c.getColumnIndex("page_record"));
                    String pageLink = c.getString(c.getColumnIndex("page_link"));
                    String time = c.getString(c.getColumnIndex("time"));

                    record = new ReadingRecord(comicId, chapterId, pageRecord, pageLink, time);
                }

                if (null != c) {
                    c.close();
                }

                if (null == record) {
                    callback.onFailed();
                } else {
                    callback.onLoaded(record);
                }
            }
        });
    }

    /**
     * The delete runs in this task, and saveRecord then queues a second task. A null record leaves
     * the comic with no row at all.
     */
    public void replaceRecord(final int comicId, final ReadingRecord record) {

        TaskRunner.execute(new Runnable() {

            @Override
            public void run() {
                MainApplication.DataProvider.execSql("DELETE FROM tb_comic_reading_record WHERE comic_id=" + comicId);
                saveRecord(record);
            }
        });
    }

    /**
     * Like replaceRecord, but with a list. A null or empty list makes saveRecords do nothing, so
     * only the delete takes effect.
     */
    public void replaceRecords(final int comicId, final List<ReadingRecord> records) {

        TaskRunner.execute(new Runnable() {

            @Override
            public void run() {
                MainApplication.DataProvider.execSql("DELETE FROM tb_comic_reading_record WHERE comic_id=" + comicId);
                saveRecords(records);
            }
        });
    }

    /**
     * Deletes every record row of the comic on a background task.
     */
    public void deleteRecordsByComic(final int comicId) {

        TaskRunner.execute(new Runnable() {

            @Override
            public void run() {
                MainApplication.DataProvider.execSql("DELETE FROM tb_comic_reading_record WHERE comic_id=" + comicId);
            }
        });
    }

    /**
     * 删除漫画阅读记录表中的某一条数据
     */
    public void deleteRecordByComicAndChapter(final int comicId, final String chapterId) {

        TaskRunner.execute(new Runnable() {

            @Override
            public void run() {
                // A null chapterId gives "chapter_id=null", which matches no row, so nothing is
                // deleted. Other values are quoted by sqlEscapeString.
                MainApplication.DataProvider.execSql("DELETE FROM tb_comic_reading_record WHERE comic_id=" + comicId
                        + " and chapter_id=" + (null == chapterId ? "null" : DatabaseUtils.sqlEscapeString(chapterId)));
            }
        });

    }

}
