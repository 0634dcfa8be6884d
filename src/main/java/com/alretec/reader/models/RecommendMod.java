/*
 * Loads the discovery screen's data from the server and keeps a copy in SharedPreferences.
 * getRecommendData picks a request by type: 0 fetches the index and resets paging, 1 loads the
 * page at mPageFootIndex and 2 the page at mPageHeadIndex. These counters and mPageCount live on
 * the singleton and advance only after a response parses. Results reach the ResponseListener
 * through BaseMod's send methods. Responses to type 0 and 2 are merged into the cache on a
 * TaskRunner thread, where getCacheData can read them later.
 */
package com.alretec.reader.models;

import android.content.SharedPreferences;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.RecommendEntity;
import com.alretec.reader.entities.response.RecommendResponse;
import com.alretec.reader.listener.ResponseListener;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.TaskRunner;
import com.google.gson.Gson;
import com.km.easyhttp.EasyHttp;
import com.km.easyhttp.callback.HttpCallback2;
import com.km.easyhttp.params.RequestParams;

import org.json.JSONObject;

/**
 * 发现界面的数据处理
 *
 */
public class RecommendMod extends BaseMod {

    private static final String TAG = "RecommendMod";
    private static final String RECOMMEND_CACHE_DATA = "recommend_cache_data";
    private SharedPreferences mSp;
    private Gson mGson;
    private static RecommendMod instance = null;
    /**
     * mPageCount keeps its starting value until a response reports a page count above zero.
     */
    private int mPageCount = 999, mPageFootIndex = 1, mPageHeadIndex = 0;// 总页数，尾部页码，头部页码

    private RecommendMod() {
        mSp = MainApplication.getSharePrefer();
        mGson = MainApplication.getGson();
    }

    public static RecommendMod getInstance() {
        if (instance == null) {
            instance = new RecommendMod();
        }
        return instance;
    }

    /**
     * Returns null when nothing is cached. A stored string that Gson cannot parse is removed, so
     * later calls return null without parsing it again.
     */
    public RecommendResponse getCacheData() {
        String value = mSp.getString(RECOMMEND_CACHE_DATA, null);
        try {
            if (value != null) {
                RecommendResponse response = mGson.fromJson(value, RecommendResponse.class);
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSp.edit().remove(RECOMMEND_CACHE_DATA).commit();
        }

        return null;
    }

    /**
     * Merges under the instance lock, so two background saves cannot interleave their read and
     * write of the cache. With no cache, the whole response is stored. Otherwise each non-null
     * section of the new data (banner, zone, ptag, entry, list) replaces its cached counterpart,
     * and a section the response lacks keeps its old value. A response with null data leaves an
     * existing cache unchanged.
     */
    private void saveCacheData(final RecommendResponse response) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (RecommendMod.this) {
                    RecommendResponse cacheRes = getCacheData();
                    // 保存接口正确返回的数据
                    if (cacheRes == null) {
                        mSp.edit().putString(RECOMMEND_CACHE_DATA, mGson.toJson(response)).commit();
                    } else if (response.getData() != null) {
                        RecommendEntity cacheData = cacheRes.getData();
                        RecommendEntity resData = response.getData();

                        if (resData.getBanner() != null) {
                            cacheData.setBanner(resData.getBanner());
                        }
                        if (resData.getZone() != null) {
                            cacheData.setZone(resData.getZone());
                        }
                        if (resData.getPtag() != null) {
                            cacheData.setPtag(resData.getPtag());
                        }
                        if (resData.getEntry() != null) {
                            cacheData.setEntry(resData.getEntry());
                        }
                        if (resData.getList() != null) {
                            cacheData.setList(resData.getList());
                        }
                        String value = mGson.toJson(cacheRes);
                        mSp.edit().putString(RECOMMEND_CACHE_DATA, value).commit();
                    }

                }
            }
        });
    }

    /**
     * After a type 0 success the counters are foot 2 and head 1; a type 1 call then requests page
     * 2 and, on success, moves foot to 3. Once a counter exceeds mPageCount, the matching call
     * reports success with null data and finish without any request. A type other than 0, 1 or 2
     * returns without calling the listener.
     */
    public void getRecommendData(final ResponseListener httpResponse, final int type) {
        String url = null;
        if (type == 0) {
            url = ApiParams.buildControllerUrl("preference", "apiIndex") + ApiParams.buildAmpersandParam();
            // Reset before the request as well, so a failed index load leaves the tail at page 1
            // and the head at page 0.
            mPageFootIndex = 1;
            mPageHeadIndex = 0;
        } else if (type == 1) {
            // 超过了总页数，调用成功回调
            if (mPageFootIndex > mPageCount) {
                sendSuccess(httpResponse, null);
                sendFinish(httpResponse);
                return;
            }
            url = ApiParams.buildAppUrl("v2", "preference", "apiGetBookList") + "&page=" + mPageFootIndex + "&up=1" + ApiParams.buildAmpersandParam();

        } else if (type == 2) {
            // 超过了总页数，调用成功回调
            if (mPageHeadIndex > mPageCount) {
                sendSuccess(httpResponse, null);
                sendFinish(httpResponse);
                return;
            }
            url = ApiParams.buildAppUrl("v2", "preference", "apiGetBookList") + "&page=" + mPageHeadIndex + ApiParams.buildAmpersandParam();
        } else {
            return;
        }
        Logger.info(TAG, "getDiscoveryList url = " + url);
        EasyHttp.get(url, (RequestParams) null, new HttpCallback2() {

            @Override
            public void onStart() {
                super.onStart();
                sendStart(httpResponse);
            }

            @Override
            public void onSuccess(JSONObject data) {
                Logger.info(TAG, "onSuccess : " + data);
                // Null data, a Gson failure and a null parse result all send the same error and
                // leave the page counters untouched.
                if (data == null) {
                    sendError(httpResponse, 0, "加载失败");
                    return;
                }

                RecommendResponse response = null;

                try {
                    response = mGson.fromJson(data.toString(), RecommendResponse.class);
                } catch (Exception e) {
                    sendError(httpResponse, 0, "加载失败");
                    return;
                }

                if (response == null) {
                    sendError(httpResponse, 0, "加载失败");
                    return;
                }

                if (type == 0) {
                    mPageFootIndex = 2;
                    mPageHeadIndex = 1;
                } else if (type == 1) {
                    mPageFootIndex++;
                } else if (type == 2){
                    mPageHeadIndex++;
                }

                // 只有 type 为 0 或 2 时才保存缓存
                if (type == 0 || type == 2) {
                    saveCacheData(response);
                }

                RecommendEntity resposeEntity = response.getData();
                // The listener gets the data before mPageCount is updated from it.
                sendSuccess(httpResponse, resposeEntity);
                // 获取总页数以便网络请求
                if (null != resposeEntity) {
                    if (resposeEntity.getPageCount() > 0) {
                        mPageCount = resposeEntity.getPageCount();
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                sendError(httpResponse, 0, "加载失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Sends finish after both success and failure.
                sendFinish(httpResponse);
            }

        });
    }
}
