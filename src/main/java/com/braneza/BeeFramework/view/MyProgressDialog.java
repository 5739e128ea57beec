package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog a model shows while a request runs (through aq.progress(mDialog)).
 */
public class MyProgressDialog
{
    public Dialog mDialog;

    public MyProgressDialog(Context context, String message)
    {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // The user cannot close it; BeeQuery dismisses it on the main thread when the reply
        // arrives.
        dialog.setCancelable(false);
        mDialog = dialog;
    }
}
