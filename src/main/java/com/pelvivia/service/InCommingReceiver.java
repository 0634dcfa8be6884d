/*
 * Reacts to boot, connectivity-change and its own alarm broadcasts in order to send a one-time
 * arrival report once the device has built up enough connected time. Shared preferences hold the
 * state between broadcasts: the accumulated time in send_time_sum, the last stamp in
 * open_network_time, and sys_data_issended, which stops all further work once a report succeeds.
 * Boot only schedules an alarm. A connectivity change first updates the connected time and then
 * tries to send, and the alarm broadcast tries to send directly. sendArriveData either posts now
 * or reschedules through scheduleAlarm, and the post runs on a background thread that writes the
 * success flag.
 */
package com.pelvivia.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.TextUtils;

import com.pelvivia.net.HttpClient2;
import com.pelvivia.log.HeaderBuilder;
import com.pelvivia.log.Statistics;
import com.pelvivia.util.ApiConstants;
import com.pelvivia.util.CryptoUtil;
import com.pelvivia.util.DateUtil;
import com.pelvivia.util.DeviceUtil;
import com.pelvivia.util.LogUtil;
import com.pelvivia.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class InCommingReceiver extends BroadcastReceiver {

    public static final int ONE_MINUT = 30 * 1000;

    /**
     * Static and overwritten on every onReceive with the configured interval, so all instances
     * share the last value read.
     */
    public static int HOUR_LATER = 60 * 60 * 1000;// 一小时后启动

    public final static int ONE_HOUR_LATER = 60 * 60 * 1000;// 一小时后启动
    public static final int second_30 = 30 * 1000;// 30 second
    public static final int second_120 = 120 * 1000;// 2 minutes
    public static final int second_180 = 180 * 1000;// 3 minutes
    public static final int SEND_DATA_TIME = 30 * 1000;

    public static final String IS_SYS_DATA_SENDED_STRING = "sys_data_issended";// 系统启动到达数据是否发送成功
    public static final String TAG = "InCommingReceiver";

    private AlarmManager alarmManager;
    private Intent alarmIntent;
    private PendingIntent alarmPendingIntent;

    /**
     * Written by the background request thread; volatile so the value it sets is visible to other
     * threads.
     */
    private volatile boolean sendSucceeded = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action))
            return;
        // Example: a configured interval of 2 gives 7,200,000 ms. This must run before
        // sendArriveData, which compares the accumulated time against it.
        HOUR_LATER = Statistics.getAppArriveInterval(context) * 60 * 60 * 1000;
        SharedPreferences preferences = PrefsUtil.getPreferences(context);
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            boolean isSent = preferences.getBoolean(IS_SYS_DATA_SENDED_STRING, false);
            if (!isSent) {
                // On boot nothing is sent yet; the alarm broadcast handled below does the sending
                // later.
                scheduleAlarm(context, HOUR_LATER);
            }
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean isSent = preferences.getBoolean(IS_SYS_DATA_SENDED_STRING, false);
            if (!isSent) {// 未发送激活数据才发送
                updateConnectedTime(context);
                sendArriveData(context);
            }

        } else if (action.equals("com.pelvivia." + context.getPackageName())) {
            boolean isSent = preferences.getBoolean(IS_SYS_DATA_SENDED_STRING, false);
            if (!isSent)
                sendArriveData(context);
        }
    }

    /**
     * 设置闹钟 alarmIntent alarmPendingIntent alarmManager 闹钟延后启动
     * 
     * @param context
     * @param postDelayed
     */
    @SuppressWarnings("static-access")
    private void scheduleAlarm(Context context, int postDelayed) {
        long time = System.currentTimeMillis();
        LogUtil.d(TAG, "设置闹钟：" + DateUtil.format(time, "yyyy-MM-dd HH:mm") + "延后："
                + postDelayed);
        alarmIntent = new Intent("com.pelvivia." + context.getPackageName());
        // The same action and request code 0 yield the same PendingIntent each time, so setting it
        // again replaces the pending alarm rather than adding one.
        alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
        alarmManager.set(alarmManager.RTC_WAKEUP, time + postDelayed, alarmPendingIntent);
    }

    /**
     * 更新已发送和开启网络的时长
     * 
     * @param context
     */
    private void updateConnectedTime(Context context) {

        SharedPreferences preferences = PrefsUtil.getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        long now = System.currentTimeMillis();
        long sendTimeSum = preferences.getLong("send_time_sum", 0);
        // Defaulting to now makes the first call see zero elapsed time.
        long openNetworkTime = preferences.getLong("open_network_time", now);// 开网时间

        // With internet reachable, the start of the connected span is stamped; if only connected,
        // the time since the last stamp is added to send_time_sum and the stamp moves to now.
        if (DeviceUtil.isInternetAvailable(context) && DeviceUtil.isConnected(context)) {
            // 记录开网时间
            editor.putLong("open_network_time", now);
        } else if (DeviceUtil.isConnected(context)) {
            // 把联网时长累加到send_time_sum里
            editor.putLong("send_time_sum", now - openNetworkTime + sendTimeSum).putLong("open_network_time", now);

        }
        LogUtil.d(TAG, "更新累计联网时间" + (now - openNetworkTime + sendTimeSum) / 1000);
        // commit writes synchronously, so sendArriveData, called right after, reads the updated
        // values.
        editor.commit();
    }

    /**
     * 发送激活到达
     * 
     * @param context
     */
    private void sendArriveData(Context context) {
        LogUtil.log(TAG, "sendArriveData");
        // 先计算发送时间
        long sendTimeSum = PrefsUtil.getPreferences(context).getLong("send_time_sum", 0);
        long now = System.currentTimeMillis();
        // Example: 1,200,000 stored and a stamp 600,000 ms old give 1,800,000, which is saved
        // back with the stamp moved to now.
        sendTimeSum += now - PrefsUtil.getPreferences(context).getLong("open_network_time", now);
        PrefsUtil.getPreferences(context).edit().putLong("send_time_sum", sendTimeSum)
                .putLong("open_network_time", now).commit();
        // 累计联网时长超过HOUR_LATER时发送数据
        boolean isSendTime = sendTimeSum > HOUR_LATER;
        boolean isConnected = DeviceUtil.isConnected(context);

        if (isSendTime && isConnected && DeviceUtil.isInternetAvailable(context)) {
            // A false result schedules a retry in one hour.
            if (sendArriveDataRequest(context) == false) {// 如果发送未成功，延时60分钟发送
                scheduleAlarm(context, ONE_HOUR_LATER);
            }
        } else {// 未满足发送条件，则按剩余时长设置闹钟
            // Example: HOUR_LATER 3,600,000 and sum 1,800,000 set the alarm 1,800,000 ms ahead; if
            // the time is already reached but the device is offline, the retry falls back to one
            // hour.
            int laterTime = (int) (HOUR_LATER - sendTimeSum);
            scheduleAlarm(context, laterTime > 0 ? laterTime : ONE_HOUR_LATER);
        }

    }

    /**
     * 发送到达请求
     */

    private boolean sendArriveDataRequest(final Context context) {

        System.out.println("发送到达数据");

        JSONObject object = HeaderBuilder.buildHeader(context);
        // Reads the sum that sendArriveData has just saved.
        String sendtime = PrefsUtil.getPreferences(context).getLong("send_time_sum", 0) + "";

        JSONObject arrive = new JSONObject();
        JSONObject arrivelist = new JSONObject();
        JSONObject otherjson = new JSONObject();
        try {

            arrive.put("sys_arrive", sendtime);// 激活数据时间
            arrive.put("date", DateUtil.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));
            JSONArray arrivearray = new JSONArray();
            arrivearray.put(arrive);
            arrivelist.put("sys_arrive", arrivearray);
            otherjson.put("header", object);
            // Resulting shape: {"header":...,
            // "other":{"sys_arrive":[{"sys_arrive":sum,"date":...}]}}.
            otherjson.put("other", arrivelist);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String key = Statistics.getAppTJParam(context, "app_key");
            String projectname = Statistics.getAppTJParam(context, "project_name");
            String datastr = otherjson.toString();
            // The project name is appended after the JSON text, and this combined string is what
            // gets encoded (CryptoUtil.encrypt).
            datastr += projectname;
            if (datastr != null) {
                LogUtil.log(TAG, "发送到达统计数据内容：" + datastr);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("project", projectname));// 渠道
                final String sign = CryptoUtil.encrypt(key, datastr);
                params.add(new BasicNameValuePair("data", datastr));// 内容
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Gives the new thread its own Looper; each send starts a fresh thread, so
                        // prepare is called only once per thread.
                        Looper.prepare();
                        String requestResult = "";
                        try {
                            // The encoded string sign is posted to the arrive endpoint.
                            requestResult = HttpClient2.getInstance().post(ApiConstants.BASE_URL + ApiConstants.ARRIVE_PATH,
                                    null, sign, context);
                            LogUtil.log(TAG, "发送到达统计 返回结果:" + requestResult);
                            JSONObject mJsonObject = new JSONObject(requestResult);
                            // getBoolean throws if status is missing or not a boolean, which lands
                            // in the catch below and reschedules.
                            boolean status = mJsonObject.getBoolean("status");// 返回状态
                            LogUtil.log(TAG, "解析后状态：status:" + status);
                            sendSucceeded = status;
                            if (!status) {
                                scheduleAlarm(context, ONE_HOUR_LATER);
                            }
                            // Stores the outcome, so a true status makes every later onReceive
                            // branch skip sending.
                            PrefsUtil.getPreferences(context).edit().putBoolean(IS_SYS_DATA_SENDED_STRING, status)
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                            scheduleAlarm(context, ONE_HOUR_LATER);
                        }
                    }
                }).start();
                // Returns as soon as the thread starts, before the result is known; failures are
                // rescheduled inside the thread instead.
                return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only if building the request throws; the value then comes from an earlier
        // completed request on this instance, or false if none has completed.
        return sendSucceeded;
    }

}
