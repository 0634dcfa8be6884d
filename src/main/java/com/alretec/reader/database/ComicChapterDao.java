/*
 * Stores and reads comic chapters in the SQLite table tb_comic_chapters, where each row has a text
 * id as primary key and a comic_id that groups chapters by comic. Most writes are handed to
 * TaskRunner.execute as background tasks and end in upsertChapter, which updates the row with the
 * same comic_id and id or inserts one when there is none. Reads go through
 * MainApplication.DataProvider.rawQuery on the calling thread, except getChaptersByIdAsync, which
 * answers through a LoadCallback. The single instance comes from getInstance, and createTable has
 * to have run before any query on the table can succeed.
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
import com.alretec.reader.database.entity.ComicChapter;
import com.alretec.reader.util.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class ComicChapterDao {

	/**
	 * Volatile, so a thread that sees a non-null reference at the unlocked first check also sees a
	 * fully constructed object.
	 */
	private static volatile ComicChapterDao instance = null;

	private ComicChapterDao() {
	}

	public static ComicChapterDao getInstance() {

		// The first check skips the lock once the instance exists; the second check, inside the
		// lock, keeps two threads that both passed the first check from each creating an instance.
		if (null == instance) {

			synchronized (ComicChapterDao.class) {

				if (null == instance) {
					instance = new ComicChapterDao();
				}
			}
		}
		return instance;
	}

	public static void createTable(SQLiteDatabase db) {

		// id alone is the primary key. If an id is already stored under another comic_id, the
		// two-column lookup in upsertChapter does not match it, and the insert then breaks the
		// key. SQLiteDatabase.insert reports this by returning -1, and the old row stays as it
		// was.
		String sql = "CREATE TABLE IF NOT EXISTS tb_comic_chapters "
						+ "(" + "id varchar not null primary key , "
						+ "comic_id int, " + "title varchar, "
						+ "page_num varchar, " + "size varchar, "
						+ "vip varchar, " + "is_in_dl_mng int, "
						+ "zip_url varchar " + ")";
		db.execSQL(sql);
	}

	public static void dropTable(SQLiteDatabase db, boolean ifExists) {

		// Without ifExists, execSQL throws SQLiteException when the table is absent.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + "tb_comic_chapters" + "\"";
		db.execSQL(sql);
	}

	/**
	 * The caller owns the transaction, and this method does one lookup and one write inside it. A
	 * null chapter is skipped.
	 */
	private void upsertChapter(SQLiteDatabase database, ComicChapter chapter) {

		if (null != chapter) {
			// Update the row with the same comic id and chapter id, or insert a new one

			String[] columns = { "comic_id", "id" };
			// Selection arguments are bound as text, so the int comic id is turned into a string
			// first.
			String[] whereArgs = { String.valueOf(chapter.getComicId()), chapter.getId() };

			Cursor c = null;
			c = database.query("tb_comic_chapters", columns, "comic_id = ? and id = ?", whereArgs, null, null, null);

			ContentValues values = new ContentValues();

			values.put("comic_id", chapter.getComicId());
			values.put("id", chapter.getId());
			values.put("page_num", chapter.getPageNum());
			values.put("size", chapter.getSize());
			values.put("title", chapter.getTitle());
			values.put("vip", chapter.getVip());
			values.put("is_in_dl_mng", chapter.getIsInDlMng());
			values.put("zip_url", chapter.getZipUrl());

			try {
				// Any matching row leads to an update with the same where clause, so only that
				// comic-and-chapter row changes. Otherwise a new row is inserted.
				if (null != c && 0 < c.getCount()) {

					String[] arg = { String.valueOf(chapter.getComicId()), chapter.getId() };
					database.update("tb_comic_chapters", values, "comic_id = ? and id = ?", arg);
				} else {
					database.insert("tb_comic_chapters", null, values);
				}
			} catch (Exception e) {
			} finally {
				// Closing in finally releases the cursor even when the write throws.
				if (null != c) {
					c.close();
				}
			}
		}
	}

	/**
	 * The lock covers only the scheduling of the task. The upsert runs later on the task thread,
	 * outside this lock.
	 */
	public synchronized void saveChapter(final ComicChapter chapter) {

		if (null != chapter) {

			TaskRunner.execute(new Runnable() {

				@Override
				public void run() {
					SQLiteDatabase database = MainApplication.DataProvider.writableDb();
					database.beginTransaction();
					try {
						upsertChapter(database, chapter);
						// This line is reached only if upsertChapter did not throw, for example
						// from a failing query. Otherwise endTransaction rolls the transaction
						// back.
						database.setTransactionSuccessful();
					} finally {
						try {
							// A SQLiteException from the commit is dropped. The caller has already
							// returned, so it never learns of the failure.
							database.endTransaction();
						} catch (SQLiteException e) {
						}
					}
				}
			});
		}
	}

	/**
	 * A null list queues nothing. An empty list still queues a task that opens and commits an
	 * empty transaction.
	 */
	public void saveChapters(final List<ComicChapter> chapters) {

		if (null != chapters) {

			TaskRunner.execute(new Runnable() {

				@Override
				public void run() {
					saveChaptersInTransaction(chapters);
				}
			});
		}
	}

	/**
	 * Runs on the calling thread and writes every chapter in one transaction. chapters must not be
	 * null, but null entries are skipped by upsertChapter. It is synchronized on the instance, so
	 * two calls cannot interleave their transactions.
	 */
	public synchronized void saveChaptersInTransaction(List<ComicChapter> chapters) {

		SQLiteDatabase database = MainApplication.DataProvider.writableDb();
		database.beginTransaction();
		int count = chapters.size();
		try {
			for (int i = 0; i < count; i++) {
				upsertChapter(database, chapters.get(i));
			}
			database.setTransactionSuccessful();
		} finally {
			try {
				database.endTransaction();
			} catch (SQLiteException e) {
			}
		}
	}

	public ArrayList<ComicChapter> getAllChapters() {

		ArrayList<ComicChapter> chapters = new ArrayList<ComicChapter>();

		SQLiteCursor c = MainApplication.DataProvider.rawQuery("select * from tb_comic_chapters");

		if (0 < c.getCount()) {
			// The cursor starts before the first row, so moveToNext visits each row once. An empty
			// table gives an empty list.
			while (c.moveToNext()) {

				int comicId = c.getInt(c.getColumnIndex("comic_id"));
				String id = c.getString(c.getColumnIndex("id"));
				String title = c.getString(c.getColumnIndex("title"));
				String pageNum = c.getString(c.getColumnIndex("page_num"));
				String size = c.getString(c.getColumnIndex("size"));
				String vip = c.getString(c.getColumnIndex("vip"));
				int isInDlMng = c.getInt(c.getColumnIndex("is_in_dl_mng"));
				String zipUrl = c.getString(c.getColumnIndex("zip_url"));

				ComicChapter chapter = new ComicChapter(comicId, id, title, pageNum, size, vip, isInDlMng, zipUrl);
				chapters.add(chapter);
			}

		}

		c.close();

		return chapters;
	}

	public ArrayList<ComicChapter> getChaptersByComic(int parentComicId) {

		ArrayList<ComicChapter> chapters = new ArrayList<ComicChapter>();

		// parentComicId is an int, so the clause is a numeric literal. For example, 42 gives
		// "where comic_id=42".
		String sql = "select * from tb_comic_chapters where comic_id=" + parentComicId;
		SQLiteCursor c = MainApplication.DataProvider.rawQuery(sql);

		if (0 < c.getCount()) {
			while (c.moveToNext()) {

				int comicId = c.getInt(c.getColumnIndex("comic_id"));
				String id = c.getString(c.getColumnIndex("id"));
				String title = c.getString(c.getColumnIndex("title"));
				String pageNum = c.getString(c.getColumnIndex("page_num"));
				String size = c.getString(c.getColumnIndex("size"));
				String vip = c.getString(c.getColumnIndex("vip"));
				int isInDlMng = c.getInt(c.getColumnIndex("is_in_dl_mng"));
				String zipUrl = c.getString(c.getColumnIndex("zip_url"));

				ComicChapter chapter = new ComicChapter(comicId, id, title, pageNum, size, vip, isInDlMng, zipUrl);
				chapters.add(chapter);
			}
		}

		c.close();

		return chapters;
	}

	/**
	 * The database handle is taken on the calling thread. The query and the callback run inside
	 * the queued task. It filters on id, not comic_id: onFailed when nothing matches, otherwise
	 * onLoaded with every match.
	 */
	public void getChaptersByIdAsync(int id, final LoadCallback<ArrayList<ComicChapter>> callback) {

		// The list is created here and filled on the task thread, and the callback receives this
		// same list.
		final ArrayList<ComicChapter> chapters = new ArrayList<ComicChapter>();

		final SQLiteDatabase database = MainApplication.DataProvider.writableDb();
		final String[] columns = { "id", "comic_id", "title", "page_num", "size", "vip", "is_in_dl_mng", "zip_url" };

		TaskRunner.execute(new Runnable() {
			@Override
			public void run() {
				Cursor c = null;
				String selections = "id = ?";
				// The int is compared as text with the text primary key. For example, 7 matches
				// the row whose id is "7". Because id is unique, the list holds at most one
				// chapter.
				String[] selectionArgs = { id + "" };
				c = database.query("tb_comic_chapters", columns, selections, selectionArgs, null, null, null);

				if (null != c && 0 < c.getCount()) {
					while (c.moveToNext()) {
						int comicId = c.getInt(c.getColumnIndex("comic_id"));
						// This is the row's text id. It shadows the int parameter inside the loop.
						String id = c.getString(c.getColumnIndex("id"));
						String title = c.getString(c.getColumnIndex("title"));
						String pageNum = c.getString(c.getColumnIndex("page_num"));
						String size = c.getString(c.getColumnIndex("size"));
						String vip = c.getString(c.getColumnIndex("vip"));
						int isInDlMng = c.getInt(c.getColumnIndex("is_in_dl_mng"));
						String zipUrl = c.getString(c.getColumnIndex("zip_url"));

						ComicChapter chapter = new ComicChapter(comicId, id, title, pageNum, size, vip, isInDlMng, zipUrl);
						chapters.add(chapter);
					}
				}

				if (null != c) {
					c.close();
				}

				// Both callbacks run on the task thread, not on the thread that called this
				// method.
				if (chapters.isEmpty()) {
					callback.onFailed();
				} else {
					callback.onLoaded(chapters);
				}
			}
		});

	}

	public ComicChapter getChapter(String id) {

		ComicChapter chapter = null;

		// A null id gives "WHERE id=null", which matches no row, so null is returned. Otherwise
		// sqlEscapeString quotes the value and doubles any inner quote, so ab'c becomes 'ab''c'.
		SQLiteCursor c = MainApplication.DataProvider.rawQuery("SELECT * FROM tb_comic_chapters WHERE id="
				+ (null == id ? "null" : DatabaseUtils.sqlEscapeString(id)));

		// Only the first row is read, and since id is the primary key there is at most one.
		if (0 < c.getCount() && c.moveToFirst()) {

			int comicId = c.getInt(c.getColumnIndex("comic_id"));
			String chapterId = c.getString(c.getColumnIndex("id"));
			String title = c.getString(c.getColumnIndex("title"));
			String pageNum = c.getString(c.getColumnIndex("page_num"));
			String size = c.getString(c.getColumnIndex("size"));
			String vip = c.getString(c.getColumnIndex("vip"));
			int isInDlMng = c.getInt(c.getColumnIndex("is_in_dl_mng"));
			String zipUrl = c.getString(c.getColumnIndex("zip_url"));

			chapter = new ComicChapter(comicId, chapterId, title, pageNum, size, vip, isInDlMng, zipUrl);
			c.close();
		} else {
			c.close();
		}

		return chapter;
	}

	/**
	 * Rows are matched by chapter id only. comic_id and id are not written, so the row keeps its
	 * keys. When no row has that id, nothing is changed and nothing is inserted.
	 */
	public void updateChapter(int comicId, final ComicChapter chapter) {

		TaskRunner.execute(new Runnable() {

			@Override
			public void run() {

				ReaderDbHelper dataProvider = MainApplication.DataProvider;
				ContentValues values = new ContentValues();

				values.put("title", chapter.getTitle());
				values.put("page_num", chapter.getPageNum());
				values.put("size", chapter.getSize());
				values.put("vip", chapter.getVip());
				values.put("is_in_dl_mng", chapter.getIsInDlMng());
				values.put("zip_url", chapter.getZipUrl());

				dataProvider.update("tb_comic_chapters", values, "id=?", new String[] { chapter.getId() });
			}
		});
	}

	/**
	 * The delete and the re-save are not in one transaction. saveChapters schedules its own task
	 * after the delete has run, so a read between the two can find the comic without chapters. A
	 * null list leaves the comic with no rows.
	 */
	public void replaceChapters(final int comicId, final List<ComicChapter> chapters) {

		TaskRunner.execute(new Runnable() {

			@Override
			public void run() {
				MainApplication.DataProvider.execSql("DELETE FROM tb_comic_chapters WHERE comic_id=" + comicId);
				saveChapters(chapters);
			}
		});
	}

	/**
	 * Removes every chapter row of the comic on a background task.
	 */
	public void deleteChaptersByComic(final int comicId) {

		TaskRunner.execute(new Runnable() {

			@Override
			public void run() {
				MainApplication.DataProvider.execSql("DELETE FROM tb_comic_chapters WHERE comic_id=" + comicId);
			}
		});

	}

}
