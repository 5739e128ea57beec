package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog a model shows while a request runs (through aq.progress(a)).
 */
public class b_2
{
    public Dialog a;

    public b_2(Context context, String message)
    {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        a = dialog;
    }
}
