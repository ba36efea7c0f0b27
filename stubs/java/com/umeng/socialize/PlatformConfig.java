package com.umeng.socialize;

/** Stand-in for the share SDK's platform keys; kept, as no platform SDK is called here. */
public class PlatformConfig {
    static String weixinId, weixinSecret, qqId, qqKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }
}
