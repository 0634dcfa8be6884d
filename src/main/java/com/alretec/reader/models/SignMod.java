/*
 * Sends a check-in request to the server and relays the request's start, success or error, and
 * finish callbacks to a ResponseListener. The reply arrives as a raw JSONObject and is parsed into
 * a SignResponse with the shared Gson held by a lazily created singleton. Any missing, unparsable
 * or null reply is reported as an error with code 0 and one fixed message.
 */
package com.alretec.reader.models;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.response.SignResponse;
import com.alretec.reader.listener.ResponseListener;
import com.alretec.reader.util.Logger;
import com.google.gson.Gson;
import com.km.easyhttp.EasyHttp;
import com.km.easyhttp.callback.HttpCallback2;
import com.km.easyhttp.params.RequestParams;

import org.json.JSONObject;

public class SignMod extends BaseMod {
    public static final String TAG = "SignMod";

    public static SignMod instance = null;

    private Gson mGson = null;

    private SignMod() {
        mGson = MainApplication.getGson();
    }

    /**
     * Creates the single instance on the first call and hands back that same object on later
     * calls.
     */
    public static SignMod getInstance() {
        if (instance == null) {
            instance = new SignMod();
        }

        return instance;
    }

    public void sign(final ResponseListener httpResponse) {
        String url = ApiParams.buildControllerUrl("user", "apiCheckin") + ApiParams.buildAmpersandParam();

        // Casting null to RequestParams picks the request overload that takes RequestParams; the
        // query lives entirely in the URL built above.
        EasyHttp.request(url, (RequestParams) null, new HttpCallback2() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Logger.log(TAG, "onSuccess : " + jsonObject);
                if (jsonObject == null) {
                    sendError(httpResponse, 0, "加载失败");
                } else {
                    SignResponse signResponse;
                    try {
                        // Parsing goes through the JSON text, so any parse exception is caught and
                        // turned into the same error as a null reply.
                        signResponse = mGson.fromJson(jsonObject.toString(), SignResponse.class);
                    } catch (Exception e) {
                        sendError(httpResponse, 0, "加载失败");
                        // Returning here keeps a failed parse from also reaching the success
                        // branch below.
                        return;
                    }

                    // A null parse result counts as a load failure rather than a success with no
                    // data.
                    if (signResponse == null) {
                        sendError(httpResponse, 0, "加载失败");
                    } else {
                        sendSuccess(httpResponse, signResponse);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                Logger.log(TAG, "onFailure1");
                sendError(httpResponse, 0, "加载失败");
            }

            @Override
            public void onStart() {
                Logger.log(TAG, "onStart");
                super.onStart();
                // The listener is told after the base callback's own start handling has run.
                sendStart(httpResponse);
            }

            @Override
            public void onFinish() {
                Logger.log(TAG, "onFinish");
                super.onFinish();
                sendFinish(httpResponse);
            }
        });
    }
}
