/*
 * Holds the push credentials as constants read from AppConstants when the class is first loaded.
 * Java runs static initializers top to bottom, so the static block's getMessageSecret call happens
 * after appKey and appSecret are set and before the vendor keys.
 */
package com.ZENVONOR.encrypt.helper;

import com.ZENVONOR.encrypt.AppConstants;

public class PushKeys {

    public static final String appKey = AppConstants.getUmengAppKey(null);
    public static final String appSecret = AppConstants.getPushSecret(null);

    static {
        AppConstants.getMessageSecret(null);
    }

    public static final String miAppId = AppConstants.getXiaomiAppId(null);
    public static final String miAppKey = AppConstants.getXiaomiAppKey(null);
    public static final String meizuAppId = AppConstants.getChannelId(null);
    public static final String meizuAppKey = AppConstants.getApiKey(null);
    public static final String oppoAppKey = AppConstants.getSecretKey(null);
    public static final String oppoAppSecret = AppConstants.getAppSecret(null);

}
