// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served): an ad request's position and options.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    private final long posId;
    private final int screenOrientation;
    private final Map<String, String> rewardCallbackExtraData;

    private KsScene(Builder builder) {
        posId = builder.posId;
        screenOrientation = builder.screenOrientation;
        rewardCallbackExtraData = builder.rewardCallbackExtraData;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;
        private int screenOrientation;
        private Map<String, String> rewardCallbackExtraData;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder screenOrientation(int orientation) {
            screenOrientation = orientation;
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> data) {
            rewardCallbackExtraData = data;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
