// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served). No ad is ever available:
// every reward video request reports onError(40003 "no ad"); nothing is shown or rewarded.
package com.kwad.sdk.api;

public class KsAdSDK {
    public static final int NO_AD = 40003;

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        @Override
        public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
            listener.onError(NO_AD, "no ad for " + scene.getPosId());
        }
    };

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
