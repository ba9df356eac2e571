/*
 * Game activity whose base class asks for a first page; it supplies a new GamePageFragment.
 */
package com.zalmenia.cglrbkyrk.gamead.block.block1010.activity;

import com.zalmenia.cglrbkyrk.gamead.block.base.GameFragmentActivity;
import com.zalmenia.cglrbkyrk.gamead.block.block1010.page.GamePageFragment;
import com.zalmenia.gamead.block.page.PageFragment;

/**
 * The block puzzle: its first and only page holds the score and the board.
 */
public class MainActivity extends GameFragmentActivity {

    @Override
    protected PageFragment createFirstFragment() {
        return new GamePageFragment();
    }
}
