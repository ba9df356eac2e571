/*
 * Runs the inherited boost in super.onCreate, then launches the stored game package if it has a
 * launch intent, and always finishes.
 */
package com.zalmenia.cglrbkyrk.boost;

import android.content.Intent;
import android.os.Bundle;

import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;

/**
 * Boosts, then opens the game that AppAdapter stored under CURENT_GAME and finishes.
 */
public class BoostToStartGame extends BoostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String game = new PreferenceStore(this).getString("CURENT_GAME", null);
        // Null when no game is stored or the package has no launcher activity; in that case
        // nothing opens.
        Intent launch = game == null ? null : getPackageManager().getLaunchIntentForPackage(game);
        if (launch != null) {
            startActivity(launch);
        }
        finish();
    }
}
