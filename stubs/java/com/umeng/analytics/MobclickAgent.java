// Stand-in for the Umeng analytics SDK, which no registry serves: it keeps the configuration
// that the app starts it with and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static UMAnalyticsConfig config;

    public static void startWithConfigure(UMAnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static class UMAnalyticsConfig {
        final Context context;
        final String appKey;
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }
}
