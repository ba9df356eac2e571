/*
 * Checks the Settings screen: each of three switches writes its own preference key when toggled
 * and shows the stored value again after a pause and resume, and the action bar offers up
 * navigation to MainActivity.
 */
package com.zalmenia.cglrbkyrk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;

import com.zalmenia.booster.main.MainActivity;
import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * SWITCHES and KEYS are parallel: the switch at index i writes the key at index i.
     */
    private static final int[] SWITCHES = {R.id.switch_setting_tips, R.id.switch_setting_oto_game_radar,
            R.id.switch_setting_new_game_alert};
    private static final String[] KEYS = {"TIPS", "GAME_RADAR", "NEW_APP_BOOST_SWITCH"};

    @Test
    public void eachSwitchWritesItsKeyAndShowsTheStoredValueOnResume() {
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        Settings settings = controller.get();
        PreferenceStore store = new PreferenceStore(settings);
        for (int i = 0; i < SWITCHES.length; i++) {
            SwitchCompat toggle = (SwitchCompat) settings.findViewById(SWITCHES[i]);
            // Every switch starts checked, so each key reads as true before any click.
            assertTrue(toggle.isChecked());
            toggle.performClick();
            assertFalse(store.getBoolean(KEYS[i], true));
            // The store is set back to true while the switch stays unchecked, so only a re-read of
            // the store can check it again.
            store.setBoolean(KEYS[i], true);
        }
        // Pausing and resuming must refresh the switches from the store; all three have to come
        // back checked.
        controller.pause().resume();
        for (int i = 0; i < SWITCHES.length; i++) {
            assertTrue(((SwitchCompat) settings.findViewById(SWITCHES[i])).isChecked());
        }
    }

    @Test
    public void upGoesBackToTheMainScreen() {
        Settings settings = Robolectric.setupActivity(Settings.class);
        // The parent declared for Settings must resolve to MainActivity, and the action bar must
        // carry the home-as-up flag.
        assertEquals(MainActivity.class.getName(),
                NavUtils.getParentActivityIntent(settings).getComponent().getClassName());
        assertTrue((settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
