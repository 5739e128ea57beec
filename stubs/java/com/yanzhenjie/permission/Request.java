// Stand-in for AndPermission's Request (com.yanzhenjie:permission; the served 1.1.2 needs the Android support
// library, which Maven Central does not serve). start() answers the callback at once: onSucceed when every
// permission is granted, else onFailed with the missing ones, which it then asks the system for, so a later
// request can succeed.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Request {

    private final Activity activity;
    private String[] permissions = new String[0];
    private int requestCode;
    private PermissionListener callback;

    Request(Activity activity) {
        this.activity = activity;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Request callback(PermissionListener callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onSucceed(requestCode, Arrays.asList(permissions));
        } else {
            callback.onFailed(requestCode, denied);
            activity.requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }
}
