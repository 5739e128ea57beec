package com.braneza.BeeFramework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast message: setGravity(gravity, x, y) places it, show() shows it.
 */
public class ToastDialog
{
    private final Toast toast;

    public ToastDialog(Context context, String text)
    {
        // The duration is fixed at LENGTH_SHORT. Call setGravity before show().
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public void setGravity(int gravity, int xOffset, int yOffset)
    {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show()
    {
        toast.show();
    }
}
