// Stand-in for Baidu mobile statistics (com.baidu.mobstat). The served mtj-sdk 4.0.7.6 jar fails
// bytecode verification under Robolectric ("Expecting a stackmap frame"), so this records app starts
// locally and sends nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.content.SharedPreferences;

public class StatService {
    public static void start(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mobstat", 0);
        prefs.edit().putInt("starts", prefs.getInt("starts", 0) + 1).putLong("last_start", System.currentTimeMillis()).commit();
    }
}
