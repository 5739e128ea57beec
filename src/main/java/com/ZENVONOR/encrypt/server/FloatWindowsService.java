/*
 * Shows a floating app-icon button over other apps for as long as the service runs, and removes it
 * when the service is destroyed. The static resultData slot is only stored and returned here, so
 * any component in the process can hand an Intent to another through it.
 */
package com.ZENVONOR.encrypt.server;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ZENVONOR.encrypt.R;

/**
 * Enterprise mode's floating button (started by the home screen when prefs "isEnterprise" is set and
 * the app may draw over others). A tap brings the app back to the front. setResultData keeps the
 * screen-capture grant the home screen receives (request code 18).
 */
public class FloatWindowsService extends Service {

    /**
     * Static, so the value is shared by all instances and outlives a single service instance
     * within the process.
     */
    private static Intent resultData;
    private WindowManager windowManager;
    private View floatView;

    public static void setResultData(Intent data) {
        resultData = data;
    }

    public static Intent getResultData() {
        return resultData;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on every startService call; the floatView check stops a second
        // button from being added. Without overlay permission nothing is shown, but the service
        // still runs.
        if (floatView == null && Settings.canDrawOverlays(this)) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // TYPE_APPLICATION_OVERLAY needs API 26 or later. FLAG_NOT_FOCUSABLE keeps key focus
            // with the app underneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            ImageView button = new ImageView(this);
            button.setImageResource(R.drawable.ic_launcher);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLaunchIntentForPackage can return null, and starting from a Service
                    // context requires FLAG_ACTIVITY_NEW_TASK.
                    Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    if (launch != null) {
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launch);
                    }
                }
            });
            windowManager.addView(button, params);
            floatView = button;
        }
        // START_STICKY lets the system restart the service with a null intent, which is harmless
        // because the intent is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (floatView != null) {
            // A non-null floatView means windowManager was set in the same branch.
            windowManager.removeView(floatView);
            floatView = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
