/*
 * Drives MainActivity as started from its launcher intent: the three-page pager opening on the
 * game page, the FPS and ping menu items that start and stop their services and store a status,
 * the overlay-permission gate before a meter starts, and the settings item. Menus are built on
 * demand through onCreateOptionsMenu, so each one reflects what is stored at that moment.
 */
package com.zalmenia.booster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.PopupMenu;

import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.Settings;
import com.zalmenia.cglrbkyrk.fps.FPSService;
import com.zalmenia.cglrbkyrk.gamead.GameAdFragment;
import com.zalmenia.cglrbkyrk.ping.PingService;
import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Asserts that the manifest's launcher entry resolves to MainActivity, then setup takes the
     * activity through create, start and resume.
     */
    private MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private Menu menuOf(MainActivity activity) {
        // PopupMenu only supplies a real Menu for onCreateOptionsMenu to fill; no anchor is needed
        // because the popup is never shown.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void launcherShowsTheGamePageFirstOfThree() {
        MainActivity activity = launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof GameAdFragment);
        assertEquals(activity.getString(R.string.anti_ping), pager.getAdapter().getPageTitle(2));
    }

    @Test
    public void eachMeterStartsAndStopsItsServiceAndStoresItsStatus() {
        // With overlay drawing allowed, selecting a meter starts its service directly instead of
        // asking for the permission.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = launch();
        Menu menu = menuOf(activity);
        // items, services and keys are parallel arrays: index 0 is the FPS meter and index 1 the
        // ping meter.
        int[] items = {R.id.menu_fps, R.id.menu_ping};
        Class<?>[] services = {FPSService.class, PingService.class};
        String[] keys = {"FPS_STATUS", "PING_STATUS"};
        for (int i = 0; i < 2; i++) {
            activity.onOptionsItemSelected(menu.findItem(items[i]));
            assertEquals(services[i].getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            assertTrue(new PreferenceStore(app).getBoolean(keys[i], false));
            assertTrue(menu.findItem(items[i]).isChecked());

            // Selecting the same item a second time toggles the meter off, stopping the same
            // service and unchecking the item.
            activity.onOptionsItemSelected(menu.findItem(items[i]));
            assertEquals(services[i].getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertFalse(menu.findItem(items[i]).isChecked());
        }
        // A fresh menu takes its checked state from the stored status, not from the menu object
        // toggled above.
        assertTrue("a stored status checks the item", menuOf(activity).findItem(R.id.menu_ping).isChecked());
    }

    @Test
    public void withoutOverlayPermissionTheMeterOpensThePermissionScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = launch();
        activity.onOptionsItemSelected(menuOf(activity).findItem(R.id.menu_fps));
        // No meter service starts; the system overlay-permission screen opens instead.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsItemOpensSettings() {
        MainActivity activity = launch();
        activity.onOptionsItemSelected(menuOf(activity).findItem(R.id.menu_settings));
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
