/*
 * Fetches the splash-screen ad settings from the server, saves the ad list and the server modified
 * time as JSON in SharedPreferences, and downloads each ad image to external storage if it is not
 * already there. getCurrentAd picks an ad from the saved list, saveAd stores the chosen one and
 * starts a new per-day count of remaining showings, and getAdImageUri returns an image only when
 * the file exists and that count is not zero. increaseTimes lowers the count after a showing.
 * Counts are stored as "start:end#remaining", in one key for type "2" ads and another for all
 * other types. One shared instance is created lazily with double-checked locking.
 */
package com.alretec.reader.ad;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.cache.CacheKeyUtils;
import com.alretec.reader.entities.Ad;
import com.alretec.reader.entities.response.AdResponse;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.util.StringUtils;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.DateUtil;
import com.alretec.reader.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.km.easyhttp.callback.HttpCallback2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 
 * 开屏广告管理：请求广告、缓存广告列表服务器请求时间、缓存当前显示广告；
 *
 */
public class ScreenAdManager {
	
	/**
	 * An older place of the ad list; both save methods clear it.
	 */
	private final String legacyAdKey = "SCREEN_AD_KEY";

	/**
	 * saveAdList stores the ad list here, and getSavedAdList reads it.
	 */
	private final String adKey = "SCREEN_AD_KEY_NEW";

	/**
	 * saveAd stores its single ad here, and getSavedAd reads it.
	 */
	private final String currentAdKey = "SCREEN_AD_CURRENT_KEY";
	
	/**
	 * 服务器更新时间
	 */
	public static final String KEY_MODIFIED = "SCREEN_AD_MODIFIED_KEY";
	/**
	 * 剩余露出次数，格式：开始时间:结束时间#剩余次数
	 */
	public static final String KEY_TODAY_TIMES = "SCREEN_AD_TODAY_TIMES_NEW";

	/**
	 * Same "start:end#remaining" format as KEY_TODAY_TIMES, but used only when the ad type is "2".
	 */
	public static final String KEY_TODAY_TIMES_GDT = "SCREEN_AD_TODAY_TIMES_GDT_NEW";
	
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile ScreenAdManager instance;
	
	private SharedPreferences prefs;
	
	private Gson gson;

	/**
	 * Takes preferences and Gson from the application, so the application must be set up before
	 * the first getInstance call.
	 */
	private ScreenAdManager() {
		prefs = MainApplication.getSharePrefer();
		gson = MainApplication.getGson();
	}
	
