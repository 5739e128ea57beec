/*
 * Shows a vendor-channel push message after the user clicks it. onCreate installs the message_mfr
 * layout. When the superclass delivers the message to onMessage, the intent extras are logged and
 * a non-empty "body" string is written into the tipMessage view.
 */
package com.ZENVONOR.encrypt.helper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.umeng.message.UmengNotifyClickActivity;

/**
 * 厂商通道消息点击后打开的Activity，显示消息内容.
 */
public class MfrMessageActivity extends UmengNotifyClickActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.message_mfr);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            android.util.Log.d("MfrMessageActivity", "bundle: " + bundle);
        }
        final String body = intent.getStringExtra("body");
        Log.d("MfrMessageActivity", "body: " + body);
        // A null or empty body leaves the tip view unchanged.
        if (!TextUtils.isEmpty(body)) {
            Runnable uiRunnable = new Runnable() {

                @Override
                public void run() {
                    TextView tipView = (TextView) MfrMessageActivity.this.findViewById(R.id.tipMessage);
                    tipView.setText(body);
                }
            };
            // Posting through runOnUiThread keeps the TextView write on the UI thread, whichever
            // thread called onMessage.
            runOnUiThread(uiRunnable);
        }
    }
}
