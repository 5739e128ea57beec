// Stand-in for the agoo Meizu push channel (not served): the receiver the Meizu push service calls;
// the stand-in is never called by anything and delivers nothing.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MeizuPushReceiver", "received " + intent.getAction());
    }
}
