/*
 * Holds a 10x10 grid of filled cells and a hand of three shape references dealt from SHAPES.
 * Touches drive the game: a tap under the board selects a slot, and a tap on the board calls
 * place. place fills cells, scores, clears lines, refills the hand once all three pieces are used,
 * and checks whether anything still fits. Every change reports the score and the stored best to
 * the listener and redraws. The best score and the credit total are kept in two separate
 * preference stores.
 */
package com.zalmenia.cglrbkyrk.gamead.block.block1010.view;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;

import com.albedor.common.android.utils.PrefsHelper;
import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;
import com.zalmenia.gamead.block.surface.GameSurfaceView;

import java.util.Arrays;
import java.util.Random;

/**
 * A 10x10 board and, below it, three pieces. Tap a piece, then the cell for its top-left block.
 * Full rows and columns empty; a block scores one point and a cleared line ten. When no remaining
 * piece fits, the game is over: the best score is kept, the points are added to the GCO credits,
 * and a tap starts a new game.
 */
public class BoardView extends GameSurfaceView {

    public interface ScoreListener {
        void onScoreChanged(int score, int bestScore);
    }

    /**
     * Board edge length in cells; onSizeChanged and onDraw also size the hand area below the board
     * from it.
     */
    public static final int SIZE = 10;
    /**
     * Number of hand slots. place tests slots 0 to 2 by index, so this value cannot change on its
     * own.
     */
    public static final int HAND = 3;

    /** The block shapes that pieces are dealt from, as {row, column} of each block. */
    static final int[][][] SHAPES = {
            {{0, 0}},
            {{0, 0}, {0, 1}},
            {{0, 0}, {1, 0}},
            {{0, 0}, {0, 1}, {0, 2}},
            {{0, 0}, {1, 0}, {2, 0}},
            {{0, 0}, {0, 1}, {1, 0}, {1, 1}},
            {{0, 0}, {1, 0}, {1, 1}},
            {{0, 0}, {0, 1}, {0, 2}, {0, 3}, {0, 4}},
            {{0, 0}, {0, 1}, {0, 2}, {1, 0}, {1, 1}, {1, 2}, {2, 0}, {2, 1}, {2, 2}},
    };

    private static final String KEY_BEST_SCORE = "KEY_BEST_SCORE";

    /**
     * Indexed as cells[row][col]; true means the cell is filled.
     */
    private final boolean[][] cells = new boolean[SIZE][SIZE];
    /**
     * Each slot points at a SHAPES entry, not a copy, or is null once played.
     */
    private final int[][][] hand = new int[HAND][][];
    private final ScoreListener scoreListener;
    /** Deals the pieces; a test may replace it to deal known ones. */
    Random random = new Random();
    /**
     * Index of the selected slot, or -1 when none is selected.
     */
    private int selected = -1;
    private int score;
    private boolean gameOver;
    /**
     * Zero until the first onSizeChanged; touches are ignored until then.
     */
    private float cellSize;

    public BoardView(Context context, ScoreListener scoreListener) {
        super(context);
        this.scoreListener = scoreListener;
        setBgColor(Color.WHITE);
        // Runs from the constructor, so the listener hears the score before the view is laid out.
        newGame();
    }

    public void newGame() {
        for (boolean[] row : cells) {
            Arrays.fill(row, false);
        }
        score = 0;
        gameOver = false;
        selected = -1;
        deal();
        scoreListener.onScoreChanged(score, bestScore());
        draw();
    }

    private void deal() {
        for (int i = 0; i < HAND; i++) {
            // Shapes are drawn uniformly at random and may repeat within a hand.
            hand[i] = SHAPES[random.nextInt(SHAPES.length)];
        }
    }

    public void selectPiece(int slot) {
        // Played slots are null and cannot be selected; the slot must be 0 to 2.
        if (hand[slot] != null) {
            selected = slot;
            draw();
        }
    }

    /**
     * Places the selected piece with its top-left block at the cell. Returns false, and leaves the
     * piece where it was, when nothing is selected or the piece does not fit there.
     */
    public boolean place(int row, int col) {
        // Any rejection keeps the current selection, so the player can tap another cell.
        if (gameOver || selected < 0 || !fits(hand[selected], row, col)) {
            return false;
        }
        for (int[] block : hand[selected]) {
            cells[row + block[0]][col + block[1]] = true;
        }
        // One point per block; for example the 3x3 square scores 9 before any line bonus.
        score += hand[selected].length;
        hand[selected] = null;
        selected = -1;
        // Lines are cleared after placing, so the new blocks count toward them; completing one row
        // and one column at once adds 20.
        score += 10 * clearFullLines();
        // The hand refills only when all three slots are empty. This happens before the fit check,
        // so the game is judged on the new hand.
        if (hand[0] == null && hand[1] == null && hand[2] == null) {
            deal();
        }
        // A game ends when no remaining piece fits anywhere on the board.
        if (!anyPieceFits()) {
            endGame();
        }
        scoreListener.onScoreChanged(score, bestScore());
        draw();
        return true;
    }

