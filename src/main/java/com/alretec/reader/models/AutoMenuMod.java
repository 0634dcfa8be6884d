/*
 * Keeps the left-side auto menu in step across the server, a local SQLite table and an in-memory
 * list. Callers set a MenuUpdateListener first. startGetLocalMenuInfo then loads the stored rows,
 * and startGetAutoMenuInfoASync fetches a new menu, throttled by timestamps in shared preferences.
 * A fetched menu is filtered, written to the table, passed to the listener and kept as the current
 * list, which closeRemind and isNeedRemindLeftSideBar read. getParam reads the table directly.
 */
package com.alretec.reader.models;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.alretec.reader.R;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.database.BookColumns;
import com.alretec.reader.codec.ParamEncoder;
import com.alretec.reader.entities.AutoMenuEntity;
import com.alretec.reader.entities.response.AutoMenuResponse;
import com.alretec.reader.listener.ResponseListener;
import com.alretec.reader.listener.MenuUpdateListener;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.Logger;
import com.google.gson.Gson;
import com.km.easyhttp.EasyHttp;
import com.km.easyhttp.callback.HttpCallback2;
import com.km.easyhttp.params.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class AutoMenuMod extends BaseMod
{

	private static final String TAG = "AutoMenuMod";
	/**
	 * 60 * 60 * 1000 = 3,600,000 ms, or one hour: the minimum time after the last reply with menu
	 * data before another fetch.
	 */
	private static final long REQUEST_INTERVAL_SUCCESS = 60 * 60 * 1000;
	/**
	 * 30,000 ms, or 30 seconds: the minimum gap between request starts, so a failing request is
	 * not retried on every call.
	 */
	private static final long REQUEST_INTERVAL_FAILED = 30 * 1000;
	private Context mContext;
	private static AutoMenuMod instance = null;
	/**
	 * The menu now shown. It is null until a local load or fetch succeeds, and is reset to null
	 * when the server returns no menu.
	 */
	private ArrayList<AutoMenuEntity> mCurrMenuList;
	private MenuUpdateListener mOnAutoMenuUpdatedListener;

	/**
	 * Preference keys. The first holds the server's modified value from the last status-1 reply,
	 * which is sent back as the modified query parameter. The second holds the time of the last
	 * reply with data, and the third the time the last request started.
	 */
	public static final String MENU_UPDATE_SUCCESS_TIME = "menu_update_success_time";
	public static final String MENU_UPDATE_TIME = "menu_update_time";
	public static final String MENU_UPDATE_START_TIME = "menu_update_start_time";

	public static AutoMenuMod getInstance()
	{
		if (instance == null)
		{

			instance = new AutoMenuMod();
		}
		return instance;
	}

	public AutoMenuMod()
	{
		mContext = MainApplication.getContext();
	}

	public void setOnAutoMenuUpdatedListener(MenuUpdateListener mOnAutoMenuUpdatedListener)
	{

		this.mOnAutoMenuUpdatedListener = mOnAutoMenuUpdatedListener;
	}

	/**
	 * Makes the stored menu current and passes it to onMenuLoaded only when it has at least one
	 * row. The listener must already be set, because it is called without a null check.
	 */
	public void startGetLocalMenuInfo()
	{

		Logger.debug(TAG, "startGetLocalMenuInfo");
		ArrayList<AutoMenuEntity> menuList = getData();
		if (menuList != null && menuList.size() != 0)
		{

			mCurrMenuList = menuList;
			mOnAutoMenuUpdatedListener.onMenuLoaded(menuList);
		}
	}

	/**
	 * Fetches only when both throttles pass. Example: with the last reply 70 minutes ago and the
	 * last start 40 seconds ago, 70 min > 60 min and 40 s >= 30 s, so a request goes out. With the
	 * last start 20 seconds ago it is skipped, and with the last reply 50 minutes ago nothing
	 * happens.
	 */
	public void startGetAutoMenuInfoASync()
	{
		Logger.debug(TAG, "startGetAutoMenuInfoASync");
		final SharedPreferences sp = MainApplication.getSharePrefer();
		long LastUpdateTime = sp.getLong(MENU_UPDATE_TIME, 0);
		long lastUpdateStartTime = sp.getLong(MENU_UPDATE_START_TIME, 0);
		long now = System.currentTimeMillis();
		if (now - LastUpdateTime > REQUEST_INTERVAL_SUCCESS)
		{
			if (now - lastUpdateStartTime >= REQUEST_INTERVAL_FAILED)
			{

				Logger.debug(TAG, "网络通信开始");
				getAutoMenuList(new ResponseListener()
				{
					@Override
					public void onStart()
					{

						// Recorded when the request starts, so a request that later fails still
						// blocks retries for REQUEST_INTERVAL_FAILED.
						sp.edit().putLong(MENU_UPDATE_START_TIME, System.currentTimeMillis()).commit();
					}

					@Override
					public void onFinish()
					{

					}

					@Override
					public void onSuccess(Object t)
					{

						ArrayList<AutoMenuEntity> response = (ArrayList<AutoMenuEntity>) t;
						// keep type 0 entries and type 1 entries whose link is a page number from 1 to 9
						for (int i = 0; i < response.size(); i++)
						{

							// Removing an entry shifts the rest left, so i is decremented to check
							// the same index again. For [type 1 link "12", type 0], index 0 is
							// removed, i goes to -1 then back to 0, and the type 0 entry is
							// checked next.
							switch (response.get(i).getType())
							{
							case 0:
								break;
							case 1:
								try
								{

									int typeNum = Integer.parseInt(response.get(i).getLink());
									if (typeNum > 9 || typeNum < 1)
									{

										response.remove(i);
										i--;
									}

								} catch (NumberFormatException e)
								{
									// A link that is not an integer is dropped, the same as an
									// out-of-range one.
									e.printStackTrace();
									response.remove(i);
									i--;
								}
								break;
							default:
								response.remove(i);
								i--;
								break;
							}
						}
						// The list is saved before the listener is notified and the list is kept,
						// so the table matches what is shown.
						saveData(response);
						mOnAutoMenuUpdatedListener.onMenuUpdated(response);
						mCurrMenuList = response;
					}

					@Override
					public void onError(int stateCode, String msg)
					{

					}
				});
			}
		}
	}

	/**
	 * When entry i has remind "1", sets it to "0", notifies the listener with the changed list and
	 * saves the whole list on a new thread. An out-of-range index or a null list does nothing.
	 */
	public void closeRemind(int i)
	{

		if (mCurrMenuList != null)
		{

			if (i >= 0 && i <= (mCurrMenuList.size() - 1))
			{

				if (mCurrMenuList.get(i).getRemind().equals("1"))
				{

					mCurrMenuList.get(i).setRemind("0");
					mOnAutoMenuUpdatedListener.onMenuUpdated(mCurrMenuList);
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							saveData(mCurrMenuList);
						}
					}).start();
				}
			}
		}
	}

	public boolean isDialySignNeedRemind()
	{
		if (ReaderUtils.isDailySignDone())
		{

			return false;
		} else
		{

			return true;
		}
	}

	/**
	 * Returns false when there is no current menu. Otherwise it returns true as soon as a non-null
	 * entry has remind "1", apart from the exception noted below. If no entry qualifies, it
	 * returns true when there is any read history, bookmark, collection or download, or when the
	 * KEY_RECORD_BOOK_GUIDE preference is true.
	 */
	public boolean isNeedRemindLeftSideBar()

	{
		if (mCurrMenuList != null)
		{

			for (int i = 0; i < mCurrMenuList.size(); i++)
			{

				AutoMenuEntity menuEntity = mCurrMenuList.get(i);
				if (menuEntity != null)
				{

					// the entry linking to page 5 only counts when isVip() holds
					if (menuEntity.getType() == 1 && menuEntity.getLink().equals("5") && !ReaderUtils.isVip());
					else
					{

						if (menuEntity.getRemind().equals("1"))
						{

							return true;
						}
					}
				}
			}

			SharedPreferences sp = MainApplication.getSharePrefer();
			boolean remind = sp.getBoolean("KEY_RECORD_BOOK_GUIDE", false);

			boolean needRemind = false;
			if (ReaderUtils.hasReadHistory() || ReaderUtils.hasBookmark() || ReaderUtils.hasCollection() || ReaderUtils.hasDownloaded())
			{

				needRemind = true;
			} else
			{

				if (remind)
				{

					needRemind = true;
				}
				else
				{

					needRemind = false;
				}
			}
			return needRemind;
		} else
		{

			return false;
		}
	}

	private ArrayList<AutoMenuEntity> getInnerMenu()
	{

		ArrayList<AutoMenuEntity> menuEntityList = new ArrayList<AutoMenuEntity>();

		// image, title, desc, type, link, param, remind
		String[][] menu_config =
		{

		{ "res://" + mContext.getPackageName()
				+ "/"
				+ R.drawable.ic_autmenu_collect_book, "阅读历史", "阅读历史", "1", "7", "0", "1",

		}, {

		"res://" + mContext.getPackageName()
				+ "/"
				+ R.drawable.ic_leftmenu_vip, "VIP会员", "享受会员荣誉，免费书单，全场8折", "1", "3", "0", "1",

		},
		};

		for (int i = 0; i < menu_config.length; i++)
		{

			AutoMenuEntity entity = new AutoMenuEntity();
			entity.setImage(menu_config[i][0]);
			entity.setTitle(menu_config[i][1]);
			entity.setDesc(menu_config[i][2]);
			entity.setType(Integer.valueOf(menu_config[i][3]));
			entity.setLink(menu_config[i][4]);
			entity.setParam(Integer.valueOf(menu_config[i][5]));
			entity.setRemind(menu_config[i][6]);
			menuEntityList.add(entity);
		}
		return menuEntityList;
	}

	/**
	 * Replaces the whole table in one transaction: the where clause "1" deletes every row, then
	 * each entry is inserted. Type and param are stored as strings, which queryAutoMenus parses
	 * back. If a step throws, endTransaction runs without setTransactionSuccessful, so the table
	 * is rolled back.
	 */
	private void saveData(ArrayList<AutoMenuEntity> autoMenuResponse)
	{
		MainApplication.DataProvider.writableDb().beginTransaction();
		try
		{
			MainApplication.DataProvider.writableDb().delete(BookColumns.TABLE_AUTO_MENU, "1", null);
			for (int i = 0; i < autoMenuResponse.size(); i++)
			{
				AutoMenuEntity autoMenuEntity = autoMenuResponse.get(i);

				ContentValues values = new ContentValues();
				values.put(BookColumns.COLUMN_ORDER_NUM, autoMenuEntity.getOrder_num());
				values.put(BookColumns.COLUMN_TITLE, autoMenuEntity.getTitle());
				values.put(BookColumns.COLUMN_TYPE, String.valueOf(autoMenuEntity.getType()));
				values.put(BookColumns.COLUMN_LINK, autoMenuEntity.getLink());
				values.put(BookColumns.COLUMN_IMAGE, autoMenuEntity.getImage());
				values.put(BookColumns.COLUMN_DESC, autoMenuEntity.getDesc());
				values.put(BookColumns.COLUMN_PARAM, String.valueOf(autoMenuEntity.getParam()));
				values.put(BookColumns.COLUMN_REMIND, autoMenuEntity.getRemind());
				MainApplication.DataProvider.writableDb().insert(BookColumns.TABLE_AUTO_MENU, null, values);
			}
			MainApplication.DataProvider.writableDb().setTransactionSuccessful();
		} finally
		{
			MainApplication.DataProvider.writableDb().endTransaction();
		}
	}

	private void deleteAutoMenuData()
	{
		MainApplication.DataProvider.writableDb().beginTransaction();
		try
		{
			MainApplication.DataProvider.writableDb().delete(BookColumns.TABLE_AUTO_MENU, "1", null);
			MainApplication.DataProvider.writableDb().setTransactionSuccessful();
		} finally
		{
			MainApplication.DataProvider.writableDb().endTransaction();
		}
	}

	private ArrayList<AutoMenuEntity> getData()
	{

		String sql = "select * from " + BookColumns.TABLE_AUTO_MENU;
		ArrayList<AutoMenuEntity> menuEntityList = queryAutoMenus(sql, null);
		return menuEntityList;
	}

	/**
	 * Builds one AutoMenuEntity per row. It returns null for an empty sql string; otherwise it
	 * returns a list, which is empty when no rows match. A type or param column that is not an
	 * integer makes Integer.parseInt throw.
	 */
	private ArrayList<AutoMenuEntity> queryAutoMenus(String sql, String[] selectArgs)
	{
		ArrayList<AutoMenuEntity> autoMenuEntityList = null;
		if (!TextUtils.isEmpty(sql))
		{

			autoMenuEntityList = new ArrayList<AutoMenuEntity>();
			Cursor cursor = MainApplication.DataProvider.rawQuery(sql, selectArgs);

			while (cursor.moveToNext())
			{
				AutoMenuEntity entity = new AutoMenuEntity();
				entity.setOrder_num(cursor.getString(cursor.getColumnIndex(BookColumns.COLUMN_ORDER_NUM)));
				entity.setImage(cursor.getString(cursor.getColumnIndex(BookColumns.COLUMN_IMAGE)));
				entity.setTitle(cursor.getString(cursor.getColumnIndex(BookColumns.COLUMN_TITLE)));
				entity.setDesc(cursor.getString(cursor.getColumnIndex(BookColumns.COLUMN_DESC)));
				entity.setType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(BookColumns.COLUMN_TYPE))));
				entity.setLink(cursor.getString(cursor.getColumnIndex(BookColumns.COLUMN_LINK)));
				entity.setParam(Integer.parseInt(cursor.getString(cursor.getColumnIndex(BookColumns.COLUMN_PARAM))));
				entity.setRemind(cursor.getString(cursor.getColumnIndex(BookColumns.COLUMN_REMIND)));
				autoMenuEntityList.add(entity);
			}
			cursor.close();
		}
		return autoMenuEntityList;
	}

	/**
	 * Returns the param of the first row whose link equals the given link. It returns 0 when link
	 * is null or empty or when no row matches.
	 */
	public int getParam(String link)
	{
		int param = 0;
		if (!TextUtils.isEmpty(link))
		{

			String sql = "select param from " + BookColumns.TABLE_AUTO_MENU + " where link = ?";
			Cursor cursor = MainApplication.DataProvider.rawQuery(sql, new String[] { link });
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{

				param = cursor.getInt(cursor.getColumnIndex(BookColumns.COLUMN_PARAM));
			}
			cursor.close();
		}
		return param;
	}

	/**
	 * Requests the menu, sending the stored modified value (0 on first run), channel, inner
	 * version code and encoded base params. A null body, unparsable JSON or a network failure
	 * gives error 0. A reply without menu data clears the table and the current list and notifies
	 * the listener with null, then gives error 0. A reply with data updates MENU_UPDATE_TIME.
	 * Status 1 then stores the modified value and delivers the data; any other status gives error
	 * 1.
	 */
	private void getAutoMenuList(final ResponseListener httpResponse)
	{
	    SharedPreferences sp = MainApplication.getSharePrefer();
	    long updated = sp.getLong(MENU_UPDATE_SUCCESS_TIME, 0L);
	    String rUri = ApiParams.buildControllerUrl("version", "menu")
				+ "&modified=" + updated + "&channel=" + MainApplication.UMENG_CHANNEL
				+ "&version=" + MainApplication.INNER_VERSION_CODE + "&param="
				+ ParamEncoder.encode(ApiParams.buildBaseParams().toString());
	    Logger.debug(TAG, "getAutoMenuList uri = " + rUri);
		EasyHttp.get(rUri, (RequestParams) null, new HttpCallback2()
		{

			@Override
			public void onSuccess(JSONObject jsonObject)
			{

				Logger.debug(TAG, "onSuccess : " + jsonObject);
				if (jsonObject == null)
				{

					sendError(httpResponse, 0, "加载失败");
				} else
				{

					AutoMenuResponse autoMenuResponse = null;
					Gson gson = new Gson();
					try
					{
						autoMenuResponse = gson.fromJson(jsonObject.toString(), AutoMenuResponse.class);
					} catch (Exception e)
					{
						sendError(httpResponse, 0, "加载失败");
						// Returning here makes a parse failure report a single error without also
						// running the empty-menu cleanup below.
						return;
					}
					if (autoMenuResponse == null || autoMenuResponse.getData() == null || autoMenuResponse.getData().size() == 0)
					{

						deleteAutoMenuData();
						mCurrMenuList = null;
						mOnAutoMenuUpdatedListener.onMenuUpdated(null);
						sendError(httpResponse, 0, "加载失败");
					} else
					{

						Logger.debug(TAG, "autoMenuResponse : " + autoMenuResponse);
						if (autoMenuResponse != null)
						{

							SharedPreferences.Editor editor = MainApplication.getSharePrefer().edit();
							editor.putLong(MENU_UPDATE_TIME, System.currentTimeMillis()).apply();
							if (autoMenuResponse.getStatus() == 1)
							{

								editor.putLong(MENU_UPDATE_SUCCESS_TIME, autoMenuResponse.getModified()).apply();
								sendSuccess(httpResponse, autoMenuResponse.getData());
							} else
							{

								sendError(httpResponse, 1, autoMenuResponse.getMessage());
							}
						} else
						{

							sendError(httpResponse, 0, "加载失败");
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content)
			{

				Logger.debug(TAG, "onFailure1");
				sendError(httpResponse, 0, "加载失败");
			}

			@Override
			public void onStart()
			{

				Logger.debug(TAG, "onStart");
				super.onStart();
				sendStart(httpResponse);
			}

			@Override
			public void onFinish()
			{

				Logger.debug(TAG, "onFinish");
				super.onFinish();
				sendFinish(httpResponse);
			}

		});
	}
}
