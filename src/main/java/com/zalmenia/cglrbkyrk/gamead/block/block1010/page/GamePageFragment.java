/*
 * Inflates the block-game layout, adds a BoardView built in code to its container, and acts as
 * that board's score listener, writing both scores through formatted string resources.
 */
package com.zalmenia.cglrbkyrk.gamead.block.block1010.page;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.gamead.block.block1010.view.BoardView;
import com.zalmenia.gamead.block.page.PageFragment;

/**
 * Shows the score, the best score and the board.
 */
public class GamePageFragment extends PageFragment implements BoardView.ScoreListener {
    private TextView scoreText;
    private TextView bestText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_block_game;
    }

    @Override
    protected void initViews(View rootView, Bundle state) {
        scoreText = rootView.findViewById(R.id.block_score);
        bestText = rootView.findViewById(R.id.block_best_score);
        // The BoardView constructor calls onScoreChanged through newGame, so both text fields must
        // already be found before this line.
        BoardView board = new BoardView(getContext(), this);
        ((FrameLayout) rootView.findViewById(R.id.board_container)).addView(board);
    }

    @Override
    public void onScoreChanged(int score, int bestScore) {
        scoreText.setText(getString(R.string.block_score, score));
        bestText.setText(getString(R.string.block_best_score, bestScore));
    }
}
