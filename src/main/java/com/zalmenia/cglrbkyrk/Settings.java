/*
 * Settings screen with three switches, each mirroring one boolean preference key in
 * PreferenceStore that defaults to true when unset. onCreate loads the stored values into the
 * switches before attaching listeners, so the initial load writes nothing back; each listener then
 * stores the new state on every toggle. onResume reads the values again so the switches match the
 * store after returning to the screen.
 */
package com.zalmenia.cglrbkyrk;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;

public class Settings extends AppCompatActivity {

    private SwitchCompat tipsSwitch;
    private SwitchCompat radarSwitch;
    private SwitchCompat newAppSwitch;
    private PreferenceStore settingsStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // On KitKat and later the back arrow is shown; getClass throws a NullPointerException here
        // if the activity has no support action bar, before setDisplayHomeAsUpEnabled is reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
            actionBar.getClass();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The status bar is tinted with the accent color only on API 21 and 22; both branches do
        // the same thing.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        }
        settingsStore = new PreferenceStore(getApplicationContext());
        tipsSwitch = findViewById(R.id.switch_setting_tips);
        radarSwitch = findViewById(R.id.switch_setting_oto_game_radar);
        newAppSwitch = findViewById(R.id.switch_setting_new_game_alert);
        tipsSwitch.setChecked(settingsStore.getBoolean("TIPS", true));
        newAppSwitch.setChecked(settingsStore.getBoolean("NEW_APP_BOOST_SWITCH", true));
        radarSwitch.setChecked(settingsStore.getBoolean("GAME_RADAR", true));
        // Both branches store isChecked, so the stored key always equals the switch state; calling
        // setChecked with the current value changes nothing and does not notify again.
        newAppSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                newAppSwitch.setChecked(isChecked);
                if (isChecked) {
                    settingsStore.setBoolean("NEW_APP_BOOST_SWITCH", isChecked);
                } else {
                    settingsStore.setBoolean("NEW_APP_BOOST_SWITCH", isChecked);
                }
            }
        });

        radarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                radarSwitch.setChecked(isChecked);
                if (isChecked) {
                    settingsStore.setBoolean("GAME_RADAR", isChecked);
                } else {
                    settingsStore.setBoolean("GAME_RADAR", isChecked);
                }
            }
        });
        // TIPS is also read by DnsPingFragment.onResume to show or hide its tip card.
        tipsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tipsSwitch.setChecked(isChecked);
                if (isChecked) {
                    settingsStore.setBoolean("TIPS", isChecked);
                } else {
                    settingsStore.setBoolean("TIPS", isChecked);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Setting a value that differs from the switch fires its listener, which writes the same value
     * back to the store.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tipsSwitch.setChecked(settingsStore.getBoolean("TIPS", true));
        newAppSwitch.setChecked(settingsStore.getBoolean("NEW_APP_BOOST_SWITCH", true));
        radarSwitch.setChecked(settingsStore.getBoolean("GAME_RADAR", true));
    }
}
