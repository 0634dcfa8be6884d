// Stand-in for the Umeng share SDK, which no registry serves: it keeps the app keys of the share
// platforms.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> platforms = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        platforms.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        platforms.put("QQ", new String[]{appId, appKey});
    }
}
