package com.ZENVONOR.encrypt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ZENVONOR.encrypt.R;

import java.io.File;

/**
 * Main tab screen: hosts TabsFragment, listens for the SAGEMainActivity.handler.* broadcasts its home
 * tab sends, and passes activity results on to TabsFragment.
 */
public class SAGEMainActivity extends FragmentActivity {
    private ReceiverEncrypt receiver = new ReceiverEncrypt();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sage_main);

        IntentFilter filter = new IntentFilter();
        filter.addAction("SAGEMainActivity.handler.addstart");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment tabs = getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
        if (tabs != null) {
            tabs.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * addstart: makes the fspdir folder the file monitor watches.
     */
    public class ReceiverEncrypt extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SAGEMainActivity.handler.addstart")) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fspdir";
                File pathdir = new File(path);
                if (!pathdir.exists()) {
                    pathdir.mkdir();
                }
            }
        }
    }
}
