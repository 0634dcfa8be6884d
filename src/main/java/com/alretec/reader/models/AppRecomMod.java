/*
 * Wraps the task controller's HTTP endpoints for recommended apps and task rewards. Each call
 * builds its URL with ApiParams and sends a GET through EasyHttp. Start, finish, success and error
 * events are forwarded to a ResponseListener through the BaseMod helpers. Before reporting
 * success, getTaskAward also saves the returned currency total and refreshes the left sliding
 * menu. deleteApk sends its request without any callback.
 */
package com.alretec.reader.models;

import android.content.SharedPreferences;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.response.AppListResponse;
import com.alretec.reader.entities.response.AppTaskResponseEntity;
import com.alretec.reader.frgt.shelf.LeftSlidingMenuFragment;
import com.alretec.reader.listener.ResponseListener;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.util.Logger;
import com.google.gson.Gson;
import com.km.easyhttp.EasyHttp;
import com.km.easyhttp.callback.HttpCallback;
import com.km.easyhttp.callback.HttpCallback2;
import com.km.easyhttp.params.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRecomMod extends BaseMod
{
    public static final String TAG = "AppRecomMod";
    /**
     * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
     * obtain one.
     */
    public static AppRecomMod instance = null;

    public static AppRecomMod getInstance()
    {
        if (instance == null)
        {
            instance = new AppRecomMod();
        }
        return instance;
    }

    private AppRecomMod()
    {
    }

    /**
     * Fetches the app list. A reply with status 1 delivers its data as the success object, and any
     * other status gives error code 1 with the server's message. A null body, JSON that Gson
     * cannot map, or a network failure gives error code 0.
     */
    public void getAppList(final ResponseListener httpResponse)
    {
        Logger.debug("dev", ApiParams.buildControllerUrl("task",
                "getAppList") + ApiParams.buildAmpersandParam());

        EasyHttp.get(ApiParams.buildControllerUrl("task",
                "getAppList") + ApiParams.buildAmpersandParam(), (RequestParams) null, new HttpCallback2()
        {
            @Override
            public void onStart()
            {

                sendStart(httpResponse);
            }

            @Override
            public void onFinish()
            {

                sendFinish(httpResponse);
            }

            @Override
            public void onSuccess(JSONObject jsonObject)
            {
                if(jsonObject == null)
                {
                    sendError(httpResponse, 0, "加载失败");

                }else
                {
                    AppListResponse appListResponse = null;
                    Gson gson = new Gson();
                    try
                    {
                        appListResponse = gson.fromJson(jsonObject.toString(), AppListResponse.class);
                    }catch (Exception e)
                    {
                        sendError(httpResponse, 0, "加载失败");
                        // Returning here makes a parse failure report one error only; otherwise
                        // the null check below would send a second one.
                        return;
                    }
                    if (appListResponse != null)
                    {
                        if (appListResponse.getStatus() == 1)
                        {
                            sendSuccess(httpResponse, appListResponse.getData());
                        }else
                        {
                            sendError(httpResponse, 1, appListResponse.getMessage());
                        }
                    }else
                    {
                        sendError(httpResponse, 0, "加载失败");
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                sendError(httpResponse, 0, "加载失败");
            }
        });
    }

    /**
     * Sends a GET to the task controller's download action, with the apk name and the value 1
     * encoded into the param query. No callback is passed, so the result is never observed.
     */
    public void deleteApk(String apkName)
    {
        try {
            EasyHttp.get(ApiParams.buildControllerUrl("task", "download") + "&param=" + ApiParams.buildActionQuery(apkName, 1), (RequestParams) null, (HttpCallback) null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the task action named by actionKey with a step query built from actionValue and
     * task_id. On status 1 it reports success with a null object. Any other status is reported
     * with the server's own status as the error code. A null body or a network failure gives error
     * code 0.
     */
    public void getTaskAward(String actionKey, String actionValue, String task_id, final ResponseListener httpResponse)
    {
        try
        {
            Logger.debug("dev", "url:" + ApiParams.buildControllerUrl("task", actionKey)
                    + "&param=" + ApiParams.buildStepQuery(actionValue, task_id));
            EasyHttp.get(ApiParams.buildControllerUrl("task", actionKey)
                    + "&param=" + ApiParams.buildStepQuery(actionValue, task_id), (RequestParams) null, new HttpCallback2()
            {
                @Override
                public void onStart()
                {
                    super.onStart();
                    sendStart(httpResponse);
                }

                @Override
                public void onFinish()
                {
                    super.onFinish();
                    sendFinish(httpResponse);
                }

                @Override
                public void onSuccess(JSONObject jsonObject)
                {
                    if (jsonObject != null)
                    {
                        Gson gson = new Gson();
                        AppTaskResponseEntity appTaskResponseEntity = gson.fromJson(jsonObject.toString(), AppTaskResponseEntity.class);
                        if (appTaskResponseEntity != null && appTaskResponseEntity.getStatus() == 1)
                        {
                            if (appTaskResponseEntity.getData() != null)
                            {
                                // commit writes synchronously, so currency_total is already stored
                                // when the menu is refreshed and success is sent.
                                SharedPreferences.Editor editor = MainApplication.getSharePrefer().edit();
                                editor.putInt("currency_total", appTaskResponseEntity.getData().getCurrency_total());
                                editor.commit();
                            }
                            // Any exception from the menu refresh is caught and printed, so
                            // success is still delivered to the listener.
                            try
                            {
                                LeftSlidingMenuFragment.getInstance().refreshMenu();
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            sendSuccess(httpResponse, null);
                        }else if (appTaskResponseEntity != null)
                        {
                            sendError(httpResponse, appTaskResponseEntity.getStatus(), appTaskResponseEntity.getMessage());
                        }
                    }else
                    {
                        sendError(httpResponse, 0, "加载失败");
                    }
                }

                @Override
                public void onFailure(Throwable error, String content)
                {
                    sendError(httpResponse, 0, "加载失败");
                }
            });
        } catch (JSONException e)
        {
            // If the step query cannot be built, no request is sent and the listener gets no
            // callback at all.
            e.printStackTrace();
        }
    }
}