	public static ScreenAdManager getInstance() {
		if (instance == null) {
			synchronized (ScreenAdManager.class) {
				if (instance == null) {
					instance = new ScreenAdManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Request failures are ignored, and the list saved earlier stays in place.
	 */
	public void loadAds() {
		ServerApi.getScreenConfig(new HttpCallback2() {
			
			@Override
			public void onFailure(Throwable error, String message) {}
			
			@Override
			public void onSuccess(Object result) {
				handleResponse((JSONObject) result);
			}

			public void handleResponse(JSONObject response) {
				String content = response.toString();
				if (!TextUtils.isEmpty(content)) {
					AdResponse data = null;
					try {
						data = gson.fromJson(content, AdResponse.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					// Only status 1 is accepted; the modified time is stored even when the
					// response carries no ads.
					if (null != data && 1 == data.getStatus()) {
						// 缓存服务器更新时间
						prefs.edit().putString(KEY_MODIFIED, data.getModified()).commit();
						List<Ad> ads = data.getData();
						if (ads != null && ads.size() > 0) {
							// 缓存广告相关信息
							saveAdList(ads);
							// The image path comes from the key of the image URL plus its
							// extension, so the same URL always maps to the same file and is
							// downloaded only once.
							for (int i = 0; i < ads.size(); i++) {
								Ad tempAd = ads.get(i);
								String absOldPath = AppConstants.EXTERNAL_STORAGE_DIR
										+ "/BookReader/image/" + CacheKeyUtils.generateKey(tempAd.getImage_url()) + "." 
										+ FileUtils.getExtension(tempAd.getImage_url());
								// 广告图片如果已经下载过则不再下载
								if (!new File(absOldPath).exists()) {
									// Each missing image is queued and the downloader is started
									// right away.
									com.common2345.download.Downloader.getInstance().addTask(tempAd.getImage_url(), absOldPath, null);
									com.common2345.download.Downloader.getInstance().start();
								}
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Returns null when there is no ad or URL, when the image file is missing, or when
	 * checkFrequency returns 0; checkFrequency may also rewrite the stored count.
	 */
	public Uri getAdImageUri(Ad ad) {
		Uri uri = null;
		if (ad == null || TextUtils.isEmpty(ad.getImage_url())) {
			return uri;
		}
		String oldPath = AppConstants.EXTERNAL_STORAGE_DIR
				+ "/BookReader/image/" + CacheKeyUtils.generateKey(ad.getImage_url()) + "."
				+ FileUtils.getExtension(ad.getImage_url());
		// 广告图片未下载下来或者超过频率没有机会显示则不显示
		if (new File(oldPath).exists() && checkFrequency(ad) != 0) {
			uri = Uri.parse("file:" + oldPath);
		}
		return uri;
	}

	/**
	 * Walks the saved list in order: the first type "1" ad whose online-to-offline window holds
	 * the current time in seconds is returned at once, while each type "2" ad only replaces the
	 * fallback. For example, [type1 expired, type2 A, type2 C] gives C, and [type2 A, type1 B in
	 * window] gives B. Other types are skipped.
	 */
	public Ad getCurrentAd() {
		Ad retAd = null;
		List<Ad> ads = getSavedAdList();
		if (ads != null && ads.size() > 0) {
			long curTimeStamps = System.currentTimeMillis() / 1000;
			Ad temp = null;
			for (int i = 0; i < ads.size(); i++) {
				temp = ads.get(i);
				if (temp == null)
					continue;
				if ("1".equals(temp.getType())) {
					if (curTimeStamps >= temp.getOnline() 
							&& curTimeStamps <= temp.getOffline()) {
						retAd = temp;
						break;
					}
				}
				else if ("2".equals(temp.getType())){
					retAd = temp;
				}
			}
		}

		return retAd;
	}
	
	/**
	 * Applies the same rules to the single stored ad; an expired type "1" ad gives null, but the
	 * stored value is left in place.
	 */
	public Ad getSavedAd() {
		String saved = prefs.getString(currentAdKey, "");
		Ad temp = null;
		Ad result = null;
		if (!StringUtils.isEmpty(saved)) {
			try {
				temp = gson.fromJson(saved, Ad.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			if (temp == null)
				return result;
			long curTimeStamps = System.currentTimeMillis() / 1000;
			if ("1".equals(temp.getType())) {
				if (curTimeStamps >= temp.getOnline()
						&& curTimeStamps <= temp.getOffline()) {
					result = temp;
				}
			} else if ("2".equals(temp.getType())) {
				result = temp;
			}
		}
		
		return result;
	}
	
	/**
	 * Lowers the remaining count by one and never below zero, keeping the same window, so "S:E#3"
	 * becomes "S:E#2". A missing or malformed record fails to parse, leaving the fields at 0, and
	 * "0:0#0" is written.
	 */
	public void increaseTimes(String adType) {
		String[] times = new String[3];
		readTimes(adType, times);
		long start = 0;
		long end = 0;
		int t = 0;
		try {
			start = Long.valueOf(times[0]);
			end = Long.valueOf(times[1]);
			t = Integer.valueOf(times[2]);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		t = t > 0 ? t - 1 : t;
		StringBuffer sb = new StringBuffer();
		sb.append(start).append(":").append(end).append("#")
												.append(t);
		if ("2".equals(adType)) {
			putPref(KEY_TODAY_TIMES_GDT, sb.toString());
		}
		else {
			putPref(KEY_TODAY_TIMES, sb.toString());
		}
	}
	
	/**
	 * The legacy key is blanked, not removed. If serializing fails, an empty string is stored,
	 * which getSavedAdList reads as no list.
	 */
	private void saveAdList(List<Ad> list) {
		if (list != null) {
			// 清空旧的开屏广告
			if (prefs.contains(legacyAdKey)) {
				prefs.edit().putString(legacyAdKey, "").commit();
			}
			String content = null;
			try {
				content = gson.toJson(list);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (content == null) {
				content = "";
			}
			prefs.edit().putString(adKey, content).commit();
		}
	}
	
	public void saveAd(Ad ad) {
		// 存储最新开屏广告信息
		if (ad != null) {
			// 清空旧的开屏广告
			if (prefs.contains(legacyAdKey)) {
				prefs.edit().putString(legacyAdKey, "").commit();
			}
			// Cleared first, although the write below overwrites this key in any case.
			if (prefs.contains(currentAdKey))
				prefs.edit().putString(currentAdKey, "").commit();
			String content = null;
			try {
				content = gson.toJson(ad);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (content == null) {
				content = "";
			}
			prefs.edit().putString(currentAdKey, content).commit();
			
			// 保存露出次数
			StringBuffer sb = new StringBuffer();
			// The count is reset to the ad's frequency for today's window, in the form
			// getTodayStart():getTodayEnd()#frequency, so every call gives back the full count.
			sb.append(DateUtil.getTodayStart()).append(":").append(DateUtil.getTodayEnd()).append("#")
					.append(ad.getFrequency());
			if ("2".equals(ad.getType())) {
				putPref(KEY_TODAY_TIMES_GDT, sb.toString());
			} else {
				putPref(KEY_TODAY_TIMES, sb.toString());
			}
		}
	}

	/**
	 * Returns null for an empty value or bad JSON; the TypeToken keeps Ad as the element type
	 * during parsing.
	 */
	private List<Ad> getSavedAdList() {
		List<Ad> ret = null;
		String content = prefs.getString(adKey, "");
		if (!StringUtils.isEmpty(content)) {
			try {
				Type type = new TypeToken<ArrayList<Ad>>() {
				}.getType();
				ret = gson.fromJson(content, type);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * If the current time in seconds is outside the stored window, the count resets to the ad's
	 * frequency for today and that value is returned; otherwise the stored remaining count is
	 * returned. A missing record parses as 0:0 and so always resets; a record "S:E#0" inside its
	 * window returns 0.
	 */
	public int checkFrequency(Ad ad) {
		String[] times = new String[3];
		readTimes(ad.getType(), times);
		long start = 0;
		long end = 0;
		int t = 0;
		try {
			start = Long.valueOf(times[0]);
			end = Long.valueOf(times[1]);
			t = Integer.valueOf(times[2]);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		long now = System.currentTimeMillis() / 1000;
		if (now < start || now > end) {
			// 重置露出次数
			t = ad.getFrequency();
			StringBuffer sb = new StringBuffer();
			sb.append(DateUtil.getTodayStart()).append(":").append(DateUtil.getTodayEnd())
					.append("#").append(t);
			if("2".equals(ad.getType())){
				putPref(KEY_TODAY_TIMES_GDT, sb.toString());
			}
			else{
				putPref(KEY_TODAY_TIMES, sb.toString());
			}
		}
		
		return t;
	}
	
	public void putPref(String key, String value) {
		// commit writes synchronously, so each call blocks until the value is saved.
		prefs.edit().putString(key, value).commit();
	}
	
	/**
	 * Splits "S:E#2" into ["S", "E", "2"]. It needs exactly one '#' and one ':'; otherwise the
	 * entries stay null and the callers' parsing falls back to zeros.
	 */
	private void readTimes(String type, String[] times) {
		if (times != null && 3 == times.length) {
			String tStr = "";
			if ("2".equals(type)) {
				tStr = prefs.getString(KEY_TODAY_TIMES_GDT, "");
			}
			else {
				tStr = prefs.getString(KEY_TODAY_TIMES, "");
			}
			if (!TextUtils.isEmpty(tStr)) {
				String[] ts = tStr.split("#");
				if (ts != null && 2 == ts.length) {
					times[2] = ts[1];
					String[] ss = ts[0].split(":");
					if (ss != null && 2 == ss.length) {
						times[0] = ss[0];
						times[1] = ss[1];
					}
				}
			}
		}
	}
	
}
