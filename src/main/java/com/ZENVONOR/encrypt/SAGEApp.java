package com.ZENVONOR.encrypt;

import android.app.Application;

import com.ZENVONOR.encrypt.helper.PushHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SAGEApp extends Application {
    public static DisplayImageOptions options;

    @Override
    public void onCreate() {
        super.onCreate();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        PushHelper.initAccs(this);
        PushHelper.initPush(this);
    }
}
