/*
 * Stores and reads a book's chapter list in the Chapter_Info table of the app's SQLite database,
 * and keeps a per-book chapter-list version string in a private preferences file. Rows are grouped
 * by book id and book type. The two batch writers send every row of a call through one transaction
 * on the writable database. The two readers return a book's rows in ascending order of the table's
 * id column. The version helpers let callers decide whether a stored list can be reused or must be
 * requested again.
 */
package com.alretec.reader.models;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.database.BookColumns;
import com.alretec.reader.entities.ChapterInfo;
import com.alretec.reader.fbreader.book.entity.ChapterCatalogEntity;

import java.util.ArrayList;

public class ChapterInfoMod
{
    public static final String TAG = "ChapterInfoMod";
    /**
     * Holds the single instance that getInstance creates on its first call; because the field is
     * public, it can also be read or replaced directly.
     */
    public static ChapterInfoMod instance = null;

    private ChapterInfoMod()
    {
    }

    public static ChapterInfoMod getInstance()
    {
        if(instance == null)
        {
            instance = new ChapterInfoMod();
        }
        return instance;
    }

    /**
     * Adds one row per chapter for the given book id and type, all inside one transaction, so a
     * throw part way leaves none of the batch committed. A null list does nothing, and an empty
     * list commits an empty transaction. It uses plain insert, so repeating the call for the same
     * book adds the chapters again; the readers' DISTINCT only merges rows whose selected columns
     * are all equal.
     */
    public synchronized void insertChapterInfo(ArrayList<ChapterInfo> chapterInfos,
            int book_id, String book_type)
    {
        if(chapterInfos!=null)
        {
            
            MainApplication.DataProvider.writableDb().beginTransaction();
            try
            {
                for (int i = 0; i < chapterInfos.size(); i++)
                {
                    ChapterInfo chapterInfo = chapterInfos.get(i);
                    ContentValues cv = new ContentValues();
                 
                    cv.put(BookColumns.CHAPTER_ID, chapterInfo.getId());
                    cv.put(BookColumns.BOOK_ID, book_id);
                    cv.put(BookColumns.BOOK_TYPE, book_type);
                    cv.put(BookColumns.CHAPTER_TITLE, chapterInfo.getTitle());
                    cv.put(BookColumns.IS_VIP, chapterInfo.getIs_vip());
                    cv.put(BookColumns.UPDATE_TIME, chapterInfo.getUpdate_time());
                    cv.put(BookColumns.WORDS, chapterInfo.getWords());
                    cv.put(BookColumns.PRICE, chapterInfo.getPrice());
                    cv.put(BookColumns.BUY, chapterInfo.getBuy());
                    cv.put(BookColumns.LEVEL, chapterInfo.getLevel());
                    MainApplication.DataProvider.writableDb().insert(BookColumns.TABLE_CHAPTER_INFO, null, cv);
                    
                    	 
                }
               
                // Success is marked only after the whole loop. If any insert throws, this line is
                // skipped and endTransaction in the finally block rolls the batch back.
                MainApplication.DataProvider.writableDb().setTransactionSuccessful();
               
            }
            finally{
                try
                {
                    // endTransaction can throw SQLiteException when the database is in a bad
                    // state. The exception is swallowed here and the application reopens its
                    // database instead of passing the error on.
                    MainApplication.DataProvider.writableDb().endTransaction();
                } catch (SQLiteException e)
                {
                    MainApplication.reOpenDatabase();
                }
            }
        }
    }
    
    /**
     * Uses the same batching and transaction handling as insertChapterInfo, but takes catalog
     * entities and writes with replace. A row that clashes with an existing one on a unique or
     * primary key therefore overwrites it instead of being rejected.
     */
    public synchronized void insertOrUpdateChapterCatalog(ArrayList<ChapterCatalogEntity> chapterInfos,
            int book_id, String book_type)
    {
    	if(chapterInfos!=null)
        {
            
            MainApplication.DataProvider.writableDb().beginTransaction();
            try
            {
                for (int i = 0; i < chapterInfos.size(); i++)
                {
                   
                    ChapterCatalogEntity chapterInfo = chapterInfos.get(i);
                    
                    ContentValues cv = new ContentValues();
                   
                    cv.put(BookColumns.CHAPTER_ID, chapterInfo.getId());
                    cv.put(BookColumns.BOOK_ID, book_id);
                    cv.put(BookColumns.BOOK_TYPE, book_type);
                    cv.put(BookColumns.CHAPTER_TITLE, chapterInfo.getTitle());
                    cv.put(BookColumns.IS_VIP, chapterInfo.getIs_vip());
                    cv.put(BookColumns.UPDATE_TIME, chapterInfo.getUpdate_time());
                    cv.put(BookColumns.WORDS, chapterInfo.getWords());
                    cv.put(BookColumns.PRICE, chapterInfo.getPrice());
                    cv.put(BookColumns.BUY, chapterInfo.getBuy());
                    cv.put(BookColumns.LEVEL, chapterInfo.getLevel());
                    
                    MainApplication.DataProvider.writableDb().replace(BookColumns.TABLE_CHAPTER_INFO, null, cv);
                    
                }
                
                MainApplication.DataProvider.writableDb().setTransactionSuccessful();
            }
            finally{
                
                try
                {
                    MainApplication.DataProvider.writableDb().endTransaction();
                } catch (SQLiteException e)
                {
                    MainApplication.reOpenDatabase();
                }
            }
        }
    }

