package com.external.advertise;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the reward screens.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
