/*
 * Ad class that AdManager builds for config type 1. BaseAd copies the config and throttles loads,
 * and toString supplies the name that AdManager logs after starting a load.
 */
package com.zalmenia.gamead.block.ad.network;

import android.content.Context;

import com.zalmenia.gamead.block.ad.model.AdConfig;
import com.zalmenia.gamead.block.ad.base.Ad;
import com.zalmenia.gamead.block.ad.base.BaseAd;

import java.util.Queue;

public class AdMobNativeExpressAd extends BaseAd {

    public AdMobNativeExpressAd(AdConfig config) {
        super(config);
    }

    @Override
    public void onLoad(Context context, Queue<Ad> adQueue) {

    }

    @Override
    public String toString() {
        return "AdMobNativeExpressAd";
    }

}
