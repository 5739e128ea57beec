// Stand-in for the Umeng common SDK (the served 9.5.2 jar talks to Umeng's servers; push 6.x does not match
// the calls). Records the app key and whether init ran; sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static boolean initialized;

    public static void preInit(Context context, String key, String channel) {
        appKey = key;
        Log.i("UMConfigure", "preInit " + key + " channel " + channel);
    }

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        appKey = key;
        initialized = true;
        Log.i("UMConfigure", "init " + key + " channel " + channel + " device " + deviceType);
    }

    public static boolean isInit() {
        return initialized;
    }
}
