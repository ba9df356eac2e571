/*
 * Base for the block game's activities: it hosts PageFragment pages in a container that subclasses
 * name and handles back navigation. showFragment replaces the container and pushes each page onto
 * the back stack under its class's simple name, so the stack count equals the pages shown. Both
 * handleBack and the back key send the last remaining page to a quit dialog instead of popping to
 * an empty container.
 */
package com.zalmenia.cglrbkyrk.gamead.block.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.gamead.block.page.PageFragment;

public abstract class BaseGameActivity extends AppCompatActivity {

    /**
     * Simple name of the runtime subclass, not of this base class.
     */
    protected final String tag = getClass().getSimpleName();

    protected abstract int getLayoutId();

    protected abstract int getContainerId();

    public void showFragment(PageFragment frag) {
        // A null page is ignored and nothing changes.
        if (frag != null) {
            // Even the first page is added to the back stack, so a count of 1 means only the first
            // page is showing.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(
                            getContainerId(),
                            frag,
                            frag.getClass().getSimpleName())
                    .addToBackStack(frag.getClass().getSimpleName())
                    .commit();
        }
    }

    /**
     * When the back stack holds more than one entry, the top one is popped; otherwise the user is
     * asked before quitting.
     */
    public void handleBack() {
        // For example, with 3 entries the top page is popped, leaving 2; with 1 or 0 the quit
        // dialog opens.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            showQuitDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Only a count of exactly 1 is intercepted, and returning true consumes the key; other
            // counts fall through to default handling.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                showQuitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showQuitDialog() {
        Dialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(R.string.quit_msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Ends the activity only after the user confirms.
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // Back or an outside touch closes the dialog just as Cancel does.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
