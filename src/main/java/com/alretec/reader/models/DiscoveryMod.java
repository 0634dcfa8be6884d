/*
 * Fetches the discovery page data from the server and caches it in the main shared preferences.
 * getDiscoveryList sends one request and reports start, finish, success or error to a
 * ResponseListener through BaseMod's send helpers. On a successful response it saves the raw JSON
 * and the data's modified value. getCacheData later rebuilds the entity from that saved JSON
 * without any network access.
 */
package com.alretec.reader.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.codec.ParamEncoder;
import com.alretec.reader.entities.DiscoveryEntity;
import com.alretec.reader.entities.response.DiscoveryResponse;
import com.alretec.reader.listener.ResponseListener;
import com.alretec.reader.login.UserCenterManager;
import com.alretec.reader.util.Logger;
import com.google.gson.Gson;
import com.km.easyhttp.EasyHttp;
import com.km.easyhttp.callback.HttpCallback2;
import com.km.easyhttp.params.RequestParams;

import org.json.JSONObject;

public class DiscoveryMod extends BaseMod {
    private static DiscoveryMod instance = null;
    private static final String TAG = "DiscoveryMod";
    private Context mContext;
    private static final String DISCOVERY_SAVE_DATA = "discovery_save_data";
    /**
     * Public key for the modified value of the last successful response; no code in this class
     * reads it back.
     */
    public static final String DISCOVERY_UPDATE_SUCCESS_TIME = "discovery_update_success_time";

    /**
     * The constructor is public, so instances other than the one from getInstance can exist; each
     * one only captures the application context.
     */
    public DiscoveryMod() {
        mContext = MainApplication.getContext();
    }

    public static DiscoveryMod getInstance() {
        if (instance == null) {
            instance = new DiscoveryMod();
        }
        return instance;
    }

    /**
     * Returns null when nothing has been saved or the saved JSON cannot be parsed.
     */
    public DiscoveryEntity getCacheData() {
        Gson gson = new Gson();
        String cache = MainApplication.getSharePrefer().getString(DISCOVERY_SAVE_DATA, null);
        try {
            if (cache != null) {
                DiscoveryResponse discoveryResponse = gson.fromJson(cache, DiscoveryResponse.class);
                if (discoveryResponse != null) {
                    return discoveryResponse.getData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void getDiscoveryList(final ResponseListener httpResponse) {
        String uri = ApiParams.buildAppUrl("v2", "collection", "apiDiscovery");
        RequestParams baseparams = new RequestParams();
        // modified is always sent as "0", so the request never depends on the stored modified
        // value.
        baseparams.put("modified", "0" + "");
        baseparams.put("channel", MainApplication.UMENG_CHANNEL);
        baseparams.put("version", "" + MainApplication.INNER_VERSION_CODE);
        JSONObject e = ApiParams.buildBaseParams();
        // The base parameters are serialized to JSON and encoded with ParamEncoder into a single
        // param field. The AUTHORIZATION header value comes from UserCenterManager.
        baseparams.put("param", ParamEncoder.encode(e.toString()));
        baseparams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        Logger.debug(TAG, "getDiscoveryList uri = " + uri);
        EasyHttp.request(uri, baseparams, new HttpCallback2() {
            @Override
            public void onSuccess(final JSONObject respString) {
                Logger.debug(TAG, "onSuccess : " + respString);
                if (respString == null) {
                    sendError(httpResponse, 0, "加载失败");
                } else {
                    DiscoveryResponse discoveryResponse = null;
                    Gson gson = new Gson();
                    try {
                        discoveryResponse = gson.fromJson(respString.toString(), DiscoveryResponse.class);
                    } catch (Exception e) {
                        sendError(httpResponse, 0, "加载失败");
                        return;
                    }
                    if (discoveryResponse == null) {
                        sendError(httpResponse, 0, "加载失败");
                    } else {
                        Logger.debug(TAG, "discoveryResponse : " + discoveryResponse);
                        // The cache is written only for status 1 with data. apply writes
                        // asynchronously, unlike the commit calls elsewhere, so the save may
                        // finish after the success callback.
                        if (discoveryResponse.getStatus() == 1 && discoveryResponse.getData() != null) {
                            SharedPreferences.Editor editor = MainApplication.getSharePrefer().edit();
                            editor.putLong(DISCOVERY_UPDATE_SUCCESS_TIME, discoveryResponse.getData().getModified());
                            editor.putString(DISCOVERY_SAVE_DATA, respString.toString());
                            editor.apply();
                            sendSuccess(httpResponse, discoveryResponse.getData());
                        } else {
                            // Code 1 passes on the server's message; code 0 covers an empty body,
                            // a parse failure and a network failure.
                            sendError(httpResponse, 1, discoveryResponse.getMessage());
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
}
