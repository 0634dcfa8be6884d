/*
 * Reacts to connectivity broadcasts: when the mobile or Wi-Fi network is connected, it starts a
 * ReaderUtils task with a null argument and code 20180131; otherwise it only logs.
 */
package com.alretec.reader.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.Logger;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //获取连接管理器
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // When neither network type is reported, nothing is logged or started.
        if (gprs != null || wifi != null) {
            if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {
                Logger.debug("jdoe", "网络已链接");
                // Runs for every broadcast that finds a connection, so repeated broadcasts start
                // the task repeatedly.
                ReaderUtils.startTask(context, null, 20180131);
            } else {
                Logger.debug("jdoe", "网络不可用");
            }
        }
    }
}
