/*
 * Checks the game page shown first in MainActivity: it reads the best score through PrefsHelper
 * and the credits and tip setting through PreferenceStore, and its start button opens the block
 * game's own MainActivity.
 */
package com.zalmenia.cglrbkyrk.gamead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.albedor.common.android.utils.PrefsHelper;
import com.zalmenia.booster.main.MainActivity;
import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the game page. */
@RunWith(RobolectricTestRunner.class)
public class GameAdFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsBestScoreAndCreditsHidesTheTipAndStartsTheGame() {
        PrefsHelper.putInt(app, "KEY_BEST_SCORE", 42);
        PreferenceStore prefs = new PreferenceStore(app);
        prefs.setInt("CURRENT_CREDIT", 2500);
        // TIPS set to false must hide the tip view.
        prefs.setBoolean("TIPS", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The score text is the high_score string, a space and the stored score, so 42 gives that
        // string followed by " 42".
        assertEquals(app.getString(R.string.high_score) + " 42",
                ((TextView) activity.findViewById(R.id.crazy_puny_winter_high_score)).getText().toString());
        assertEquals("2500GCO", ((TextView) activity.findViewById(R.id.current_credit_gco)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.game_tip).getVisibility());

        activity.findViewById(R.id.start_puny_winter).performClick();
        // The game activity shares the simple name MainActivity with the imported class, so it is
        // named in full.
        assertEquals(com.zalmenia.cglrbkyrk.gamead.block.block1010.activity.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
