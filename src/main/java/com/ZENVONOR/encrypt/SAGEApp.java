/*
 * Sets up process-wide state when the application starts: the image display options that screens
 * pass to ImageLoader, the loader itself, the stored session copied into CommonParams, and the
 * push helpers.
 */
package com.ZENVONOR.encrypt;

import android.app.Application;
import android.content.SharedPreferences;

import com.ZENVONOR.encrypt.helper.PushHelper;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SAGEApp extends Application {
    public static DisplayImageOptions options;

    @Override
    public void onCreate() {
        super.onCreate();
        // The options are static and read by screens such as the product detail when they show
        // images; loading and failed images show the launcher icon, and images are cached in
        // memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // ImageLoader has to be initialised before any displayImage call, and Application.onCreate
        // runs before any activity does.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // A start is locked again until the fingerprint screen sets laContext; requests carry
        // the session kept by the last sign-in.
        SharedPreferences prefs = getSharedPreferences("userInfo", 0);
        prefs.edit().putBoolean("laContext", false).commit();
        // With no stored sign-in, uid and sid become empty strings rather than null.
        CommonParams.getInstance().uid = prefs.getString("uid", "");
        CommonParams.getInstance().sid = prefs.getString("sid", "");
        PushHelper.initAccs(this);
        PushHelper.initPush(this);
    }
}
