// Stand-in for the Google Mobile Ads rewarded video, which is not rebuilt here. No ad network runs,
// so a video never loads: loadAd reports "no fill" and isLoaded stays false.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /** The error code that a load with no ad to serve reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        if (listener != null) {
            // Here the failure reaches the listener at once, inside loadAd, whereas the real SDK
            // reports load results later and asynchronously.
            listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
    }
}
