/*
 * Plays the tile game against the backend. A saved board is restored and a left swipe merges it
 * into a win. The win and the score must survive reopening the screen, and the claim pays once,
 * after which the game reports itself out of service.
 */
package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J10: the tile game against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Test
    public void swipeToAWinSurvivesLeavingTheScreenAndTheClaimPaysOncePerDay() throws Exception {
        MainActivity main = Backend.main(true);
        // a saved near-win: 1024 1024 in the top row of an otherwise empty board, score 20
        SharedPreferences.Editor save = PreferenceManager.getDefaultSharedPreferences(main).edit();
        // Keys are "column row", so cells 0 and 1 give "0 0" and "1 0", the two left cells of the
        // top row, while every other cell is stored as 0.
        for (int cell = 0; cell < 16; cell++) {
            save.putInt(cell % 4 + " " + cell / 4, cell < 2 ? 1024 : 0);
        }
        save.putLong("savegame.score", 20).commit();
        View game = Backend.open(main, R.id.menu_game).getView();

        View board = game.findViewById(R.id.myGameview);
        // Down at x 300, then move and up at x 100, make a 200-pixel leftward swipe at y 100. The
        // two 1024 tiles merge into 2048 at [0][0], and the score becomes 20 + 2048 = 2068.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            board.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 100, 0));
        }
        assertEquals("2068", text(game, R.id.tv_score));
        assertTrue(game.findViewById(R.id.myTextViewConfirm).isShown());

        // Opening the screen again builds a new fragment, which must reload the merged board, the
        // score and the pending claim.
        GameFragment again = (GameFragment) Backend.open(main, R.id.menu_game);
        game = again.getView();
        assertEquals(2048, again.gameController.getBoard().getTiles()[0][0].getValue());
        assertEquals("2068", text(game, R.id.tv_score));
        assertTrue(game.findViewById(R.id.myTextViewConfirm).isShown());

        game.findViewById(R.id.myTextViewConfirm).performClick();
        Backend.settle();
        assertEquals("Congratulations! You got 500coins", ShadowToast.getTextOfLatestToast());
        // The claim adds its 500 coins to a starting 2,000, giving 2,500.
        assertEquals("2,500", Backend.coins(main));

        game = Backend.open(main, R.id.menu_game).getView();
        assertEquals(main.getString(R.string.msg_game_out_of_service), text(game, R.id.myTextViewGameStatus));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.myTextViewConfirm).getVisibility());
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
