/*
 * Stores and reads app launch session records in the SQLite table TJLaunchInfoColumns, reached
 * through the TjDbHelper singleton. createTable and recreateTable work on a database the caller
 * already has open and only define the schema. The other methods each open a database, do one
 * operation and close it. queryLaunchInfos drops incomplete rows and normalises each duration
 * before building LaunchInfo objects.
 */
package com.pelvivia.log.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelvivia.log.model.LaunchInfo;
import com.pelvivia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LaunchInfoDbHelper {
	
	/** 【新增】插入单个LaunchInfo对象数据 */
	synchronized public static long insertLaunchInfo(Context context, ContentValues values) {
		SQLiteDatabase db = null;
		long id = -1;
		try {
			db = TjDbHelper.getInstance(context).getWritableDatabase();
			// replace is used so that a row whose tj_session already exists, a column declared
			// UNIQUE, overwrites the old row instead of failing the insert.
			id = db.replace("TJLaunchInfoColumns", null, values);
			LogUtil.d("TjLaunchInfoDbHelper", "insertLaunchInfo新增数据id：" + id);
		} catch (Exception e) {
			// Any failure is reported to the caller as -1, the same value replace returns on
			// error.
			id = -1;
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return id;
	}
	
	
	/** 查询所有有效的启动记录 */
	synchronized public static List<LaunchInfo> queryLaunchInfos(Context context) {
		SQLiteDatabase db = TjDbHelper.getInstance(context).getReadableDatabase();
		String table = "TJLaunchInfoColumns";
		Cursor c;
		c = db.query(table, null, null, null, null, null, null);
		// Stays null when the cursor is missing or empty, so callers get null rather than an empty
		// list.
		List<LaunchInfo> queryResults = null;

		if ((c != null) && (c.getCount() > 0)) {
			int session = c.getColumnIndex("tj_session");
			int start = c.getColumnIndex("tj_start");
			int end = c.getColumnIndex("tj_end");
			int duration = c.getColumnIndex("tj_total_time");
			int isstartsend = c.getColumnIndex("tj_start_sended");
			queryResults = new ArrayList<>();
			
			while (c.moveToNext()) {
				String sessionid = c.getString(session);
				long mstart = c.getLong(start);
				long mend = c.getLong(end);
				int mduration = c.getInt(duration);
				int misstartsended = c.getInt(isstartsend);
				LogUtil.log("gxz", "session:"+sessionid+"--start:"+mstart+"--end:"+mend);
				// A row is kept only with a non-empty session, positive start and end, end after
				// start, and a positive recorded duration.
				if (!TextUtils.isEmpty(sessionid) && mstart > 0 && mend > 0 && mend > mstart && mduration > 0) {
					// 记录时长与起止时间差相差不到3小时时取时间差，否则取两者较小值
					if (Math.abs((mend - mstart) - mduration) < 3 * 60 * 60 * 1000l) {
						// Example: start 1,000,000 and end 4,600,000 give a span of 3,600,000; a
						// recorded 3,000,000 differs by 600,000, under 10,800,000, so the span is
						// used.
						mduration = (int)(mend - mstart);
					} else {
						// Example: a span of 3,600,000 against a recorded 20,000,000 is too far
						// apart, so the smaller 3,600,000 is kept.
						mduration = (int) Math.min(mend - mstart, mduration);
					}
					LaunchInfo info = new LaunchInfo();
					info.sessionId = sessionid;
					info.duration = mduration;
					info.startTime = mstart;
					info.endTime = mend;
					info.startSent = misstartsended;
					queryResults.add(info);
				}
			}

		}
		if (c != null)
			c.close();
		db.close();
		return queryResults;
	}
	
	
	/** 删除并重新创建表 */
	public static void recreateTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS TJLaunchInfoColumns");
		createTable(db);
	}
	
	
	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS TJLaunchInfoColumns("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "tj_start" + " text default 0, "
				+ "tj_start_sended" + " text default 0, "
				+ "tj_end" + " text default 0, "
				+ "tj_session" + " text NOT NULL UNIQUE, "
				+ "tj_total_time" + " text default 0)");
	}
	
	
	public static int deleteAllLaunchInfo(Context context) {
		SQLiteDatabase db = TjDbHelper.getInstance(context).getWritableDatabase();
		int id = 0;
		// A null where clause removes every row, and the returned count is the number deleted.
		id = db.delete("TJLaunchInfoColumns", null, null);
		db.close();
		LogUtil.d("TjLaunchInfoDbHelper", "deleteAllData删除所有数据：" + id);
		return id;
	}
}
