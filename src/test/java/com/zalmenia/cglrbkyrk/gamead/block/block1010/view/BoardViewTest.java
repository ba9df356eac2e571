/*
 * Robolectric tests that play the block puzzle through the BoardView that MainActivity places in
 * board_container. start builds the activity, rigs the board's random so every piece dealt has one
 * shape, and begins a new game. place selects a hand slot and then tries to put that piece down,
 * returning whether the move was accepted. score reads the score TextView. Results are compared
 * with the formatted string resources, so the tests follow those formats rather than fixed text.
 */
package com.zalmenia.cglrbkyrk.gamead.block.block1010.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albedor.common.android.utils.PrefsHelper;
import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.gamead.block.block1010.activity.MainActivity;
import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;
import com.zalmenia.gamead.block.surface.GameSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Random;

/** Job 6: the block puzzle, through the board that the game activity creates. */
@RunWith(RobolectricTestRunner.class)
public class BoardViewTest {
    /**
     * Shape indices that the rigged random returns. By the scores the tests expect, 0 is one
     * block, 5 is four blocks (2x2) and 8 is nine blocks (3x3).
     */
    private static final int SINGLE = 0;
    private static final int SQUARE = 5;
    private static final int BIG_SQUARE = 8;

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity game;

    /** Starts the game with every piece dealt of one shape. */
    private BoardView start(final int shape) {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        BoardView board = (BoardView) ((ViewGroup) game.findViewById(R.id.board_container)).getChildAt(0);
        // nextInt returns shape for every call, whatever its bound. newGame runs after this so
        // that the hand is dealt with the rigged random.
        board.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return shape;
            }
        };
        board.newGame();
        return board;
    }

    /**
     * selectPiece has to come first, because place puts down whichever slot is selected.
     */
    private boolean place(BoardView board, int slot, int row, int col) {
        board.selectPiece(slot);
        return board.place(row, col);
    }

    private String score() {
        return ((TextView) game.findViewById(R.id.block_score)).getText().toString();
    }

    @Test
    public void aPlacementScoresItsBlocks() {
        BoardView board = start(SQUARE);
        assertTrue(place(board, 0, 0, 0));
        assertEquals(game.getString(R.string.block_score, 4), score());
    }

    @Test
    public void aFullRowClearsAndScoresTen() {
        BoardView board = start(SINGLE);
        // col % HAND steps through the slots in turn, so each dealt piece is used once before a
        // slot is reused.
        for (int col = 0; col < BoardView.SIZE; col++) {
            assertTrue(place(board, col % BoardView.HAND, 0, col));
        }
        // 20 is SIZE single blocks at one point each plus ten for the cleared row. This holds for
        // SIZE 10, which the game-over test also relies on.
        assertEquals(game.getString(R.string.block_score, 20), score());
        // Placing at (0,0) again succeeds only because the full row was emptied.
        assertTrue("the cleared row is free again", place(board, 1, 0, 0));
    }

    @Test
    public void aPieceThatDoesNotFitIsRefused() {
        BoardView board = start(BIG_SQUARE);
        // A 3x3 piece at (8,8) would reach row and column 10, past the board.
        assertFalse("off the board", place(board, 0, 8, 8));
        assertTrue(place(board, 0, 0, 0));
        // At (2,2) the piece overlaps the corner cell of the piece placed at (0,0).
        assertFalse("over placed blocks", place(board, 1, 2, 2));
        assertTrue("the refused piece stays in the hand", place(board, 1, 0, 3));
        // 18 is two 3x3 pieces at nine points each; the refused tries add nothing.
        assertEquals(game.getString(R.string.block_score, 18), score());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void gameOverKeepsTheBestScoreAddsTheCreditsAndShowsTheWholeMessage() throws Exception {
        // Credit starts at 100, so the expected 181 shows that game over added the final score of
        // 81.
        new PreferenceStore(app).setInt("CURRENT_CREDIT", 100);
        BoardView board = start(BIG_SQUARE);
        // The surface gets the size that the layout gave the board, as the system reports it.
        board.surfaceChanged(board.getHolder(), PixelFormat.RGB_565, board.getWidth(), board.getHeight());
        // Nine 3x3 pieces fill all but the last row and column: no line clears and no 3x3 fits.
        for (int i = 0; i < 9; i++) {
            // i / 3 and i % 3 move the top-left corner through rows and columns 0, 3 and 6. Nine
            // 3x3 pieces cover rows and columns 0 to 8, leaving only row 9 and column 9, which are
            // one cell wide.
            assertTrue(place(board, i % BoardView.HAND, 3 * (i / 3), 3 * (i % 3)));
        }
        // 81 is nine pieces at nine points, with no line cleared.
        assertEquals(81, PrefsHelper.getInt(app, "KEY_BEST_SCORE", 0));
        assertEquals(181, new PreferenceStore(app).getInt("CURRENT_CREDIT", 0));
        assertEquals(game.getString(R.string.block_best_score, 81),
                ((TextView) game.findViewById(R.id.block_best_score)).getText().toString());
        assertFalse("no move after game over", place(board, 0, 9, 9));

        // paint is private to GameSurfaceView, so it is read by reflection. At the default
        // density, w360dp gives a board 360 px wide, and the game-over text measured with that
        // paint must be narrower.
        Field field = GameSurfaceView.class.getDeclaredField("paint");
        field.setAccessible(true);
        Paint drawnWith = (Paint) field.get(board);
        float textWidth = drawnWith.measureText(game.getString(R.string.block_game_over));
        assertEquals(360, board.getWidth());
        assertTrue("message " + textWidth + " px wide on a 360 px board", textWidth < board.getWidth());
    }
}
