// Stand-in for AndPermission (com.yanzhenjie:permission; the served 1.1.2 needs the Android support library,
// which Maven Central does not serve): the entry point that makes a permission Request for an Activity.
package com.yanzhenjie.permission;

import android.app.Activity;

public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }
}
