/*
 * Ad class that AdManager builds for config type 2. BaseAd stores its config values and throttles
 * loads, and toString gives the class name that AdManager logs.
 */
package com.zalmenia.gamead.block.ad.network;

import android.content.Context;
import android.text.TextUtils;

import com.zalmenia.gamead.block.ad.model.AdConfig;
import com.zalmenia.gamead.block.ad.base.Ad;
import com.zalmenia.gamead.block.ad.base.BaseAd;

import java.util.Queue;

public class AdMobBannerAd extends BaseAd {

    public AdMobBannerAd(AdConfig config) {
        super(config);
    }

    @Override
    public void onLoad(Context context, Queue<Ad> adQueue) {

        // Stops here when the config label was empty or null.
        if (TextUtils.isEmpty(label))
            return;
    }

    @Override
    public String toString() {
        return "AdMobBannerAd";
    }

}
