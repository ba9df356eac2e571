/*
 * Home-screen fragment for the bundled block game: its button opens the game's MainActivity, and
 * onResume refreshes the best score, the credit balance and whether the tip card shows, so values
 * changed while playing appear when the user returns.
 */
package com.zalmenia.cglrbkyrk.gamead;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;
import com.albedor.common.android.utils.PrefsHelper;
import com.zalmenia.cglrbkyrk.gamead.block.block1010.activity.MainActivity;

public class GameAdFragment extends Fragment {
    Button startButton;
    TextView highScoreText, creditText;
    PreferenceStore prefs;
    private CardView tipCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_run_games, container, false);
        startButton = v.findViewById(R.id.start_puny_winter);
        highScoreText = v.findViewById(R.id.crazy_puny_winter_high_score);
        creditText = v.findViewById(R.id.current_credit_gco);
        tipCard = v.findViewById(R.id.game_tip);
        // Created here because onCreateView runs before onResume, which reads from it.
        prefs = new PreferenceStore(getContext());
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This MainActivity is the block game's, as imported above.
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });
        return v;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // Read through PrefsHelper rather than prefs, under KEY_BEST_SCORE; 0 when no game has
        // been played.
        String bestScore = "" + PrefsHelper.getInt(getContext(), "KEY_BEST_SCORE", 0);
        highScoreText.setText(getString(R.string.high_score) + " " + bestScore);
        // For example, 150 stored credits show as "150GCO".
        int credits = prefs.getInt("CURRENT_CREDIT", 0);
        creditText.setText(credits + "GCO");
        // The tip card shows by default until TIPS is stored as false.
        if (prefs.getBoolean("TIPS", true)) {
            tipCard.setVisibility(View.VISIBLE);
        } else {
            tipCard.setVisibility(View.GONE);
        }
    }

}
