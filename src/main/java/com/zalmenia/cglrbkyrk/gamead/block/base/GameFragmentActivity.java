/*
 * Prepares a full-screen, title-less game activity on top of BaseGameActivity. It sets the layout
 * and container ids, lets a subclass read the launch intent, then shows the page from
 * createFirstFragment only on a fresh start.
 */
package com.zalmenia.cglrbkyrk.gamead.block.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.gamead.block.page.PageFragment;

public abstract class GameFragmentActivity extends BaseGameActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        if (getIntent() != null) {
            // Runs before the first page is chosen, so a subclass can pick it from intent data.
            handleIntent(getIntent());
        }
        // On a restore the fragment manager brings back its own back stack, so adding the first
        // page again would stack a duplicate.
        if (savedInstanceState == null) {
            PageFragment pageFragment = createFirstFragment();
            if (pageFragment != null) {
                showFragment(pageFragment);
            }
        }
    }

    /**
     * Default does nothing.
     */
    protected void handleIntent(Intent intent) {
    }

    /**
     * Returning null leaves the container empty.
     */
    protected abstract PageFragment createFirstFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_block_game;
    }

    @Override
    protected  int getContainerId() {
        return R.id.fragment_container;
    }
}