    /**
     * Reads columns by position, so the select list order (ChapterID, ChapterTitle, price, is_vip,
     * buy, level) must match indices 0 to 5 below. Update time and word count are not selected, so
     * the constructor gets 0L and 0 in those two positions. When nothing matches, an empty list is
     * returned.
     */
    public ArrayList<ChapterInfo> loadChapters(int book_id, String book_type)
    {
        ArrayList<ChapterInfo> chapterInfos = new ArrayList<ChapterInfo>();
        String sql = "select DISTINCT ChapterID, ChapterTitle, price,is_vip, buy, level from Chapter_Info " +
                " where BookID = ? AND BookType = ? ORDER BY id ASC";
        // book_type goes through String.valueOf, so a null type is bound as the text "null".
        SQLiteCursor c = (SQLiteCursor) MainApplication.DataProvider.writableDb().rawQuery(sql,
                new String[] { String.valueOf(book_id), String.valueOf(book_type) });
        String chapterID, chapterName;
        int price, buy, level, is_vip;
        if (c.getCount() > 0)
        {
            while (c.moveToNext())
            {
                chapterID = c.getString(0);
                chapterName = c.getString(1);
                price = c.getInt(2);
                is_vip = c.getInt(3);
                buy = c.getInt(4);
                level = c.getInt(5);
                ChapterInfo info = new ChapterInfo(chapterID, book_id, chapterName, is_vip, 0L,0,price,buy,level);
                chapterInfos.add(info);
            }
        }
        if (c != null)
        {
            c.close();
        }
        return chapterInfos;
    }
    
    /**
     * Works like loadChapters but also selects update_time and words, and reads each column by
     * name through BookColumns. The constants must name the same columns as the literal names in
     * the query; otherwise getColumnIndex returns -1 and the getter fails.
     */
    public ArrayList<ChapterCatalogEntity> getChapterCatalogList(int book_id, String book_type) {
    	 ArrayList<ChapterCatalogEntity> chapterCatalogEntities = new ArrayList<ChapterCatalogEntity>();
         String sql = "select DISTINCT ChapterID, ChapterTitle, price,is_vip, update_time, words, buy, level from Chapter_Info " +
                 " where BookID = ? AND BookType = ? ORDER BY id ASC";
         SQLiteCursor c = (SQLiteCursor) MainApplication.DataProvider.writableDb().rawQuery(sql,
                 new String[] { String.valueOf(book_id), String.valueOf(book_type) });
         
         String chapterID, chapterName;
         int price, buy, level, update_time, is_vip, words;
         if (c.getCount() > 0)
         {
             while (c.moveToNext())
             {
                 chapterID = c.getString(c.getColumnIndex(BookColumns.CHAPTER_ID));
                 chapterName = c.getString(c.getColumnIndex(BookColumns.CHAPTER_TITLE));
                 is_vip = c.getInt(c.getColumnIndex(BookColumns.IS_VIP));
                 buy = c.getInt(c.getColumnIndex(BookColumns.BUY));
                 price = c.getInt(c.getColumnIndex(BookColumns.PRICE));
                 update_time = c.getInt(c.getColumnIndex(BookColumns.UPDATE_TIME));
                 words = c.getInt(c.getColumnIndex(BookColumns.WORDS));
                 level = c.getInt(c.getColumnIndex(BookColumns.LEVEL));

                 ChapterCatalogEntity entity = new ChapterCatalogEntity(chapterID, chapterName, is_vip, 
                 		update_time, words, price, buy, level);
                 chapterCatalogEntities.add(entity);
             }
         }
         c.close();
         return chapterCatalogEntities;
    }
    


    /**
     * 根据bookid 清除数据库
     * 
     * @param bookId
     */
    public void deleteChapterFromDB(String bookId, String bookType)
    {

        // Removes every chapter row for one book id and type. A null or empty id does nothing;
        // bookType is bound exactly as given.
        if (!TextUtils.isEmpty(bookId))
        {
            String deleteSql = "DELETE FROM " + BookColumns.TABLE_CHAPTER_INFO + " WHERE BookID = ?"
                    + " AND BookType = ?";
            MainApplication.DataProvider.writableDb().execSQL(deleteSql, new Object[] { bookId, bookType });
        }
    }

