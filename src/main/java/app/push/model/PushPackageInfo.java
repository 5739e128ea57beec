/*
 * Describes one app package's push state: a package name required at construction, plus push
 * version, app version, blacklist and push-enabled values that start at -1, -1, false and false.
 */
package app.push.model;

import android.text.TextUtils;

/**
 * 推送包名信息模型
 * 
 */
public final class PushPackageInfo {

    /** 应用包名 */
    private String packageName;

    /** 推送版本 */
    private long pushVersion = -1;

    /** 应用版本 */
    private int packageVersion = -1;

    /** 是否在黑名单列表 */
    private boolean inBlackList = false;

    /** 是否启用推送 */
    private boolean pushEnable = false;

    public PushPackageInfo(String pkgName) {
        // TextUtils.isEmpty treats null and "" alike, so both throw; IllegalAccessError is an
        // Error, so a catch of Exception will not stop it.
        if (!TextUtils.isEmpty(pkgName)) {
            packageName = pkgName;
        } else {
            throw new IllegalAccessError("PushPackageInfo need a non-null pkgName.");
        }
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String inPackageName) {
    }

    public final long getPushVersion() {
        return pushVersion;
    }

    /**
     * A pushVersion of -1 remains until this is called.
     */
    public final void setPushVersion(long inPushVersion) {
        this.pushVersion = inPushVersion;
    }
    
    public final boolean isInBlackList() {
        return inBlackList;
    }

    public final boolean isPushEnable() {
        return pushEnable;
    }
    
    /**
     * Push stays disabled and the package stays off the blacklist until these setters are called.
     */
    public final void setPushEnable(boolean inPushEnable) {
        pushEnable = inPushEnable;
    }
    
    public final void setInBlackList(boolean isInBlackList) {
        inBlackList = isInBlackList;
    }
    
    public final void setPackageVersion(int inPackageVersion) {
        packageVersion = inPackageVersion;
    }

    @Override
    public final String toString() {
        return "PushPackageInfo{"
            + "mPackageName=" + packageName
            + ", mPushVersion=" + pushVersion
            + ", mPackageVersion=" + packageVersion
            + ", mInBlackList=" + inBlackList
            + ", mPushEnable=" + pushEnable + '}';
    }
}
