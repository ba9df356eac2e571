/*
 * Drives the anti-ping page of MainActivity: switching it on opens a dialog showing the stored
 * credits, paying from them runs a scan whose fastest server is offered as the VPN DNS, and the
 * system consent result decides whether DNSService starts. switchOn sets credits and opens that
 * dialog, scanWithCredits pays and waits for the scan, and nextDnsServiceIntent picks DNSService
 * intents out of everything the app started. activity is assigned by switchOn, so view and text
 * work only after it.
 */
package com.zalmenia.cglrbkyrk.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.zalmenia.booster.main.MainActivity;
import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.ping.dnschanger.DNSService;
import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the anti-ping gate, the scan of the 17 test servers on 127.0.0.x and the VPN DNS change. */
@RunWith(RobolectricTestRunner.class)
public class DnsPingFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = new PreferenceStore(app);
    private MainActivity activity;

    /** Opens page 2 and switches anti-ping on, which opens the upgrade dialog since nothing is bought. */
    private Dialog switchOn(int credits) {
        prefs.setInt("CURRENT_CREDIT", credits);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.switch_anti_ping).performClick();
        // The switch stays off while the dialog asks for payment.
        assertFalse(((SwitchCompat) view(R.id.switch_anti_ping)).isChecked());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(credits + "GCO", ((TextView) dialog.findViewById(R.id.available_gco)).getText().toString());
        return dialog;
    }

    /** The next service intent aimed at DNSService; the billing library's bind intent is skipped. */
    private Intent nextDnsServiceIntent() {
        // Intents read while searching are consumed, so a later call sees only newer ones; null
        // means the queue ran out without a DNSService intent.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
                intent = shadowOf(app).getNextStartedService()) {
            if (intent.getComponent() != null && DNSService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Pays 2000 of 2500 credits for the scan, waits for its result, and returns the system's VPN consent screen. */
    private Intent scanWithCredits() throws InterruptedException {
        switchOn(2500).findViewById(R.id.gco_buy).performClick();
        // Polls up to 500 times at 20 ms, about ten seconds, idling the main looper so the scan's
        // results reach the views, until the scanning layout is hidden.
        for (int i = 0; i < 500 && view(R.id.scantoconnect).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, view(R.id.scantoconnect).getVisibility());
        // The scan costs 2000, so 2500 leaves 500.
        assertEquals(500, prefs.getInt("CURRENT_CREDIT", 0));
        // The activity started for a result is the consent screen whose result the tests deliver.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void creditsRunTheScanAndTheFastestServerBecomesTheVpnDns() throws Exception {
        Intent consent = scanWithCredits();
        assertTrue(text(R.id.currnet_ping).matches("\\d+ms"));
        String fastest = text(R.id.connected_dns);
        assertTrue(fastest, fastest.startsWith("Test DNS "));
        assertTrue(((SwitchCompat) view(R.id.switch_anti_ping)).isChecked());

        // The system asks the user to allow the VPN; the user accepts.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        Intent start = nextDnsServiceIntent();
        // The shown server name ends with the last part of its loopback address, so "Test DNS 7"
        // must go with 127.0.0.7.
        assertEquals("127.0.0." + fastest.substring("Test DNS ".length()), start.getStringExtra(DNSService.EXTRA_ADDRESS));

        // A VPN takes no loopback DNS server, so the running service gets a documentation address.
        start.putExtra(DNSService.EXTRA_ADDRESS, "192.0.2.53");
        // startCommand(0, 1) delivers the start intent with no flags and start id 1; the stop
        // intent later goes to the same service with start id 2.
        ServiceController<DNSService> vpn = Robolectric.buildService(DNSService.class, start).create().startCommand(0, 1);
        assertTrue(DNSService.isRunning());
        // Clicking the checked switch sends DNSService an ACTION_STOP intent rather than stopping
        // it directly.
        view(R.id.switch_anti_ping).performClick();
        Intent stop = nextDnsServiceIntent();
        assertEquals(DNSService.ACTION_STOP, stop.getAction());
        vpn.withIntent(stop).startCommand(0, 2);
        assertFalse(DNSService.isRunning());
        assertEquals("N/A", text(R.id.currnet_ping));
    }

    @Test
    public void declinedVpnLeavesTheSwitchOffAndShowsNoConnection() throws Exception {
        Intent consent = scanWithCredits();
        shadowOf(activity).receiveResult(consent, Activity.RESULT_CANCELED, null);
        // Without consent no DNSService intent is started, and both status texts read N/A.
        assertNull(nextDnsServiceIntent());
        assertFalse(((SwitchCompat) view(R.id.switch_anti_ping)).isChecked());
        assertEquals("N/A", text(R.id.currnet_ping));
        assertEquals("N/A", text(R.id.connected_dns));
    }

    @Test
    public void withFewerCreditsTheScanDoesNotRun() {
        // 1999 is one below the 2000 the scan costs, so a toast refuses and the credits stay
        // unchanged.
        switchOn(1999).findViewById(R.id.gco_buy).performClick();
        assertEquals(app.getString(R.string.gco_no_ava), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.scantoconnect).getVisibility());
        assertEquals(1999, prefs.getInt("CURRENT_CREDIT", 0));
        assertNull(nextDnsServiceIntent());
    }

    @Test
    public void noAdLoadsAndEarnGcoTurnsToTheGamePage() {
        Dialog dialog = switchOn(0);
        // Watching an ad only shows the ad_soon toast; the earn button then turns the pager to
        // page 0, the game page.
        dialog.findViewById(R.id.watch_ad).performClick();
        assertEquals(app.getString(R.string.ad_soon), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.earn_gco_game_play).performClick();
        assertEquals(0, ((ViewPager) view(R.id.pager)).getCurrentItem());
    }
}
