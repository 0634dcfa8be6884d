// Stand-in for the Xiaomi push SDK, which no registry serves: registration is kept locally and
// no push channel is opened.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String appId;
    private static String appKey;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }
}
