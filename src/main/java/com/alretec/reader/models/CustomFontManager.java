/*
 * Tracks the reader's current typeface and the list of downloadable fonts. The chosen font file
 * path is stored in the main preferences and restored when the single instance is built; the
 * literal "default" stands for the system typeface. The font list comes from a server request
 * whose raw JSON is cached together with a success time. For up to one day after that success, the
 * cache answers instead of the network. Each listed font is matched to a file in
 * AppConstants.TEXTSTYLE_DIR to decide whether it is already downloaded.
 */
package com.alretec.reader.models;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.alretec.reader.R;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.FontEntity;
import com.alretec.reader.entities.response.FontResponse;
import com.alretec.reader.listener.ResponseListener;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.Logger;
import com.common2345.download.DownloadInfo;
import com.google.gson.Gson;
import com.km.easyhttp.EasyHttp;
import com.km.easyhttp.callback.HttpCallback2;
import com.km.easyhttp.params.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomFontManager extends BaseMod {
	private SharedPreferences mSp;
	private static final String FONT_CACHE_DATA = "font_cache_data";
	/**
	 * 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int before being widened to long.
	 */
	private static final long INTERVAL = 1 * 24 * 60 * 60 * 1000;// 一天的时间间隔
	private static final String FONT_UPDATE_SUCCESS_TIME = "font_update_success_time";
	private static final String CURRENT_FONT_PATH = "current_font_path";
	private String mCurrentFontPath;
	private static final String TAG = "FontManager";
	private Typeface mCurrentTypeface;
	/**
	 * The map is created here and handed out as is by getFontDownloadInfos; nothing in this class
	 * adds entries to it.
	 */
	private Map<String, DownloadInfo> mDownloadInfos;
	private Gson mGson;
	private static CustomFontManager instance = null;

	private CustomFontManager() {
		mGson = MainApplication.getGson();
		mSp = MainApplication.getSharePrefer();
		mDownloadInfos = new HashMap<String, DownloadInfo>();
		// Restoring the saved path goes through setFont, which also writes the path back. A file
		// that can no longer be loaded falls back to "default", and that value is then saved.
		setFont(mSp.getString(CURRENT_FONT_PATH, "default"));

	}

	public static CustomFontManager getInstance() {
		if (instance == null) {
			instance = new CustomFontManager();
		}
		return instance;
	}

	public Typeface getCurrentTypeFace() {
		if(mCurrentTypeface == null){
			mCurrentTypeface = Typeface.DEFAULT;
		}
		return mCurrentTypeface;
	}

	/**
	 * 修改当前字体
	 * 
	 * @param fontPath
	 */
	public void setFont(String fontPath) {
		if (fontPath != mCurrentFontPath) {
			mCurrentFontPath = fontPath;
			if ("default".equals(mCurrentFontPath)) {
				mCurrentTypeface = Typeface.DEFAULT;
			} else {
				try {
					// createFromFile throws on a missing or invalid file. The catch then resets
					// both path and typeface to the system default, so the bad path is not
					// persisted below.
					mCurrentTypeface = Typeface.createFromFile(mCurrentFontPath);
				} catch (Exception e) {
					e.printStackTrace();
					mCurrentFontPath = "default";
					mCurrentTypeface = Typeface.DEFAULT;
				}
			}
			mSp.edit().putString(CURRENT_FONT_PATH, mCurrentFontPath).commit();
		}

	}

	public String getCurrentFontPath() {
		return mCurrentFontPath;
	}

	public Map<String,DownloadInfo> getFontDownloadInfos() {
		return mDownloadInfos;
	}

	public ArrayList<FontEntity> getSystemFontList() {
		ArrayList<FontEntity> list = new ArrayList<FontEntity>();
		FontEntity systemFont = new FontEntity();
		systemFont.setIcon("res://" + MainApplication.getContext().getPackageName() + "/" + R.drawable.system_font);
		systemFont.setName("系统字体");
		systemFont.setSize("默认");
		systemFont.setLink("default");
		systemFont.setLocal_path("default");
		systemFont.setIs_download(true);
		list.add(systemFont);
		return list;
	}

	/**
	 * Parses the cached response without checking its age or status, and refreshes the download
	 * flags. Returns null when nothing is cached or parsing fails.
	 */
	public ArrayList<FontEntity> getCacheData() {
		String cache = mSp.getString(FONT_CACHE_DATA, null);
		try {
			if (cache != null) {
				FontResponse fontResponse = mGson.fromJson(cache, FontResponse.class);
				if (fontResponse != null) {
					return autoMatchStatus(fontResponse.getData());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public void getPluginFontList(final ResponseListener httpResponse) {

		// Example: if the last success was 23 hours ago and the cache holds status 1 with data,
		// the listener gets success at once with no start or finish callback. At 25 hours, or when
		// the cache is missing or unusable, the request below runs.
		if (System.currentTimeMillis() - mSp.getLong(FONT_UPDATE_SUCCESS_TIME, 0) < INTERVAL) {
			// 距离最近一次成功更新不足一天时,优先使用缓存数据
			String cacheUp = mSp.getString(FONT_CACHE_DATA, null);
			if (!TextUtils.isEmpty(cacheUp)) {
				FontResponse fontResponse = null;
				try {
					fontResponse = mGson.fromJson(cacheUp, FontResponse.class);
				} catch (Exception e) {
				}
				if (fontResponse != null && fontResponse.getStatus() == 1 && fontResponse.getData() != null) {
					sendSuccess(httpResponse, autoMatchStatus(fontResponse.getData()));
					return;
				}
			}
		}
		final String uri = ApiParams.buildControllerUrl("download", "fonts");
		Logger.debug(TAG, "getPluginFontList uri = " + uri);
		EasyHttp.request(uri, (RequestParams) null, new HttpCallback2() {
			@Override
			public void onSuccess(final JSONObject respString) {
				Logger.debug(TAG, "onSuccess : " + respString);
				if (respString == null) {
					sendError(httpResponse, 0, "加载失败");
				} else {
					FontResponse fontResponse = null;
					try {
						fontResponse = mGson.fromJson(respString.toString(), FontResponse.class);
					} catch (Exception e) {
						sendError(httpResponse, 0, "加载失败");
						return;
					}
					if (fontResponse == null) {
						sendError(httpResponse, 0, "加载失败");
					} else {

						Logger.debug(TAG, "fontResponse : " + fontResponse);
						if (fontResponse.getStatus() == 1 && fontResponse.getData() != null) {
							// Only a status-1 response with data refreshes the cache and its time,
							// so error responses never extend the one-day window.
							MainApplication.getSharePrefer().edit().putLong(FONT_UPDATE_SUCCESS_TIME, System.currentTimeMillis()).commit();
							MainApplication.getSharePrefer().edit().putString(FONT_CACHE_DATA, respString.toString()).commit();
							sendSuccess(httpResponse, autoMatchStatus(fontResponse.getData()));
						} else {
							// Code 1 carries the server's message, while code 0 is used for an
							// empty body, a parse failure or a network failure.
							sendError(httpResponse, 1, fontResponse.getMessage());
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logger.debug(TAG, "onFailure1");
				sendError(httpResponse, 0, "加载失败");
			}

			@Override
			public void onStart() {
				Logger.debug(TAG, "onStart");
				super.onStart();
				sendStart(httpResponse);
			}

			@Override
			public void onFinish() {
				Logger.debug(TAG, "onFinish");
				super.onFinish();
				sendFinish(httpResponse);
			}
		});

	}

	/**
	 * 检查文字样式文件下载状态
	 * 
	 * @param data
	 */
	private ArrayList<FontEntity> autoMatchStatus(ArrayList<FontEntity> data) {
		// Updates each entity in place and returns the same list; a null list comes back as null.
		// The file name is the text after the last "/" of the trimmed link. Example: a link ending
		// in "/fonts/kai.ttf" gives TEXTSTYLE_DIR + "/kai.ttf", and is_download is true exactly
		// when that file exists.
		ArrayList<FontEntity> result = null;
		if (data != null) {
			File f;
			for (int i = 0; i < data.size(); i++) {
				FontEntity fontEntity = data.get(i);
				String link = fontEntity.getLink().trim();
				String fileName = link.substring(link.lastIndexOf("/") + 1);
				String localPath = AppConstants.TEXTSTYLE_DIR + "/" + fileName;
				fontEntity.setLocal_path(localPath);
				f = new File(localPath);
				fontEntity.setIs_download(f.exists());
			}
		}
		result = data;
		return result;
	}
}
