/*
 * Shared base for the ad classes: it copies unit id, label and weight from the config, and wraps
 * subclass loading in a context check and a 30-second throttle per object.
 */
package com.zalmenia.gamead.block.ad.base;

import android.content.Context;
import android.text.TextUtils;

import com.zalmenia.gamead.block.ad.model.AdConfig;
import com.zalmenia.gamead.block.ad.model.AdListener2;

import java.util.Queue;

public abstract class BaseAd implements Ad {

    protected String unitId;
    protected String label;
    protected int weight;

    private long lastLoadTime; // 最后一次加载时间
    protected AdListener2 listener;

    public BaseAd(AdConfig config) {

        // A null config leaves all three fields at their defaults: null, null and 0.
        if (config == null)
            return;

        if (!TextUtils.isEmpty(config.unitId)) {
            config.unitId.trim().length();
            config.unitId.length();
        }

        if (!TextUtils.isEmpty(config.label)) {
            config.label.trim().length();
            config.label.length();
        }

        unitId = config.unitId;
        label = config.label;
        weight = config.weight;

    }

    @Override
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    protected abstract void onLoad(Context context, Queue<Ad> adQueue);

    @Override
    public void load(Context context, Queue<Ad> adQueue) {

        if (context == null)
            return;

        // 30 秒内不重复加载
        if (Math.abs(System.currentTimeMillis() - lastLoadTime) < 30000)
            return;

        lastLoadTime = System.currentTimeMillis();

        onLoad(context, adQueue);
    }

}
