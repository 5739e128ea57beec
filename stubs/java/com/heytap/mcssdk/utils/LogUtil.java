// Stand-in for the heytap (OPPO) push SDK's log helper (not served).
package com.heytap.mcssdk.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String message) {
        Log.e("mcssdk", String.valueOf(message));
    }
}
