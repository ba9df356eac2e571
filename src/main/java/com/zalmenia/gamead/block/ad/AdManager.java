/*
 * Process-wide singleton that turns the ad configs for a screen place into ad objects and starts
 * loading them. loadConfig must run first to fill the place-to-config map. showAds then builds one
 * Ad per usable config, gives the first one the rest as a fallback queue, and logs which one
 * started.
 */
package com.zalmenia.gamead.block.ad;

import android.content.Context;
import android.widget.LinearLayout;

import com.zalmenia.app.gamead.block.ad.log.AdLogger;
import com.zalmenia.gamead.block.ad.model.AdConfig;
import com.zalmenia.gamead.block.ad.model.AdConfigLoader;
import com.zalmenia.gamead.block.ad.model.AdListener2;
import com.zalmenia.gamead.block.ad.network.AdMobBannerAd;
import com.zalmenia.gamead.block.ad.network.AdMobNativeExpressAd;
import com.zalmenia.gamead.block.ad.network.FbBannerAd;
import com.zalmenia.gamead.block.ad.network.FbNativeAd;
import com.zalmenia.gamead.block.ad.base.Ad;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class AdManager {

    private static final String TAG = "a";

    private static volatile AdManager instance = null;

    private AdManager() {}

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once it is set, and
     * the second null check inside the lock stops two threads from creating two instances.
     */
    public static AdManager getInstance() {
        if (instance == null) {

            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }

        return instance;
    }

    private android.support.v4.util.ArrayMap<Integer, List<AdConfig>> adConfigs = null; // 广告配置对象
    private android.support.v4.util.ArrayMap<Integer, Ad> loadedAds = new android.support.v4.util.ArrayMap<>();

    /** 加载配置 */
    public void loadConfig(Context context) {

        // Replaces any earlier map; until this runs, showAds returns without doing anything.
        adConfigs = AdConfigLoader.load(context);

    }

    /** 显示广告 */
    public void showAds(final Context context, final int place, LinearLayout adContainer) {

        if (adContainer == null)
            return;

        if (context == null)
            return;

        if (adConfigs == null)
            return;

        // 检查，并加载广告
        List<AdConfig> configs = adConfigs.get(place);
        if (configs == null || configs.isEmpty())
            return;

        // ad 队列：保存着按配置创建的多个广告对象
        Queue<Ad> queue = new ArrayBlockingQueue<>(configs.size());
        for (AdConfig config: configs) {
            Ad ad = createAd(context, config);
            if (ad != null) {
                queue.add(ad);
            }
        }

        // 取出第一个广告进行加载，其余广告随队列传入
        Ad ad = queue.poll();
        if (ad == null)
            return;
        ad.setListener(new AdListener2() {

        });
        ad.load(context, queue);
        AdLogger.log(context, "A0", ad.toString(), TAG);
    }

    private Ad createAd(Context context, AdConfig config) {
        Ad result = null;

        if (context == null || config == null)
            return result;

        // Type codes 1 to 4 map to the four ad classes; any other value returns null.
        switch (config.type) {
            case 1 :
                result = new AdMobNativeExpressAd(config);
                break;

            case 2 :
                result = new AdMobBannerAd(config);
                break;

            case 3:
                result = new FbNativeAd(config);
                break;

            case 4 :
                result = new FbBannerAd(config);
                break;
        }
        return result;
    }


}
