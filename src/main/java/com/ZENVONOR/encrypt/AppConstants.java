package com.ZENVONOR.encrypt;

import android.content.Context;

/**
 * The app's fixed settings: its name and website, and the keys of the outside services it talks to
 * (WeChat, push). The keys are placeholders to be replaced by a release's own; the push stand-ins
 * need none.
 */
public class AppConstants {

	private static final String WEBSITE = "http://www.vendor.example";
	private static final String WECHAT_APP_ID = "wx0000000000000000";
	private static final String WECHAT_APP_SECRET = "00000000000000000000000000000000";
	private static final String PUSH_KEY = "";
	private static final String LICENSE_KEY = "";

	/** Told when a registration with the push service ends; the screens register themselves on resume. */
	public interface Callback {
		void onRegisterResponse(boolean success);
	}

	/**
	 * Only one callback is kept; each set replaces the previous one, so only the last screen to
	 * register is told.
	 */
	private static Callback callback;

	public static void setCallback(Callback cb) {
		callback = cb;
	}

	public static String getAppName(Context context) {
		return context.getString(R.string.app_name);
	}

	/**
	 * The context is unused by every getter except getAppName.
	 */
	public static String getWebsite(Context context) {
		return WEBSITE;
	}

	public static String getWechatAppId(Context context) {
		return WECHAT_APP_ID;
	}

	public static String getWechatAppSecret(Context context) {
		return WECHAT_APP_SECRET;
	}

	/**
	 * Every push getter from here down returns the same PUSH_KEY, so changing it changes them all
	 * together.
	 */
	public static String getUmengAppKey(Context context) {
		return PUSH_KEY;
	}

	public static String getPushSecret(Context context) {
		return PUSH_KEY;
	}

	public static String getMessageSecret(Context context) {
		return PUSH_KEY;
	}

	public static String getXiaomiAppId(Context context) {
		return PUSH_KEY;
	}

	public static String getXiaomiAppKey(Context context) {
		return PUSH_KEY;
	}

	public static String getChannelId(Context context) {
		return PUSH_KEY;
	}

	public static String getApiKey(Context context) {
		return PUSH_KEY;
	}

	public static String getSecretKey(Context context) {
		return PUSH_KEY;
	}

	public static String getAppSecret(Context context) {
		return PUSH_KEY;
	}

	/**
	 * Whether this build holds a payment licence (a release's own key; this build holds none): with
	 * one the reward screens take donations, without one they offer reward ads.
	 */
	public static boolean isLicenseValid() {
		// Only the length is checked: any non-empty key counts as a licence.
		return LICENSE_KEY.length() > 0;
	}
}
