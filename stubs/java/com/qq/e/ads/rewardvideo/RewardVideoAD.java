// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served). No ad is ever available:
// loadAD() reports onError(5004 "no ad"); nothing is loaded, shown or rewarded.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.util.Log;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    public static final int NO_AD = 5004;

    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        loaded = false;
        // Reports the error before loadAD returns; the real SDK answers later, after its request.
        listener.onError(new AdError(NO_AD, "no ad for " + posId));
    }

    public boolean isValid() {
        return loaded;
    }

    public void showAD() {
        if (!loaded) {
            Log.w("RewardVideoAD", "showAD: no ad loaded for " + posId);
        }
    }

    public int getRewardAdType() {
        return 0;
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public int getVideoDuration() {
        return 0;
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<String, Object>();
    }
}
