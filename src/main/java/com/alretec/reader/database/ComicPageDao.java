/*
 * Stores and reads per-page records of comic chapters in the SQLite table tb_comic_chapter_page,
 * one row per page with its comic id, chapter id, sort position, size and link. A single lazily
 * created instance gives access. Every write is queued on TaskRunner and runs on
 * MainApplication.DataProvider's writable database, while the load methods read on the calling
 * thread, except loadPagesAsync, which reports through a callback. The replace methods delete a
 * comic's or chapter's rows inside one task and only then call insertPages or upsertPages, which
 * queue the writing as a further task, so new rows are written after the delete has finished.
 */
package com.alretec.reader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.comic.repository.ComicChapterRepository;
import com.alretec.reader.database.model.ChapterSummary;
import com.alretec.reader.util.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class ComicPageDao {

    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it in the first, unlocked null check.
     */
    private volatile static ComicPageDao instance = null;

    private ComicPageDao() {
    }

    /**
     * The lock is taken only while instance is still null, and the second check inside it stops
     * two threads that both passed the first check from each creating one.
     */
    public static ComicPageDao getInstance() {
        if (instance == null) {
            synchronized (ComicPageDao.class) {
                if (instance == null) {
                    instance = new ComicPageDao();
                }
            }
        }
        return instance;
    }

    /**
     * The table puts no unique constraint on comic_id and chapter_id, so plain inserts can add
     * duplicate rows.
     */
    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on a database that already has the table without error;
        // chapter_id is text while comic_id and page_sort are integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_comic_chapter_page(id INTEGER PRIMARY KEY AUTOINCREMENT , comic_id int, chapter_id varchar, page_sort int, page_width int, page_height int, page_size varchar, page_link varchar)");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExist) {
        // With ifExist true the statement is "DROP TABLE IF EXISTS tb_comic_chapter_page"; with
        // false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExist ? "IF EXISTS " : "") + "tb_comic_chapter_page";
        db.execSQL(sql);
    }

    /**
     * Writes one row without checking for an existing page, so repeated calls for the same page
     * add more rows; a null page writes nothing.
     */
    private void insertPage(SQLiteDatabase db, ChapterSummary page) {
        if (page != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("comic_id", page.getComicId());
            contentValues.put("chapter_id", page.getChapterId());
            contentValues.put("page_sort", page.getPageSort());
            contentValues.put("page_width", page.getPageWidth());
            contentValues.put("page_height", page.getPageHeight());
            contentValues.put("page_size", page.getPageSize());
            contentValues.put("page_link", page.getPageLink());
            db.insert("tb_comic_chapter_page", null, contentValues);
        }
    }

    /**
     * Nothing is queued for a null or empty list. All inserts share one transaction: if an
     * exception leaves the loop, setTransactionSuccessful is never reached and endTransaction
     * rolls the whole batch back. A SQLiteException from endTransaction is caught and dropped.
     */
    private void insertPages(final List<ChapterSummary> pages) {
        if (pages != null && pages.size() != 0) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    SQLiteDatabase db = MainApplication.DataProvider.writableDb();
                    db.beginTransaction();
                    try {
                        for (int i = 0, count = pages.size(); i < count; i++) {
                            ChapterSummary page = pages.get(i);
                            insertPage(db, page);
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        try {
                            db.endTransaction();
                        } catch (SQLiteException e) {
                        }
                    }
                }
            });

        }
    }

    private void upsertPage(SQLiteDatabase db, ChapterSummary page) {
        if (page != null) {
            Cursor query;
            String[] column = new String[]{"comic_id", "chapter_id"};
            // Numbers are turned into strings for the bound arguments; a page of comic 12, chapter
            // "c3", sort 5 binds {"12", "c3", "5"}.
            String[] params = new String[]{page.getComicId() + "", page.getChapterId(), page.getPageSort() + ""};
            String selection = "comic_id = ? and chapter_id = ? and page_sort = ?";
            query = db.query("tb_comic_chapter_page", column, selection, params, null, null, null);
            ContentValues contentValues = new ContentValues();
            contentValues.put("comic_id", page.getComicId());
            contentValues.put("chapter_id", page.getChapterId());
            contentValues.put("page_sort", page.getPageSort());
            contentValues.put("page_width", page.getPageWidth());
            contentValues.put("page_height", page.getPageHeight());
            contentValues.put("page_size", page.getPageSize());
            contentValues.put("page_link", page.getPageLink());
            // Write errors are caught below and ignored, so the caller's transaction still gets
            // marked successful and the other pages of a batch are kept.
            try {
                // The existence check and the update both key on comic_id, chapter_id and
                // page_sort.
                if (query != null && query.getCount() > 0) {
                    String[] where = new String[]{page.getComicId() + "", page.getChapterId(), page.getPageSort() + ""};
                    String whereClause = "comic_id = ? and chapter_id = ? and page_sort = ?";
                    // Every existing row with that key receives the new width, height, size and
                    // link; when no row matches, exactly one row is inserted instead.
                    db.update("tb_comic_chapter_page", contentValues, whereClause, where);
                } else {
                    db.insert("tb_comic_chapter_page", null, contentValues);
                }
            } catch (Exception ex) {
                // 忽略写入失败
            } finally {
                // The cursor is closed whether the write succeeded or not.
                if (query != null) {
                    query.close();
                }
            }
        }
    }

    /**
     * Each page goes through upsertPage inside one transaction, so running it again with the same
     * pages updates rows instead of adding duplicates; a null or empty list queues nothing.
     */
    public void upsertPages(final List<ChapterSummary> pages) {
        if (pages != null && pages.size() != 0) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    SQLiteDatabase db = MainApplication.DataProvider.writableDb();
                    db.beginTransaction();
                    try {
                        for (int i = 0, count = pages.size(); i < count; i++) {
                            ChapterSummary page = pages.get(i);
                            upsertPage(db, page);
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        try {
                            db.endTransaction();
                        } catch (SQLiteException e) {
                        }
                    }
                }
            });
        }
    }

    public void savePage(final ChapterSummary page) {
        if (page != null) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    SQLiteDatabase db = MainApplication.DataProvider.writableDb();
                    db.beginTransaction();
                    try {
                        upsertPage(db, page);
                        db.setTransactionSuccessful();
                    } finally {
                        try {
                            db.endTransaction();
                        } catch (SQLiteException e) {
                            // Unlike the batch methods, a SQLiteException while ending this
                            // transaction leads to MainApplication.reOpenDatabase being called.
                            MainApplication.reOpenDatabase();
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the calling thread and reads every row of the table; the result is never null and is
     * empty when the table has no rows.
     */
    public ArrayList<ChapterSummary> loadAllPages() {
        ArrayList<ChapterSummary> chapterDownloads = new ArrayList<>();
        SQLiteCursor cursor = MainApplication.DataProvider.rawQuery("select * from tb_comic_chapter_page");
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int comicId = cursor.getInt(cursor.getColumnIndex("comic_id"));
                String chapterId = cursor.getString(cursor.getColumnIndex("chapter_id"));
                int sort = cursor.getInt(cursor.getColumnIndex("page_sort"));
                int width = cursor.getInt(cursor.getColumnIndex("page_width"));
                int height = cursor.getInt(cursor.getColumnIndex("page_height"));
                String size = cursor.getString(cursor.getColumnIndex("page_size"));
                String link = cursor.getString(cursor.getColumnIndex("page_link"));
                ChapterSummary chapterSummary = new ChapterSummary(comicId, chapterId, sort, width, height, size, link);
                chapterDownloads.add(chapterSummary);
            }
        }
        cursor.close();
        return chapterDownloads;
    }

    public ArrayList<ChapterSummary> loadPages(int comicId, String chapterId) {
        ArrayList<ChapterSummary> chapterDownloads = new ArrayList<>();
        // TextUtils.isEmpty also covers null, so a missing chapter id returns an empty list
        // without touching the database.
        if (TextUtils.isEmpty(chapterId)) {
            return chapterDownloads;
        }
        SQLiteDatabase db = MainApplication.DataProvider.writableDb();
        String selection = "comic_id = ? and chapter_id = ?";
        String[] params = new String[]{comicId + "", chapterId};
        Cursor cursor;
        // A null projection selects all columns; with no ORDER BY, rows come back in whatever
        // order SQLite yields, and page order is carried only in page_sort.
        cursor = db.query("tb_comic_chapter_page", null, selection, params, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int cID = cursor.getInt(cursor.getColumnIndex("comic_id"));
                String cHID = cursor.getString(cursor.getColumnIndex("chapter_id"));
                int pSort = cursor.getInt(cursor.getColumnIndex("page_sort"));
                int pWidth = cursor.getInt(cursor.getColumnIndex("page_width"));
                int pHeight = cursor.getInt(cursor.getColumnIndex("page_height"));
                String pSize = cursor.getString(cursor.getColumnIndex("page_size"));
                String pLink = cursor.getString(cursor.getColumnIndex("page_link"));
                ChapterSummary chapterSummary = new ChapterSummary(cID, cHID, pSort, pWidth, pHeight, pSize, pLink);
                chapterDownloads.add(chapterSummary);
            }
        }
        cursor.close();
        return chapterDownloads;
    }

    public ArrayList<ChapterSummary> loadPagesForChapters(int comicId, String[] chapterIds) {
        int length = chapterIds.length;
        StringBuilder chapterIdsBulder = new StringBuilder();
        String[] params = new String[length + 1];
        params[0] = comicId + "";
        // Builds one "?" per chapter id, comma separated, with the comic id as the first bound
        // argument; for comic 7 and ids {"a", "b", "c"} the selection is "comic_id = ? and
        // chapter_id in (?,?,?)" and the arguments are {"7", "a", "b", "c"}.
        for (int i = 0; i < length; i++) {
            chapterIdsBulder.append("?");
            params[i + 1] = chapterIds[i];
            if (i != length - 1) {
                chapterIdsBulder.append(",");
            }
        }
        ArrayList<ChapterSummary> chapterDownloads = new ArrayList<>();
        SQLiteDatabase db = MainApplication.DataProvider.writableDb();
        String selection = "comic_id = ? and chapter_id in (" + chapterIdsBulder + ")";
        Cursor cursor;
        cursor = db.query("tb_comic_chapter_page", null, selection, params, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int cID = cursor.getInt(cursor.getColumnIndex("comic_id"));
                String cHID = cursor.getString(cursor.getColumnIndex("chapter_id"));
                int pSort = cursor.getInt(cursor.getColumnIndex("page_sort"));
                int pWidth = cursor.getInt(cursor.getColumnIndex("page_width"));
                int pHeight = cursor.getInt(cursor.getColumnIndex("page_height"));
                String pSize = cursor.getString(cursor.getColumnIndex("page_size"));
                String pLink = cursor.getString(cursor.getColumnIndex("page_link"));
                ChapterSummary chapterSummary = new ChapterSummary(cID, cHID, pSort, pWidth, pHeight, pSize, pLink);
                chapterDownloads.add(chapterSummary);
            }
        }
        cursor.close();
        return chapterDownloads;
    }

    /**
     * The database handle and projection are taken on the calling thread; the query and the
     * callback both run inside the TaskRunner task, so the callback is called on whatever thread
     * TaskRunner runs it.
     */
    public void loadPagesAsync(final int comicId, final String chapterId, final ComicChapterRepository.LoadCallback<ArrayList<ChapterSummary>> callback) {
        final ArrayList<ChapterSummary> chapterDownloads = new ArrayList<>();
        final SQLiteDatabase db = MainApplication.DataProvider.writableDb();
        final String[] projection = new String[]{"id", "comic_id", "chapter_id", "page_sort", "page_width", "page_height", "page_size", "page_link"};
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                Cursor query;
                String selection = "comic_id = ? and chapter_id = ?";
                String[] params = new String[]{comicId + "", chapterId};
                query = db.query("tb_comic_chapter_page", projection, selection, params, null, null, null);
                if (query != null && query.getCount() > 0) {
                    while (query.moveToNext()) {
                        int cID = query.getInt(query.getColumnIndex("comic_id"));
                        String cHID = query.getString(query.getColumnIndex("chapter_id"));
                        int pSort = query.getInt(query.getColumnIndex("page_sort"));
                        int pWidth = query.getInt(query.getColumnIndex("page_width"));
                        int pHeight = query.getInt(query.getColumnIndex("page_height"));
                        String pSize = query.getString(query.getColumnIndex("page_size"));
                        String pLink = query.getString(query.getColumnIndex("page_link"));
                        ChapterSummary chapterSummary = new ChapterSummary(cID, cHID, pSort, pWidth, pHeight, pSize, pLink);
                        chapterDownloads.add(chapterSummary);
                    }
                }
                if (query != null) {
                    query.close();
                }
                // Finding no rows is reported through onFailed, not as an empty success.
                if (chapterDownloads.isEmpty()) {
                    callback.onFailed();
                } else {
                    callback.onLoaded(chapterDownloads);
                }
            }
        });
    }


    public ArrayList<ChapterSummary> loadPagesForComic(int comicId) {
        ReaderDbHelper db = MainApplication.DataProvider;
        ArrayList<ChapterSummary> chapterDownloads = new ArrayList<>();
        // comicId is an int, so joining it straight into the SQL text yields only a number, e.g.
        // "select * from tb_comic_chapter_page where comic_id=42"; the read runs on the calling
        // thread.
        String sql = "select * from tb_comic_chapter_page where comic_id=" + comicId;
        SQLiteCursor cursor = db.rawQuery(sql);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int cID = cursor.getInt(cursor.getColumnIndex("comic_id"));
                String cHID;
                cHID = cursor.getString(cursor.getColumnIndex("chapter_id"));
                int pSort = cursor.getInt(cursor.getColumnIndex("page_sort"));
                int pWidth = cursor.getInt(cursor.getColumnIndex("page_width"));
                int pHeight = cursor.getInt(cursor.getColumnIndex("page_height"));
                String pSize = cursor.getString(cursor.getColumnIndex("page_size"));
                String pLink = cursor.getString(cursor.getColumnIndex("page_link"));
                ChapterSummary chapterSummary = new ChapterSummary(cID, cHID, pSort, pWidth, pHeight, pSize, pLink);
                chapterDownloads.add(chapterSummary);
            }
        }
        cursor.close();
        return chapterDownloads;
    }

    /**
     * With a null or empty pages list only the delete happens, since insertPages then queues
     * nothing; because inserts are plain, every page in the list becomes its own row.
     */
    public void replaceComicPages(final int comicId, final List<ChapterSummary> pages) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                MainApplication.DataProvider.execSql("DELETE FROM tb_comic_chapter_page WHERE comic_id=" + comicId);
                insertPages(pages);
            }
        });
    }

    /**
     * Same delete as replaceComicPages, but the pages are written through upsertPage, so two pages
     * in the list with the same comic id, chapter id and sort end up as one row holding the later
     * page's values.
     */
    public void replaceComicPagesUpsert(final int comicId, final List<ChapterSummary> pages) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                MainApplication.DataProvider.execSql("DELETE FROM tb_comic_chapter_page WHERE comic_id=" + comicId);
                upsertPages(pages);
            }
        });
    }

    /**
     * Only the rows of one chapter are removed, with both ids bound as arguments; the pages are
     * then written through upsertPages in a further task.
     */
    public void replaceChapterPages(final int comicId, final String chapterId, final List<ChapterSummary> pages) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = MainApplication.DataProvider.writableDb();
                db.delete("tb_comic_chapter_page", "comic_id = ? and chapter_id = ?", new String[]{comicId + "", chapterId});
                upsertPages(pages);
            }
        });
    }

    /**
     * Queued with no callback, so callers get no signal when the delete has finished.
     */
    public void deleteComicPages(final int comicId) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                MainApplication.DataProvider.execSql("DELETE FROM tb_comic_chapter_page WHERE comic_id=" + comicId);
            }
        });
    }

    /**
     * Same as deleteComicPages but limited to one chapter, whose ids are bound as query arguments
     * instead of joined into the SQL text.
     */
    public void deleteChapterPages(final int comicId, final String chapterId) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = MainApplication.DataProvider.writableDb();
                db.delete("tb_comic_chapter_page", "comic_id = ? and chapter_id = ?", new String[]{comicId + "", chapterId});
            }
        });
    }
}
