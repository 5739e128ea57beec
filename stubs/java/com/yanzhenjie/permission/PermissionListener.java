// Stand-in for AndPermission's PermissionListener (com.yanzhenjie:permission; the served 1.1.2 needs the
// Android support library, which Maven Central does not serve).
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {

    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
