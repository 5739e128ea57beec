// Stand-in for the heytap (OPPO) push SDK's log helper (decompiled name, not served).
package com.heytap.mcssdk.f;

import android.util.Log;

public class c {
    public static void b(String message) {
        Log.e("mcssdk", String.valueOf(message));
    }
}