    private boolean fits(int[][] piece, int row, int col) {
        for (int[] block : piece) {
            int r = row + block[0];
            int c = col + block[1];
            // Bounds are checked before the cell is read, so blocks off the board reject the
            // position instead of throwing.
            if (r < 0 || c < 0 || r >= SIZE || c >= SIZE || cells[r][c]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds every full row and column before clearing any, so a cell in both a full row and a full
     * column counts toward both lines but is cleared once.
     */
    private int clearFullLines() {
        boolean[] fullRows = new boolean[SIZE];
        boolean[] fullCols = new boolean[SIZE];
        int lines = 0;
        for (int i = 0; i < SIZE; i++) {
            fullRows[i] = true;
            fullCols[i] = true;
            for (int j = 0; j < SIZE; j++) {
                fullRows[i] &= cells[i][j];
                fullCols[i] &= cells[j][i];
            }
            lines += (fullRows[i] ? 1 : 0) + (fullCols[i] ? 1 : 0);
        }
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                if (fullRows[i] || fullCols[j]) {
                    cells[i][j] = false;
                }
            }
        }
        return lines;
    }

    private boolean anyPieceFits() {
        // Tries every top-left cell for each remaining piece, at most 3 × 100 fit checks.
        for (int[][] piece : hand) {
            if (piece == null) {
                continue;
            }
            for (int r = 0; r < SIZE; r++) {
                for (int c = 0; c < SIZE; c++) {
                    if (fits(piece, r, c)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void endGame() {
        gameOver = true;
        // Written only when higher than the stored value, so the stored best never falls.
        if (score > bestScore()) {
            PrefsHelper.putInt(getContext(), KEY_BEST_SCORE, score);
        }
        PreferenceStore prefs = new PreferenceStore(getContext());
        // Adds the whole game score to the running credit total, whether or not it is a new best.
        prefs.setInt("CURRENT_CREDIT", prefs.getInt("CURRENT_CREDIT", 0) + score);
    }

    private int bestScore() {
        return PrefsHelper.getInt(getContext(), KEY_BEST_SCORE, 0);
    }

    @Override
    protected void onSizeChanged() {
        // The height reserves ten rows for the board plus 3.5 for the hand, and cells stay square.
        // For example, a 1000 × 1800 view gives min(100, 133.3) = 100.
        cellSize = Math.min(width / (float) SIZE, height / (SIZE + 3.5f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only presses count; moves and lifts are consumed. Taps before sizing are ignored because
        // the cell size is still zero.
        if (event.getAction() != MotionEvent.ACTION_DOWN || cellSize <= 0) {
            return true;
        }
        // After game over, any tap on the board or the hand starts a new game.
        if (gameOver) {
            newGame();
            return true;
        }
        int col = (int) (event.getX() / cellSize);
        int row = (int) (event.getY() / cellSize);
        // Taps in row SIZE, the gap between the board and the hand, and taps right of the board do
        // nothing. Hand taps begin one row lower.
        if (row < SIZE && col < SIZE) {
            place(row, col);
        } else if (row > SIZE) {
            // Splits the width into thirds by x. The min catches a tap at the right edge: x equal
            // to the width gives 3, which is clamped to 2.
            selectPiece(Math.min(HAND - 1, (int) (event.getX() * HAND / width)));
        }
        return true;
    }

    @Override
    public void onDraw() {
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                paint.setColor(cells[r][c] ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0xE0, 0xE0, 0xE0));
                drawBlock(c * cellSize, r * cellSize, cellSize);
            }
        }
        // Hand pieces are drawn at half the cell size.
        float small = cellSize / 2;
        for (int i = 0; i < HAND; i++) {
            if (hand[i] == null) {
                continue;
            }
            paint.setColor(i == selected ? Color.rgb(0xF7, 0x38, 0x29) : Color.rgb(0x43, 0xA0, 0x47));
            // Each piece sits in its third of the width, inset by half a cell, one row below the
            // board. For example, slot 1 of a 900 px view with 90 px cells starts at x = 345, y =
            // 990.
            float left = i * width / (float) HAND + small;
            float top = (SIZE + 1) * cellSize;
            for (int[] block : hand[i]) {
                drawBlock(left + block[1] * small, top + block[0] * small, small);
            }
        }
        if (gameOver) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(cellSize * 0.6f);
            canvas.drawText(getContext().getString(R.string.block_game_over), width / 2f, SIZE * cellSize / 2, paint);
        }
    }

    private void drawBlock(float left, float top, float size) {
        // Insets each square by one pixel per side, leaving a two-pixel gap between neighbours.
        canvas.drawRect(left + 1, top + 1, left + size - 1, top + size - 1, paint);
    }
}
