// Stand-in for the maker's channel helper library, which no registry serves: the channel is read
// from the application's UMENG_CHANNEL meta-data, with the caller's default when it is missing.
package com.channel.reader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ChannelHelper {
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(CHANNEL_KEY);
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls back to the default
        }
        return defaultChannel;
    }
}
