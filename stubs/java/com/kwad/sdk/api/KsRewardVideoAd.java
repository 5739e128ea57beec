// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served): a loaded reward video
// (the stand-in never loads one).
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsRewardVideoAd {
    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);
    void setInnerAdInteractionListener(KsInnerAd.KsInnerAdInteractionListener listener);
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    interface RewardAdInteractionListener {
        void onRewardVerify();
        void onExtraRewardVerify(int type);
        void onVideoPlayEnd();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayStart();
        void onPageDismiss();
        void onAdClicked();
        void onRewardStepVerify(int taskType, int stepInfo);
        void onVideoSkipToEnd(long skipTimeMs);
    }
}
