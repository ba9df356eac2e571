/*
 * Tests the AdManager singleton. loadConfig reads the ad configuration; showAds then picks an ad
 * for a place id and loads it into the given container. The log under tag "a" records which ad was
 * chosen.
 */
package com.zalmenia.gamead.block.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Job 11: the test ad_config.json gives place 1 an unknown type, then a banner, then a native ad. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * ShadowLog captures Log calls, and each test reads only the entries under tag "a", where the
     * loaded ad is reported.
     */
    private List<ShadowLog.LogItem> adLog() {
        return ShadowLog.getLogsForTag("a");
    }

    @Test
    public void showAdsLoadsTheFirstKnownAdOfThePlaceInFileOrder() {
        AdManager ads = AdManager.getInstance();
        ads.loadConfig(app);
        ads.showAds(app, 1, new LinearLayout(app));
        assertEquals(1, adLog().size());
        // Exactly one entry appears: the unknown type is skipped and the banner, which comes
        // before the native ad, is used.
        assertEquals("A0: AdMobBannerAd", adLog().get(0).msg);
    }

    @Test
    public void anUnknownPlaceOrNoContainerDoesNothing() {
        AdManager ads = AdManager.getInstance();
        ads.loadConfig(app);
        ads.showAds(app, 7, new LinearLayout(app));
        // A known place with a null container must also log nothing.
        ads.showAds(app, 1, null);
        assertTrue(adLog().isEmpty());
    }
}
