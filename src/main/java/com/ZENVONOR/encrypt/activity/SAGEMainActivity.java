/*
 * Links the main screen to FileMonitorService. onCreate registers ReceiverEncrypt for two actions
 * and binds the service; the connection callback stores the bound service in monitorService. The
 * receiver reads that field to stop watching, or to add folders and start watching. monitorService
 * is null until binding completes and again after a disconnect, so every use checks it first.
 * onDestroy unregisters the receiver and unbinds before calling the superclass.
 */
package com.ZENVONOR.encrypt.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ZENVONOR.encrypt.R;
import com.velreren.service.FileMonitorService;

import java.io.File;

/**
 * Main tab screen: hosts TabsFragment, listens for the SAGEMainActivity.handler.* broadcasts its home
 * tab sends, and passes activity results on to TabsFragment.
 */
public class SAGEMainActivity extends FragmentActivity {
    private FileMonitorService monitorService = null;
    private ReceiverEncrypt receiver = new ReceiverEncrypt();

    ServiceConnection monitorConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // If the binder is not the service's LocalBinder, the cast fails. The error is
                // logged and monitorService stays null, so an addstart broadcast then only creates
                // the folder.
                monitorService = ((FileMonitorService.LocalBinder) binder).getService();
            } catch (Exception e) {
                Log.e("SAGEMainActivity", "onServiceConnected 异常:" + e.toString());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the field makes later broadcasts skip the service calls rather than use a
            // disconnected service.
            monitorService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sage_main);

        IntentFilter filter = new IntentFilter();
        filter.addAction("SAGEMainActivity.handler.stop");
        filter.addAction("SAGEMainActivity.handler.addstart");
        registerReceiver(receiver, filter);
        // BIND_AUTO_CREATE starts the service when needed. The connection arrives later, so
        // monitorService is still null right after this call.
        bindService(new Intent(this, FileMonitorService.class), monitorConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        unbindService(monitorConnection);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is found by its layout id; if it is not attached, the result is dropped
        // after the superclass has seen it.
        Fragment tabs = getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
        if (tabs != null) {
            tabs.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * stop: the file monitor stops watching. addstart: the monitor watches the fspdir folder (made
     * here when missing) and the camera folder. A broadcast that comes before the service is bound
     * only makes the folder.
     */
    public class ReceiverEncrypt extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SAGEMainActivity.handler.stop")) {
                if (monitorService != null) {
                    monitorService.stopWatching();
                }
            } else if (intent.getAction().equals("SAGEMainActivity.handler.addstart")) {
                // fspdir sits directly under the external storage root.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fspdir";
                File pathdir = new File(path);
                if (!pathdir.exists()) {
                    // mkdir creates only the last level, so this relies on the storage root
                    // already existing.
                    pathdir.mkdir();
                }
                if (monitorService != null) {
                    // Both folders are registered with this process's id.
                    int updatePid = android.os.Process.myPid();
                    monitorService.addDirectory(path, updatePid);
                    monitorService.addDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dcim", updatePid);
                    // Folders are added before startWatching, so the watch that starts covers both
                    // of them.
                    monitorService.startWatching();
                }
            }
        }
    }
}
