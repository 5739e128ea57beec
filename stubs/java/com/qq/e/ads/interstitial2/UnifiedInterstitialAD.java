// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served): an interstitial that never holds an ad
// (isValid() is false, show() shows nothing).
package com.qq.e.ads.interstitial2;

import android.util.Log;

public class UnifiedInterstitialAD {
    private boolean destroyed;

    public boolean isValid() {
        return false;
    }

    public void show() {
        Log.w("UnifiedInterstitialAD", "show: no ad" + (destroyed ? " (destroyed)" : ""));
    }

    public void destroy() {
        destroyed = true;
    }
}
