// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served): loads ads.
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {
    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
        void onRewardVideoResult(List<KsRewardVideoAd> list);
    }
}
