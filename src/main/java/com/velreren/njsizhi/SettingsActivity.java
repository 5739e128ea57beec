/*
 * Runs the settings screen, whose toggle button moves the shared LoginClient.state and tells other
 * components to change mode through broadcasts named for SearchActivity. From state 7 a tap
 * broadcasts stop and moves to 8. From 8 it broadcasts start and returns to 7 once the typed
 * password's MD5 digest matches. From 0 a matching non-empty password broadcasts addstart and
 * moves to 2. A receiver registered in onCreate refreshes the toggle label on a login success
 * broadcast, and onDestroy unregisters it.
 */
package com.velreren.njsizhi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.crypto.Md5Digest;
import app.net.LoginClient;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SettingsActivity extends Activity {

    private TextView toggleView;
    private Context appContext;
    private EditText passwordInput;
    private TextView addView;


    private ImageView backButton;
    private TextView deleteView;
    private TextView helpView;
    private TextView aboutView;
    private ReceiverEncrypt receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        appContext = this.getApplicationContext();
        getSharedPreferences(
                "", MODE_PRIVATE).edit();
        initViews();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SettingsActivity.handler.login.success");
        receiver = new ReceiverEncrypt();
        // Registration here is paired with the unregister in onDestroy; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void initViews() {
        backButton = (ImageView)findViewById(R.id.setting_back);
        EditText verInfoView = (EditText)findViewById(R.id.settings_version_status);
        passwordInput = (EditText)findViewById(R.id.set_password);
        toggleView = (TextView)findViewById(R.id.add_encrypt);
        addView = (TextView)findViewById(R.id.add_register);
        deleteView = (TextView)findViewById(R.id.change_password);
        aboutView = (TextView)findViewById(R.id.settings_about);
        helpView = (TextView)findViewById(R.id.help);

        ButtonClickListener listener = new ButtonClickListener();
        backButton.setOnClickListener(listener);
        toggleView.setOnClickListener(listener);
        addView.setOnClickListener(listener);
        deleteView.setOnClickListener(listener);
        aboutView.setOnClickListener(listener);
        helpView.setOnClickListener(listener);

        // The initial label depends only on whether the state is 7 or any other value.
        if (LoginClient.state==7) {
            toggleView.setText("");
        }else{
            toggleView.setText("");
        }
    }

    /**
     * An inner, non-static class, so it can reach toggleView of the enclosing activity.
     */
    public class ReceiverEncrypt extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the action registered in onCreate is acted on; it refreshes the toggle label.
            if (action.equals("SettingsActivity.handler.login.success")) {
                toggleView.setText("");
            }
        }
    }

    /**
     * One instance serves all six views and dispatches on the view id; help and the other two
     * views have no branch and do nothing.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // finish() does not return from onClick, so the later id checks still run but match
            // nothing.
            if (id == R.id.setting_back) finish();

            if (id == R.id.add_encrypt) {
                // States other than 7, 8 and 0 make a toggle tap do nothing.
                if (LoginClient.state == 7) {
                    // 发待机广播
                    Intent intent = new Intent("SearchActivity.handler.stop");
                    sendBroadcast(intent);
                    // State 8 is the paused state; the next tap needs the password to resume.
                    LoginClient.state = 8;
                    toggleView.setText("");
                } else if (LoginClient.state == 8) {
                    // 验证密码
                    String inputPassword = passwordInput.getText().toString();
                    try {
                        // Arrays.equals compares digest contents, not array references; on a
                        // mismatch the state stays 8 with no feedback.
                        if (Arrays.equals(Md5Digest.digest(inputPassword.getBytes()), Md5Digest.digest("".getBytes()))) {
                            // 发启动广播
                            Intent intent = new Intent("SearchActivity.handler.start");
                            sendBroadcast(intent);
                            LoginClient.state = 7;
                            toggleView.setText("");
                        }
                    } catch (NoSuchAlgorithmException e) {
                        // If MD5 is unavailable the state is left unchanged.
                        Log.e("RTSettings", "");
                    }
                } else if (LoginClient.state == 0) {
                    // 进入添加密友模式
                    String inputPassword = passwordInput.getText().toString();
                    boolean rc = true;
                    // An empty input always fails, so the add mode can't be entered by tapping
                    // with the field blank.
                    if (inputPassword.length() != 0) {
                        try {
                            rc = Arrays.equals(Md5Digest.digest(inputPassword.getBytes()), Md5Digest.digest("".getBytes()));
                        } catch (NoSuchAlgorithmException e) {
                            Log.e("RTSettings", "");
                        }
                    } else {
                        rc = false;
                    }
                    if (rc) {
                        Intent intent = new Intent("SearchActivity.handler.addstart");
                        sendBroadcast(intent);
                        Toast.makeText(appContext, "", Toast.LENGTH_SHORT).show();
                        // State 2 marks add mode, which the toggle no longer reacts to.
                        LoginClient.state = 2;
                        toggleView.setText("");
                    } else {
                        Toast.makeText(appContext, "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            if (id == R.id.settings_about) {
                // The about view only shows a toast.
                Toast.makeText(SettingsActivity.this, "", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
