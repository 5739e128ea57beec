// Stand-in for the agoo vivo push channel (not served): registers only on a vivo phone, where the
// vendor's push service would carry messages; elsewhere it logs and does nothing.
package org.android.agoo.vivo;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        if (!"vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            Log.i("VivoRegister", "not a vivo phone (" + Build.MANUFACTURER + "); channel not registered");
            return;
        }
        Log.i("VivoRegister", "registered " + context.getPackageName());
    }
}
