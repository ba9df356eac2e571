// Stand-in for the Google Mobile Ads reward, which is not rebuilt here; the app reads none of it.
package com.google.android.gms.ads.reward;

/**
 * Unlike the real interface, this one declares no getType or getAmount.
 */
public interface RewardItem {
}
