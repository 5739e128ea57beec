// Stand-in for the Baidu mobads SDK (com.baidu.mobads.sdk.api, not served). No ad is ever available:
// load() reports onAdFailed("no ad"), isReady() is false, show() shows nothing; nothing is rewarded.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.Log;

public class RewardVideoAd {
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private int downloadAppConfirmPolicy;
    private String userId;
    private String extraInfo;
    private boolean showDialogOnSkip;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
        downloadAppConfirmPolicy = policy;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setShowDialogOnSkip(boolean show) {
        showDialogOnSkip = show;
    }

    public void load() {
        listener.onAdFailed("no ad for " + adPlaceId);
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
        Log.w("RewardVideoAd", "show: no ad for " + adPlaceId + " (user " + userId + ")");
    }

    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();
        void onRewardVerify(boolean rewardVerify);
        void onAdShow();
        void onAdClick();
        void onAdClose(float playScale);
        void onAdFailed(String message);
        void onAdSkip(float playScale);
        void playCompletion();
        void onVideoDownloadFailed();
        void onAdLoaded();
    }
}
