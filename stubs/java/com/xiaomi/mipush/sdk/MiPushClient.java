// Stand-in for the Xiaomi push SDK, which no registry serves: no push channel is opened.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String id, String key) {
    }
}