    /**
     * 根据bookid 清除数据库
     * 
     * @param bookId
     *            如果是in 的写法怎为 "'111','222','333'"
     */
    public void deleteChaptersFromDB(String bookId)
    {
        // Accepts either a plain comma list or the quoted form from the doc comment. Example:
        // "'111','222'" is split into {"111","222"}, giving "WHERE BookID in ( ?,? )" with each id
        // bound separately. Book type is ignored here, so rows of every type for those ids are
        // removed.
        if (!TextUtils.isEmpty(bookId))
        {
            String[] ids = splitIdList(bookId);
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < ids.length; i++)
            {
                placeholders.append(i == 0 ? "?" : ",?");
            }
            String deleteSql = "DELETE FROM " + BookColumns.TABLE_CHAPTER_INFO + " WHERE BookID in ( " + placeholders
                    + " )";
            MainApplication.DataProvider.writableDb().execSQL(deleteSql, ids);
        }
    }

    /**
     * Splits on commas, trims each piece, and strips one pair of surrounding single quotes only
     * when both ends have one. Example: " '12' ,34" becomes {"12","34"}. A lone "'" is kept
     * because of the length check, and an empty piece between two commas stays an empty string.
     */
    private static String[] splitIdList(String ids)
    {
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++)
        {
            String part = parts[i].trim();
            if (part.length() >= 2 && part.startsWith("'") && part.endsWith("'"))
            {
                part = part.substring(1, part.length() - 1);
            }
            parts[i] = part;
        }
        return parts;
    }
    /**
     * 查找最新的章节编号
     * @param bookid 请求的连环画id 或者书籍id
     * @param type  4----连环画
     * @return
     */
	public String getLatestChapterId(int bookid,String type) {
		// Finds the newest chapter id. For type "4" it reads tb_comic_chapters; otherwise it reads
		// the Chapter_Info row with the highest id. "limit 0,1" means offset 0 and one row.
		// Returns null when no row matches.
		String sql;
		if("4".equals(type)){
			// Ordering by id * 1 makes SQLite compare ids as numbers, so "10" sorts above "9" even
			// when ids are stored as text.
			sql = "select DISTINCT id from tb_comic_chapters where comic_id= '" + bookid + "' ORDER BY id * 1 desc limit 0,1";
		}else{
			sql = "select DISTINCT ChapterID from Chapter_Info where BookID= ?" +
		            " and BookType= ? ORDER BY id desc limit 0,1";
		}
		
		 SQLiteCursor c = null;
		 try{
		    if ("4".equals(type)) {
		        // The comic query already holds the id in its text, so it runs through
		        // DataProvider.rawQuery without bind arguments; the other branch binds the book id
		        // and type.
		        c = MainApplication.DataProvider.rawQuery(sql);
		    } else {
		        c = (SQLiteCursor) MainApplication.DataProvider.writableDb().rawQuery(sql,
		                new String[] { String.valueOf(bookid), String.valueOf(type) });
		    }
		    // A null cursor is treated the same as an empty result.
		    if (c == null) {
	            return null;
	        }
	        if (!c.moveToNext()) {
	            return null;
	        }
	        return c.getString(0);
		 }finally{
		 	 if (c != null)
		     {
		         c.close();
		     }
		 }
        
	}
	/**
	 * 获取当前书籍缓存的章节列表的版本号
	 * @param bookId
	 * @return 当前书籍缓存的章节列表的版本号,如果从来没有缓存过章节列表,或者已经被清除了缓存,
	 * 那么版本号为空字符串
	 */
	public String getChapterListVersion(String bookId){
		// Versions are stored under the book id as key in a private preferences file named
		// chapter_list_version, separate from the app's main preferences.
		SharedPreferences sp = MainApplication.getContext().getSharedPreferences("chapter_list_version", Context.MODE_PRIVATE);
		String version = sp.getString(bookId, "");
		return version;
	}
	/**
	 * 设置最新的章节列表的版本号
	 * 
	 * @param bookId
	 * @param version
	 */
	public void setChapterListVersion(String bookId,String version){
		SharedPreferences sp = MainApplication.getContext().getSharedPreferences("chapter_list_version", Context.MODE_PRIVATE);
		// commit writes synchronously, so the new version is stored before this method returns.
		sp.edit().putString(bookId, version).commit();
	}
	/**
	 * 清除最新的章节列表的版本号,下次进入书籍章节,一定会重新请求新的章节列表
	 * @param bookId
	 */
	public void clearChapterListVersion(String bookId) {
		SharedPreferences sp = MainApplication.getContext().getSharedPreferences("chapter_list_version", Context.MODE_PRIVATE);
		sp.edit().remove(bookId).commit();
	}

}
