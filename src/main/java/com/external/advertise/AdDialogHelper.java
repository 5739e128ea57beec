package com.external.advertise;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

/**
 * Messages of the reward and file screens: a tip is a long toast, a message a dialog the user closes.
 */
public class AdDialogHelper {

    public static void showTip(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Activity activity, String text) {
        // A finishing activity's window can no longer host a dialog, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }
        // With a null listener the button only closes the dialog.
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton("确定", null).show();
    }
}
