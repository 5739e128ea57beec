/*
 * Binds a DeviceInfo to a grid cell: the name goes into good_name, and the picture is loaded
 * asynchronously by Universal Image Loader using the app's shared SAGEApp.options.
 */
package com.ZENVONOR.encrypt.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.SAGEApp;
import com.ZENVONOR.encrypt.protocol.DeviceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One item of the large product grid: its picture and name.
 */
public class GoodItemLargeCell extends LinearLayout {

    public GoodItemLargeCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(DeviceInfo item) {
        ((TextView) findViewById(R.id.good_name)).setText(item.name);
        ImageView image = (ImageView) findViewById(R.id.good_image);
        // With no image or an empty URL nothing is loaded, so a recycled cell keeps the picture it
        // showed before.
        if (item.images != null && item.images.url != null && item.images.url.length() > 0) {
            ImageLoader.getInstance().displayImage(item.images.url, image, SAGEApp.options);
        }
    }
}
