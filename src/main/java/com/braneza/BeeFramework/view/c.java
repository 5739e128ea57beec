package com.braneza.BeeFramework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast message: a(gravity, x, y) places it, a() shows it.
 */
public class c
{
    private final Toast toast;

    public c(Context context, String text)
    {
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public void a(int gravity, int xOffset, int yOffset)
    {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void a()
    {
        toast.show();
    }
}
