/*
 * Ad class built for config type 4. It relies on BaseAd for its config fields and the 30-second
 * load throttle, and toString names the class for AdManager's log.
 */
package com.zalmenia.gamead.block.ad.network;

import android.content.Context;

import com.zalmenia.gamead.block.ad.model.AdConfig;
import com.zalmenia.gamead.block.ad.base.Ad;
import com.zalmenia.gamead.block.ad.base.BaseAd;

import java.util.Queue;

public class FbBannerAd extends BaseAd {
    public FbBannerAd(AdConfig config) {
        super(config);
    }

    @Override
    public void onLoad(Context context, Queue<Ad> adQueue) {

    }

    @Override
    public String toString() {
        return "FbBannerAd";
    }

}
