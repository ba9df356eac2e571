/*
 * Measures available memory, then asks the system to kill the background processes of every
 * installed non-system package except this app. It measures again and shows the gain in a plain
 * centred TextView. All of it runs synchronously in onCreate on the main thread.
 */
package com.zalmenia.cglrbkyrk.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.app.AppFragment;
import com.zalmenia.cglrbkyrk.memory.MemoryBytes;

/**
 * Frees memory by killing the background processes of the installed non-system apps, then shows
 * how much more memory is available.
 */
public class BoostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView resultText = new TextView(this);
        resultText.setGravity(Gravity.CENTER);
        resultText.setTextSize(20);
        setContentView(resultText);

        long before = MemoryBytes.getAvailableMemory(this);
        boost();
        // Clamped at zero because available memory can also drop in the meantime; for example 800
        // MB before and 790 MB after shows 0.
        long freed = Math.max(0, MemoryBytes.getAvailableMemory(this) - before);
        resultText.setText(getString(R.string.boost_result, AppFragment.formatBytes(freed)));
    }

    private void boost() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Flag 0 asks for every installed application with no extra metadata.
        for (ApplicationInfo app : getPackageManager().getInstalledApplications(0)) {
            // Skips packages marked as system packages, and skips this app's own package.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(getPackageName())) {
                activityManager.killBackgroundProcesses(app.packageName);
            }
        }
    }
}
