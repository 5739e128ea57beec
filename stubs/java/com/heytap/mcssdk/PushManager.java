// Stand-in for the heytap (OPPO) push SDK's push manager, which the vendored push.api.PushApi uses
// (not served): push is available only on an OPPO-family phone; register
// records the app key and delivers nothing.
package com.heytap.mcssdk;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import push.callback.PushCallback;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String appKey;
    private boolean pushEnabled = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Whether this phone has the heytap push service. */
    public boolean isSupportPush() {
        String brand = Build.MANUFACTURER;
        return "OPPO".equalsIgnoreCase(brand) || "OnePlus".equalsIgnoreCase(brand) || "realme".equalsIgnoreCase(brand);
    }

    /** Registers the app with the heytap push service. */
    public void register(Context context, String appKey, String appSecret, JSONObject extras, PushCallback callback) {
        this.appKey = appKey;
        com.heytap.mcssdk.utils.LogUtil.e("register " + appKey + (isSupportPush() ? "" : ": no heytap push service on this phone"));
    }

    /** Turns push on or off for this app. */
    public void setPushEnabled(Context context, boolean enabled) {
        pushEnabled = enabled;
        com.heytap.mcssdk.utils.LogUtil.e("push " + (enabled ? "on" : "off") + " for " + appKey);
    }
}
