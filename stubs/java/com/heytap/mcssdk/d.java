// Stand-in for the heytap (OPPO) push SDK, whose decompiled names the vendored push.api.PushApi uses
// (not served). d.g() is the push manager: push is available only on an OPPO-family phone; register
// records the app key and delivers nothing.
package com.heytap.mcssdk;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import push.callback.PushCallback;

public class d {
    private static final d INSTANCE = new d();

    private String appKey;
    private boolean pushEnabled = true;

    public static d g() {
        return INSTANCE;
    }

    /** Whether this phone has the heytap push service. */
    public boolean c() {
        String brand = Build.MANUFACTURER;
        return "OPPO".equalsIgnoreCase(brand) || "OnePlus".equalsIgnoreCase(brand) || "realme".equalsIgnoreCase(brand);
    }

    /** Registers the app with the heytap push service. */
    public void a(Context context, String appKey, String appSecret, JSONObject extras, PushCallback callback) {
        this.appKey = appKey;
        com.heytap.mcssdk.f.c.b("register " + appKey + (c() ? "" : ": no heytap push service on this phone"));
    }

    /** Turns push on or off for this app. */
    public void a(Context context, boolean enabled) {
        pushEnabled = enabled;
        com.heytap.mcssdk.f.c.b("push " + (enabled ? "on" : "off") + " for " + appKey);
    }
}
