/*
 * Caches the user's cloud bookshelf in the app's shared preferences as one JSON string under
 * cloud_books, using Gson to convert a list of BaseBook in both directions. A separate long under
 * cloud_books_modified holds a timestamp supplied by the caller.
 */
package com.alretec.reader.models;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.BaseBook;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CloudBookMod {
	public static CloudBookMod instance = null;
	private CloudBookMod()
    {
    }

	public static CloudBookMod getInstance()
    {
        if(instance == null)
        {
            instance = new CloudBookMod();
        }
        return instance;
    }
	/**
	 * A null list leaves the cache untouched; an empty list is saved as "[]".
	 */
	public void saveCloudBooks(List<BaseBook> data){
		if(data != null){
			Gson gson = new Gson();
			String cache = gson.toJson(data);
			SharedPreferences sp = MainApplication.getSharePrefer();
	        final Editor edit = sp.edit();
	        edit.putString("cloud_books", cache).commit();
		}
	}
	public void removeCloudBooks(){
		SharedPreferences sp = MainApplication.getSharePrefer();
        final Editor edit = sp.edit();
        // Putting null for a key removes it, so getCloudBooks then reads "" and returns an empty
        // list.
        edit.putString("cloud_books", null).commit();
	}
	public List<BaseBook> getCloudBooks(){
		SharedPreferences sp = MainApplication.getSharePrefer();
		String data = sp.getString("cloud_books", "");
		ArrayList<BaseBook> list = new ArrayList<BaseBook>();
		if (!TextUtils.isEmpty(data)) {
		
			Gson gson = new Gson();
			// On malformed JSON the stack trace is printed and the empty list created above is
			// returned.
			try {
				Type type = new TypeToken<List<BaseBook>>(){}.getType();
				list = gson.fromJson(data, type);

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	public void saveCloudBooksDataTime(long datatime){
		SharedPreferences sp = MainApplication.getSharePrefer();
        final Editor edit = sp.edit();
        edit.putLong("cloud_books_modified", datatime).commit();
	}
	public long getCloudBooksDataTime(){
		SharedPreferences sp = MainApplication.getSharePrefer();
		// Returns 0 when no timestamp has been saved.
		return sp.getLong("cloud_books_modified", 0);
	}
}
