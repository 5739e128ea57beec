// Stand-in for the agoo Xiaomi push channel (not served): registers only on a Xiaomi phone, where the
// vendor's push service would carry messages; elsewhere it logs and does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        if (!"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            Log.i("MiPushRegistar", "not a Xiaomi phone (" + Build.MANUFACTURER + "); channel not registered");
            return;
        }
        Log.i("MiPushRegistar", "registered " + appId + " for " + context.getPackageName());
    }
}
