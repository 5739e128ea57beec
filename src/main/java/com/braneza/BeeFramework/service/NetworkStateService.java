/*
 * A started service that writes the connection type to the "userInfo" prefs once per start command
 * and again on each connectivity broadcast while it lives. The receiver is registered in onCreate
 * and unregistered in onDestroy, so it only listens between those two calls.
 */
package com.braneza.BeeFramework.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

/**
 * Started by the home screen (action com.BeeFramework.NetworkStateService). Keeps prefs "netType"
 * ("wifi", "mobile" or "none") current; the lists load full-size images only on "wifi".
 */
public class NetworkStateService extends Service {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            saveNetType();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        saveNetType();
        // START_STICKY asks the system to restart the service after killing it; the intent is
        // never read, so a null restart intent does no harm.
        return START_STICKY;
    }

    private void saveNetType() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        String netType = "none";
        if (info != null && info.isConnected()) {
            // Any connected type other than Wi-Fi, such as Ethernet, is stored as "mobile".
            netType = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
        getSharedPreferences("userInfo", 0).edit().putString("netType", netType).commit();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
