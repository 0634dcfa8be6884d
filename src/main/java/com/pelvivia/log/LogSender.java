/*
 * Gathers locally stored launch records, a pending session, actions, errors and extra data into
 * one JSON report with a header and body, appends the project name, encrypts it with the app key
 * and posts it to a log URL with a backup URL. sendLogData is the main path: it first pushes
 * type-3 actions through sendBusinessData, then sends everything else, and on a reply with status
 * true applies server-given intervals and activation timing, optionally calls scheduleSend and
 * clears the local stores. sendActionData sends only type-2 actions for a named project.
 * scheduleSend picks a start or activate event to queue on a SendTimer from the send mode and
 * stored codes, and sendStartOrActivateData posts one such event and records its outcome.
 */
package com.pelvivia.log;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.log.db.LaunchInfoDbHelper;
import com.pelvivia.log.model.LaunchInfo;
import com.pelvivia.log.store.LogStore;
import com.pelvivia.net.HttpClient2;
import com.pelvivia.util.ApiConstants;
import com.pelvivia.util.CryptoUtil;
import com.pelvivia.util.DateUtil;
import com.pelvivia.util.DeviceUtil;
import com.pelvivia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogSender {
    /**
     * Last SendTimer started by scheduleSend; it is reassigned each time that method starts a new
     * one.
     */
    private static SendTimer timer;

    /**
     * Returns true only when the server replies with status true; no context, no network, a bad
     * reply or any exception gives false and leaves local data in place for the next call, and
     * flush decides whether scheduleSend runs after success.
     */
    public static boolean sendLogData(Context context, String uninstallProjectName, boolean flush) {
        if (context == null || !DeviceUtil.isNetworkAvailable(context)) {
            return false;
        }
        try {
            LogUtil.info("TJStatistics", "sendLogInfo0");
            List<LaunchInfo> launchInfos = LaunchInfoDbHelper.queryLaunchInfos(context);
            JSONArray launchModels = new JSONArray();
            JSONArray terminateModels = new JSONArray();

            // The session saved in preferences is reported as one more launch, only when its time
            // is positive and its status is 0, and its session_id is the uninstallProjectName
            // argument itself.
            long session_time = LogStore.getSessionTime(context, uninstallProjectName);
            int status = LogStore.getSessionStatus(context, uninstallProjectName);

            if (session_time > 0 && status == 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("session_id", uninstallProjectName);
                jsonObject.put("date", DateUtil.format(session_time, "yyyy-MM-dd"));
                jsonObject.put("time", DateUtil.format(session_time, "HH:mm:ss"));
                launchModels.put(jsonObject);
                LogUtil.debug("TJStatistics", "将preference中的session添加到要发送的数据中");
            }
            LogUtil.info("TJStatistics", "sendLogInfo1");
            if (launchInfos != null && launchInfos.size() > 0) {
                for (int i = 0; i < launchInfos.size(); i++) {
                    LaunchInfo launchInfo = launchInfos.get(i);
                    if (launchInfo != null) {
                        // A startSent of 0 marks a launch not yet reported; launches already sent
                        // are skipped here but can still yield a terminate entry below.
                        if (launchInfo.startSent == 0) {
                            LogUtil.info("TJStatistics", "baseModel.start_sended == 0要发送这次启动");
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("session_id", launchInfo.sessionId);
                            jsonObject.put("date", DateUtil.format(launchInfo.startTime, "yyyy-MM-dd"));
                            jsonObject.put("time", DateUtil.format(launchInfo.startTime, "HH:mm:ss"));
                            launchModels.put(jsonObject);
                        } else {
                            LogUtil.debug("TJStatistics", "baseModel.start_sended == " + launchInfo.startSent + "不发送这次启动");
                        }

                        // Milliseconds become whole seconds by integer division, so 999 ms gives 0
                        // and no terminate entry, while 61500 ms gives 61.
                        int duration = launchInfo.duration / 1000;
                        if (duration > 0) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("session_id", launchInfo.sessionId);
                            jsonObject.put("date", DateUtil.format(launchInfo.endTime, "yyyy-MM-dd"));
                            jsonObject.put("time", DateUtil.format(launchInfo.endTime, "HH:mm:ss"));
                            jsonObject.put("duration", duration);
                            LogUtil.debug("TJStatistics", "duration=" + duration);
                            terminateModels.put(jsonObject);
                        }
                    }
                }
            }
            LogUtil.info("TJStatistics", "sendLogInfo2");
            JSONObject obj = new JSONObject();
            JSONObject bodyModel = new JSONObject();

            // Each key is added only when its array is non-empty, so the body can go out as an
            // empty object.
            if (terminateModels != null && terminateModels.length() > 0) {
                bodyModel.put("terminate", terminateModels);
            }
            if (launchModels != null && launchModels.length() > 0) {
                bodyModel.put("launch", launchModels);
            }

            // The header is built once and reused for the business-data send below.
            JSONObject headerModel = HeaderBuilder.buildHeader(context);
            JSONArray actionModels = LogStore.getActions(context);
            JSONObject other = LogStore.getOther(context);
            JSONArray error = LogStore.getErrors(context);
            // Unlike the arrays, other is added whenever it is non-null, even if empty.
            if (other != null) {
                obj.put("other", other);
            }
            if (actionModels != null && actionModels.length() > 0) {
                obj.put("action", actionModels);
            }
            if (error != null && error.length() > 0) {
                obj.put("error", error);
            }
            obj.put("header", headerModel);
            obj.put("body", bodyModel);

            String TJApp_key = Statistics.getAppTJParam(
                    context, "app_key");
            String TJProject_name = Statistics.getAppTJParam(
                    context, "project_name");

            // Runs before the main send and its result is ignored; it clears type-3 actions only
            // on its own success, so its failure never blocks this report.
            sendBusinessData(context, TJApp_key, TJProject_name, headerModel);

            // The project name is glued after the JSON text before encryption, e.g.
            // {"header":{...},"body":{...}}proj; a null name appends the text null.
            String data = obj.toString() + TJProject_name;
            LogUtil.debug("TJStatistics", "发送启动的数据：" + data);
            if (data != null) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("project",
                    TJProject_name));
                // Encrypted with the app key; the encrypted string is what gets posted.
                data = CryptoUtil.encrypt(TJApp_key, data);
                params.add(new BasicNameValuePair("data", data));

                String obj_dataString = HttpClient2.getInstance().post(ApiConstants.LOG_URL, ApiConstants.LOG_BACKUP_URL, data,
                        context);

                // A null or non-JSON reply throws here and lands in the catch, so the report
                // counts as failed and nothing is cleared.
                JSONObject json = new JSONObject(obj_dataString);
                LogUtil.debug("TJStatistics", "obj:" + json.toString());
                if (json.has("status")) {
                    if (json.getBoolean("status")) {
                        // Defaults used when the reply omits them: act 2, nai_type 1, nd 10, ad
                        // 30.
                        int act = 2;
                        if (json.has("act")) {
                            act = json.getInt("act");
                        }
                        JSONObject body = null;
                        if (json.has("data")) {
                            body = json.getJSONObject("data");
                        }
                        int nai_type = 1;
                        int nd = 10;
                        int ad = 30;
                        if (body != null) {
                            // "nai" from the server replaces "act"
                            if (body.has("nai")) {
                                act = body.getInt("nai");
                            }
                            if (body.has("nai_type")) {
                                nai_type = body.getInt("nai_type");
                            }
                            if (body.has("nd")) {
                                nd = body.getInt("nd");
                            }
                            if (body.has("ad")) {
                                ad = body.getInt("ad");
                            }
                            // Intervals are stored only when the reply carries a data object;
                            // without it the saved intervals stay unchanged.
                            Statistics.setAppStartInterval(context, nd);
                            Statistics.setAppActivateInterval(context, ad);
                            LogUtil.verbose("aaaa", "server nai = " + act + " , nai_type = " + nai_type + " ,nd = " + nd + " ,ad = " + ad);
                        }

                        // While the activate code is not 1, the server time st and the
                        // next-activate values are stored; if st is missing, getInt throws and the
                        // whole send returns false even though the server accepted it.
                        if (HeaderBuilder.getActivateCode(context) != 1) {
                            LogUtil.debug("TJStatistics", "更新 激活时间：");
                            DateUtil.updateActivateTime(context, json.getInt("st"), nai_type);
                            HeaderBuilder.setNextActivate(context, act, nai_type);
                        }

                        // In send mode 3 with activate flag 0 the same update runs, so it can run
                        // twice in one reply when both conditions hold.
                        if (DeviceUtil.getActivateFlag(context) == 0 && DeviceUtil.getSendMode(context) == 3) {
                            DateUtil.updateActivateTime(context, json.getInt("st"), nai_type);
                            HeaderBuilder.setNextActivate(context, act, nai_type);
                        }

                        if (context != null && flush) {
                            scheduleSend(context);
                        }
                        // Local stores are cleared only after a successful reply and after
                        // scheduling, so a failure at any earlier step keeps the data for a retry.
                        LaunchInfoDbHelper.deleteAllLaunchInfo(context);
                        LogStore.clearActions(context);
                        LogStore.clearOther(context);
                        LogStore.clearErrors(context);
                        LogUtil.info("TJStatistics", "发送成功");
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            LogUtil.info("TJStatistics", "发送失败 " + e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends only type-2 actions under a header built for the given project, encrypted with the
     * given app key; returns false when there is nothing to send, so an empty store is not a
     * success.
     */
    public static boolean sendActionData(Context context, String uninstallAppkey, String uninstallProjectName) {
        if (context == null || !DeviceUtil.isNetworkAvailable(context)) {
            return false;
        }
        try {
            JSONObject obj = new JSONObject();
            JSONObject bodyModel = new JSONObject();

            JSONObject headerModel = HeaderBuilder.buildProjectHeader(context, uninstallProjectName);
            JSONArray sendArray = LogStore.getActionsByType(context, 2);

            if (sendArray != null && sendArray.length() > 0) {
                obj.put("action", sendArray);
                obj.put("header", headerModel);
                obj.put("body", bodyModel);
                // Same wire format as sendLogData: JSON text, then the project name, then
                // encryption.
                String data = obj.toString() + uninstallProjectName;
                LogUtil.debug("TJStatistics", "发送启动的数据：" + data);
                if (data != null) {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("project", uninstallProjectName));
                    data = CryptoUtil.encrypt(uninstallAppkey, data);
                    params.add(new BasicNameValuePair("data", data));
                    String obj_dataString = HttpClient2.getInstance().postWithProject(ApiConstants.LOG_URL, ApiConstants.LOG_BACKUP_URL, data,
                            context, uninstallProjectName);

                    // A null or non-JSON reply throws and is caught, leaving the type-2 actions
                    // stored.
                    JSONObject json = new JSONObject(obj_dataString);
                    LogUtil.debug("TJLogDataService", "obj:" + json.toString());
                    if (json.has("status")) {
                        if (json.getBoolean("status")) {
                            // Only type-2 actions are removed; other action types stay for their
                            // own senders.
                            LogStore.clearActionsByType(context, 2);
                            LogUtil.info("TJStatistics", "发送成功");
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.info("TJStatistics", "发送失败");
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Posts type-3 actions with the shared header and no body to the action URL; success is the
     * boolean from postAction, so no reply JSON is parsed here.
     */
    public static boolean sendBusinessData(Context context, String TJApp_key, String TJProject_name, JSONObject headerModel) {
        if (context == null || !DeviceUtil.isNetworkAvailable(context)) {
            return false;
        }
        try {
            JSONObject obj = new JSONObject();
            // Nothing is sent and false is returned when no type-3 actions are stored.
            JSONArray sendArray = LogStore.getActionsByType(context, 3);

            if (sendArray != null && sendArray.length() > 0) {
                obj.put("action", sendArray);
                obj.put("header", headerModel);
                String data = obj.toString() + TJProject_name;
                LogUtil.debug("TJStatistics", "发送阅读王业务数据：" + data);
                if (data != null) {
                    data = CryptoUtil.encrypt(TJApp_key, data);
                    if (HttpClient2.getInstance().postAction(ApiConstants.ACTION_URL, data, TJApp_key, TJProject_name)) {
                        LogStore.clearActionsByType(context, 3);
                        LogUtil.info("TJStatistics", "阅读王业务数据发送成功");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.info("TJStatistics", "阅读王业务数据发送失败");
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Type 0 reports a start and type 1 an activation; code selects the bookkeeping on success,
     * and a non-empty body is a saved pending body being retried. No network check is made before
     * posting.
     */
    public static void sendStartOrActivateData(Context context, int type, int code, String body) {
        JSONObject headerModel = HeaderBuilder.buildHeader(context);

        long time = System.currentTimeMillis();
        String date = DateUtil.format(time, "yyyy-MM-dd");
        String timex = DateUtil.format(time, "HH:mm:ss");

        // Duration is 30 for a start and 60 for an activation; any other type falls back to 30.
        int length = 30;
        if (type == 0) {
            length = 30;
        } else if (type == 1) {
            length = 60;
        }

        JSONObject info = new JSONObject();
        JSONObject bodyModel = null;
        try {
            // A retried body is reused as it is, keeping its original date and time; if it fails
            // to parse, the catch leaves info without header and body and the send still goes
            // ahead.
            if (!TextUtils.isEmpty(body)) {
                bodyModel = new JSONObject(body);
            } else {
                bodyModel = new JSONObject();
                bodyModel.put("date", date);
                bodyModel.put("time", timex);
                bodyModel.put("duration", length);
            }

            info.put("header", headerModel);
            info.put("body", bodyModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String TJProject_name = Statistics.getAppTJParam(
                context, "project_name");
        // Same format as the log report: JSON text with the project name appended, then encrypted
        // with the app key.
        String string_data = info.toString() + TJProject_name;
        if (type == 0) {
            LogUtil.debug("TJLogDataService", "send  app start string :" + string_data);
        } else if (type == 1) {
            LogUtil.debug("TJLogDataService", "send  app activate  string :" + string_data);
        }
        if (string_data != null) {
            try {
                String TJApp_key = Statistics.getAppTJParam(
                        context, "app_key");
                string_data = CryptoUtil.encrypt(TJApp_key, string_data);
                String responseString = HttpClient2.getInstance().post(ApiConstants.LOG_URL, ApiConstants.LOG_BACKUP_URL, string_data, context);
                // A null or empty reply counts as failure and falls to the pending-body save
                // below.
                if (responseString != null && !"".equals(responseString)) {
                    LogUtil.verbose("send app start response:", responseString);
                    JSONObject obj = new JSONObject(responseString);
                    // A reply without status makes getBoolean throw, which reaches the outer catch
                    // and resets the code.
                    boolean status = obj.getBoolean("status");

                    if (status) {
                        // The type and code pairs match those scheduleSend queues: 0/1 and 1/11
                        // for modes 1 and 2, 0/20 and 1/22 for mode 3; any other pair only clears
                        // the pending body.
                        if (type == 0 && code == 1) {
                            HeaderBuilder.setStartCode(context, 1);
                            // If st is missing after the start code was set to 1, getInt throws
                            // and the catch sets the code back to 0, so the start is retried.
                            int serverTime = obj.getInt("st");
                            DateUtil.updateStartTime(context, serverTime);
                            DeviceUtil.onSendSuccess(context);
                            LogUtil.debug("TJLogDataService", "start code :" + HeaderBuilder.getStartCode(context) + "服务端 新增时间："
                                    + HeaderBuilder.getServerStartTime(context));
                        } else if (type == 1 && code == 11) {
                            HeaderBuilder.setActivateCode(context, 1);

                            DeviceUtil.onSendSuccess(context);
                            LogUtil.debug("send activate", "frist sim activate code:" + HeaderBuilder.getActivateCode(context));

                        } else if (type == 0 && code == 20) {
                            DeviceUtil.setStartFlag(context);
                            int serverTime = obj.getInt("st");
                            DateUtil.updateStartTime(context, serverTime);
                        } else if (type == 1 && code == 22) {
                            DeviceUtil.setActivateFlag(context);
                            DeviceUtil.onSendSuccess(context);
                            HeaderBuilder.setActivateCode(context, 1);
                        }
                        // Any reply with status true clears the pending body, whichever pair
                        // matched.
                        HeaderBuilder.savePendingBody(context, "");
                    } else {
                        // Only a freshly built body is saved; when a pending body was being
                        // retried it is not rewritten and stays stored for the next try.
                        if (bodyModel != null && TextUtils.isEmpty(body)) {
                            HeaderBuilder.savePendingBody(context, bodyModel.toString());
                        }
                    }
                } else {
                    if (bodyModel != null && TextUtils.isEmpty(body)) {
                        HeaderBuilder.savePendingBody(context, bodyModel.toString());
                    }
                }
            } catch (Exception e) {
                // Resetting the code to 0 lets scheduleSend queue the same event again on a later
                // successful log send.
                if (type == 1) {
                    HeaderBuilder.setActivateCode(context, 0);
                } else if (type == 0) {
                    HeaderBuilder.setStartCode(context, 0);
                }
                if (bodyModel != null && TextUtils.isEmpty(body)) {
                    HeaderBuilder.savePendingBody(context, bodyModel.toString());
                }
            }
        }
    }

    /**
     * The start event must succeed first: modes 1 and 2 read the start and activate codes from
     * HeaderBuilder, mode 3 reads DeviceUtil flags, and an activation is queued only once the
     * start is recorded and isIntervalPassed holds for the server start time and next-activate
     * interval and type. Other send modes schedule nothing.
     */
    private static void scheduleSend(Context context) {
        int code = HeaderBuilder.getStartCode(context);
        int activateCode = HeaderBuilder.getActivateCode(context);
        LogUtil.info("TJStatistics", "sendActivateData app_start:" + code + "activate:" + activateCode);
        if (DeviceUtil.getSendMode(context) == 1) {
            if (code == 0) {
                if (timer != null) {
                    SendTimer.cancelCurrent();
                }

                // Start timer uses the stored start interval with type 0 and code 1.
                timer = new SendTimer(context, Statistics.getAppStartInterval(context),
                        0, 1);
                timer.start();
            } else if (code == 1) {
                LogUtil.debug("TJStatistics", "新增已发送");
                LogUtil.debug("TJStatistics", "时间间隔：code = 1"
                        + DeviceUtil.isIntervalPassed(HeaderBuilder.getServerStartTime(context),
                        HeaderBuilder.getNextActivateInterval(context), HeaderBuilder.getNextActivateType(context)));
                // Activation is queued only while its code is 0 and the interval since the server
                // start time has passed; otherwise nothing is scheduled.
                if (activateCode == 0 && DeviceUtil.isIntervalPassed(HeaderBuilder.getServerStartTime(context), HeaderBuilder.getNextActivateInterval(context), HeaderBuilder.getNextActivateType(context))) {
                    timer = new SendTimer(context, Statistics.getAppActivateInterval(context),
                            1, 11);
                    timer.start();
                } else {
                    LogUtil.debug("TJLogDataService", "激活已发送");
                }
            }
        } else if (DeviceUtil.getSendMode(context) == 3) {
            // Mode 3 tracks start and activation with DeviceUtil flags instead of HeaderBuilder
            // codes and uses codes 20 and 22.
            if (DeviceUtil.getStartFlag(context) == 0) {
                SendTimer.cancelCurrent();
                timer = new SendTimer(context, Statistics.getAppStartInterval(context),
                        0, 20);
                timer.start();
            } else if (1 == DeviceUtil.getStartFlag(context)) {
                LogUtil.debug("TJStatistics", "时间间隔 code = 3 ：" + DeviceUtil.isIntervalPassed(HeaderBuilder.getServerStartTime(context),
                        HeaderBuilder.getNextActivateInterval(context), HeaderBuilder.getNextActivateType(context)));
                // Same interval test as the other modes, but gated on the activate flag rather
                // than the activate code.
                if (DeviceUtil.getActivateFlag(context) == 0 && DeviceUtil.isIntervalPassed(HeaderBuilder.getServerStartTime(context), HeaderBuilder.getNextActivateInterval(context), HeaderBuilder.getNextActivateType(context))) {
                    SendTimer.cancelCurrent();
                    timer = new SendTimer(context, Statistics.getAppActivateInterval(context),
                            1, 22);
                    timer.start();
                }
            }
        } else if (DeviceUtil.getSendMode(context) == 2) {
            // Mode 2 behaves like mode 1, except that the running timer is always cancelled before
            // a new start timer is created.
            if (code == 0) {
                SendTimer.cancelCurrent();

                LogUtil.debug("TJLogDataService", "begin send app start , code == 2");
                timer = new SendTimer(context, Statistics.getAppStartInterval(context),
                        0, 1);
                timer.start();
            } else if (code == 1) {
                LogUtil.debug("TJStatistics", "新增已发送");
                LogUtil.debug("TJStatistics", "时间间隔 code = 2 ：" + DeviceUtil.isIntervalPassed(HeaderBuilder.getServerStartTime(context),
                        HeaderBuilder.getNextActivateInterval(context), HeaderBuilder.getNextActivateType(context)));
                // Activation is queued with type 1 and code 11, the same pair mode 1 uses.
                if (activateCode == 0 && DeviceUtil.isIntervalPassed(HeaderBuilder.getServerStartTime(context), HeaderBuilder.getNextActivateInterval(context), HeaderBuilder.getNextActivateType(context))) {
                    timer = new SendTimer(context, Statistics.getAppActivateInterval(context),
                            1, 11);
                    timer.start();
                } else {
                    LogUtil.debug("TJLogDataService", "激活已发送");
                }
            }
        }
    }
}
