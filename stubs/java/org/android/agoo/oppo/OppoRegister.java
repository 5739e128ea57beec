// Stand-in for the agoo OPPO push channel (not served): registers only on a OPPO phone, where the
// vendor's push service would carry messages; elsewhere it logs and does nothing.
package org.android.agoo.oppo;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class OppoRegister {
    public static void register(Context context, String appId, String appKey) {
        if (!"OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
            Log.i("OppoRegister", "not a OPPO phone (" + Build.MANUFACTURER + "); channel not registered");
            return;
        }
        Log.i("OppoRegister", "registered " + appId + " for " + context.getPackageName());
    }
}
