package com.braneza.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of the profile layout (avatar); the screen sets its bitmap.
 */
public class WebImageView extends ImageView
{
    /**
     * The two-argument constructor is the one layout inflation uses.
     */
    public WebImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
