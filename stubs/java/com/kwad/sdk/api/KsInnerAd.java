// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served): an ad inside a reward video.
package com.kwad.sdk.api;

public interface KsInnerAd {
    interface KsInnerAdInteractionListener {
        void onAdShow(KsInnerAd ksInnerAd);
        void onAdClicked(KsInnerAd ksInnerAd);
    }
}
