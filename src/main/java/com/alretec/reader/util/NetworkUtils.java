/*
 * Reports whether the device has a connected active network, read from the system
 * ConnectivityManager through the application context.
 */
package com.alretec.reader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alretec.reader.app.MainApplication;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        Context context = MainApplication.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network count as offline, as a null application context
        // does above.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
