package com.ZENVONOR.encrypt;

/**
 * The ad positions of the Baidu and Kuaishou reward screens. Like the keys in AppConstants they
 * are placeholders to be replaced by a release's own.
 */
public class AdPolicy {

	private static final String BAIDU_REWARD_PLACEMENT = "0000000";
	private static final long KS_REWARD_LANDSCAPE = 90000001L;
	private static final long KS_REWARD_PORTRAIT = 90000002L;

	/**
	 * The Baidu position is a string id.
	 */
	public static String getAdPlacementId() {
		return BAIDU_REWARD_PLACEMENT;
	}

	/**
	 * Kuaishou uses separate long ids for landscape and portrait.
	 */
	public static long landscapeRewardAdId() {
		return KS_REWARD_LANDSCAPE;
	}

	public static long portraitRewardAdId() {
		return KS_REWARD_PORTRAIT;
	}
}
