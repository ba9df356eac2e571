package com.zalmenia.cglrbkyrk.gamead.block.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.c;
import android.view.KeyEvent;

import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.gamead.block.page.PageFragment;

/**
 * Base for the block-game screens; subclasses supply the layout and the fragment container id.
 */
public abstract class BaseGameActivity extends c {

    protected final String tag = getClass().getSimpleName();

    protected abstract int getLayoutId();

    protected abstract int getContainerId();

    /**
     * The simple class name serves as both tag and back-stack name, so two fragments of one class
     * share a tag. A null fragment is ignored.
     */
    public void showFragment(PageFragment frag) {
        if (frag != null) {
            d()
                    .a()
                    .a(
                            getContainerId(),
                            frag,
                            frag.getClass().getSimpleName())
                    .a(frag.getClass().getSimpleName())
                    .d();
        }
    }

    /**
     * When the count from d().d() is above one, d().b() runs; otherwise the user is asked before
     * quitting.
     */
    public void handleBack() {
        if (d().d() > 1) {
            d().b();
        } else {
            showQuitDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Only a count of exactly one shows the dialog; any other value falls through to
            // default Back handling.
            if (d().d() == 1) {
                showQuitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * OK finishes the activity. Cancel, Back and a touch outside only dismiss the dialog.
     */
    private void showQuitDialog() {
        Dialog dialog = new android.support.v7.app.b_2.a_2(this)
                .b(R.string.quit_msg)
                .a(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .b(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).b();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
