// Stand-in for the Umeng push SDK (not served in this version): the screen a vendor-channel
// notification opens; once created it hands its intent (message text in extra "body") to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
        Log.i("UmengNotifyClick", "message " + intent.getStringExtra("body"));
    }
}
