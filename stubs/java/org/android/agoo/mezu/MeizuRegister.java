// Stand-in for the agoo Meizu push channel (not served): registers only on a Meizu phone, where the
// vendor's push service would carry messages; elsewhere it logs and does nothing.
package org.android.agoo.mezu;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        if (!"Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            Log.i("MeizuRegister", "not a Meizu phone (" + Build.MANUFACTURER + "); channel not registered");
            return;
        }
        Log.i("MeizuRegister", "registered " + appId + " for " + context.getPackageName());
    }
}
