/*
 * Hosts three pages in a ViewPager and an options menu that opens settings or toggles two overlay
 * services. The check marks are read from PreferenceStore when the menu is built, so they reflect
 * the stored status flags rather than whether a service is alive. Turning a meter on needs overlay
 * permission from API 23 onward. Without it the user is sent to the system permission screen and
 * the item stays unchecked.
 */
package com.zalmenia.booster.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.Settings;
import com.zalmenia.cglrbkyrk.app.AppFragment;
import com.zalmenia.cglrbkyrk.dns.DnsPingFragment;
import com.zalmenia.cglrbkyrk.fps.FPSService;
import com.zalmenia.cglrbkyrk.gamead.GameAdFragment;
import com.zalmenia.cglrbkyrk.ping.PingService;
import com.zalmenia.cglrbkyrk.prefs.PreferenceKeys;
import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;

/**
 * The main screen: the game page, the games list and anti-ping in a pager, and a menu with the
 * settings and the two overlay meters.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The order must match PagesAdapter.getItem, and the length sets the page count.
     */
    private static final int[] PAGE_TITLES = {R.string.page_game, R.string.page_games, R.string.anti_ping};

    private PreferenceStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created here in onCreate, before the options menu is built, because onCreateOptionsMenu
        // reads from it.
        prefs = new PreferenceStore(this);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The FPS state uses the shared key constant while the ping state uses a literal; each
        // must match the key toggleMeter stores for that meter.
        menu.findItem(R.id.menu_fps).setChecked(prefs.getBoolean(PreferenceKeys.statusKey, false));
        menu.findItem(R.id.menu_ping).setChecked(prefs.getBoolean("PING_STATUS", false));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_settings:
                startActivity(new Intent(this, Settings.class));
                return true;
            case R.id.menu_fps:
                toggleMeter(item, FPSService.class, PreferenceKeys.statusKey);
                return true;
            case R.id.menu_ping:
                toggleMeter(item, PingService.class, "PING_STATUS");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Unchecking stops the service, whose onDestroy stores its status as false.
     */
    private void toggleMeter(MenuItem item, Class<?> service, String statusKey) {
        // Checked means on. This branch stops the service and unchecks the item without writing
        // the preference. Before API 23, overlay permission needs no runtime grant, so the next
        // branch starts the service directly.
        if (item.isChecked()) {
            stopService(new Intent(this, service));
            item.setChecked(false);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || android.provider.Settings.canDrawOverlays(this)) {
            // The status flag is stored as true at the same moment the service is asked to start.
            startService(new Intent(this, service));
            prefs.setBoolean(statusKey, true);
            item.setChecked(true);
        } else {
            // Permission is missing, so the per-app overlay settings page opens; the user must tap
            // the item again after granting.
            startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
        }
    }

    /**
     * Builds a new fragment for each position. FragmentPagerAdapter calls getItem only when it
     * holds no fragment for that position yet.
     */
    private class PagesAdapter extends FragmentPagerAdapter {
        PagesAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new GameAdFragment();
                case 1:
                    return new AppFragment();
                // Any position from 2 upward falls through to the ping page.
                default:
                    return new DnsPingFragment();
            }
        }

        @Override
        public int getCount() {
            return PAGE_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes PAGE_TITLES directly, so it must stay below getCount.
            return getString(PAGE_TITLES[position]);
        }
    }
}
