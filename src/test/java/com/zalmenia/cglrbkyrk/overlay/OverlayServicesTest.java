/*
 * Tests FPSService and PingService by starting them with a ServiceController. Each service's
 * overlay is found as the single view added to the shadow of its WindowManager. awaitText polls
 * the overlay text while advancing the main looper and also sleeping in real time, so posted
 * updates and any work off the main thread both make progress. After destroy, each test checks
 * three things: the overlay is removed, the service's status preference is back to false, and
 * assertStaysUnchanged shows that nothing writes to the old view any more.
 */
package com.zalmenia.cglrbkyrk.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.fps.FPSService;
import com.zalmenia.cglrbkyrk.ping.PingService;
import com.zalmenia.cglrbkyrk.prefs.PreferenceKeys;
import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/** Jobs 8 and 9: the FPS and ping overlays, started as the main menu starts them. */
@RunWith(RobolectricTestRunner.class)
public class OverlayServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = new PreferenceStore(app);

    /**
     * The overlays are added through the service's own WindowManager, so that manager's shadow
     * lists them.
     */
    private List<View> overlays(Service service) {
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** Idles the main looper until the overlay's text matches, or about five seconds pass. */
    private void awaitText(TextView text, String regex) throws InterruptedException {
        // 250 rounds of 20 ms is about five seconds of looper time and of wall time. idleFor runs
        // looper tasks that fall due, and the sleep gives any other thread real time.
        for (int i = 0; i < 250 && !text.getText().toString().matches(regex); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The failure message is the last text seen, so a mismatch shows what the overlay actually
        // displayed.
        assertTrue(text.getText().toString(), text.getText().toString().matches(regex));
    }

    /** After the service is gone, nothing updates its removed overlay for the given seconds. */
    private void assertStaysUnchanged(TextView text, int seconds) throws InterruptedException {
        // A marker text is written first, so any later update from a leftover timer or callback
        // would overwrite it and fail the check.
        text.setText("stopped");
        // seconds * 50 rounds of 20 ms spans the given time, for example 2 s = 100 rounds.
        for (int i = 0; i < seconds * 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals("stopped", text.getText().toString());
    }

    @Test
    public void fpsOverlayShowsTheFrameRateInTheStoredThemeAndClearsItsStatus() throws Exception {
        // "#00FF00" parses to Color.GREEN, which is checked below. The size 20 is expected to be
        // applied in sp.
        prefs.setString(PreferenceKeys.themeColorKey, "#00FF00");
        prefs.setInt(PreferenceKeys.themeTextSizeKey, 20);
        // The status is set to true so the test can see destroy reset it to false.
        prefs.setBoolean(PreferenceKeys.statusKey, true);
        // Frames come every 16 ms of the looper's clock, as on a 60 Hz screen.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ServiceController<FPSService> controller = Robolectric.buildService(FPSService.class).create().startCommand(0, 1);
        FPSService service = controller.get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(1, overlays(service).size());
        TextView fps = (TextView) overlays(service).get(0);

        // The pattern accepts a dot or a comma before the single decimal, for example 62.5fps or
        // 62,5fps.
        awaitText(fps, "\\d+[.,]\\dfps");
        assertEquals(Color.GREEN, fps.getCurrentTextColor());
        // Expected size is 20 sp converted with the display metrics, within 0.01 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, app.getResources().getDisplayMetrics()),
                fps.getTextSize(), 0.01f);

        controller.destroy();
        assertTrue(overlays(service).isEmpty());
        assertFalse(prefs.getBoolean(PreferenceKeys.statusKey, true));
        assertStaysUnchanged(fps, 1);
    }

    @Test
    public void pingOverlayShowsThePingOfGoogleComAndClearsItsStatus() throws Exception {
        // The ping service's status is stored under the literal key "PING_STATUS" rather than a
        // PreferenceKeys constant.
        prefs.setBoolean("PING_STATUS", true);
        ServiceController<PingService> controller = Robolectric.buildService(PingService.class).create().startCommand(0, 1);
        PingService service = controller.get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        TextView ping = (TextView) overlays(service).get(0);
        // The whole text must match, for example "23ms".
        awaitText(ping, "\\d+ms");

        controller.destroy();
        assertTrue(overlays(service).isEmpty());
        assertFalse(prefs.getBoolean("PING_STATUS", true));
        assertStaysUnchanged(ping, 2);
    }

    @Test
    public void pingOverlayOfflineShowsNoConnection() throws Exception {
        // With no active network the device reads as offline, so the overlay is expected to show
        // the no_connection text instead of a time.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PingService service = Robolectric.buildService(PingService.class).create().startCommand(0, 1).get();
        awaitText((TextView) overlays(service).get(0), app.getString(R.string.no_connection));
    }
}
