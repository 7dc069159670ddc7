/*
 * Tests GameController's move, merge, score, undo, win and loss rules on a 4 by 4 board. setUp
 * wires a GameView, a score callback and a state listener into the controller and starts a game.
 * put() then overwrites the tiles, and assertBoard() checks the listed cells plus the one tile
 * that every changing move adds. Directions as used here are 0 up, 1 right, 2 down and 3 left.
 */
package com.fenratra.ixu.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameControllerTest {
	private GameController game;
	/**
	 * Stays -1 until the score callback first fires.
	 */
	private long shownScore = -1;
	private GameState shownState;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		game = new GameController(context);
		game.setView(new GameView(context));
		game.setScoreTracker(score -> shownScore = score);
		game.setListener(state -> shownState = state);
		game.newGame();
	}

	/** Sets the board the way GameFragment restores it; rows split by '/', cells by spaces, 0 empty. */
	private void put(String rows) {
		Tile[][] tiles = game.getBoard().getTiles();
		String[] r = rows.split("/");
		for (int y = 0; y < 4; y++) {
			// Rows missing from the string, and cells missing from a row, become empty.
			String[] cells = y < r.length ? r[y].trim().split(" +") : new String[0];
			for (int x = 0; x < 4; x++) {
				int value = x < cells.length ? Integer.parseInt(cells[x]) : 0;
				// The array is indexed [x][y]: the first index is the position within a row
				// string, the second is the row.
				tiles[x][y] = value > 0 ? new Tile(x, y, value) : null;
			}
		}
		// Resets the score, so a move's score is only what its merges add; undoOnce sets its own
		// start of 10 after this.
		game.setScore(0);
	}

	private int count() {
		int n = 0;
		for (Tile[] column : game.getBoard().getTiles()) {
			for (Tile tile : column) {
				n += tile == null ? 0 : 1;
			}
		}
		return n;
	}

	private int sum() {
		int n = 0;
		for (Tile[] column : game.getBoard().getTiles()) {
			for (Tile tile : column) {
				n += tile == null ? 0 : tile.getValue();
			}
		}
		return n;
	}

	/** Checks every tile of expected, plus exactly one new 2 or 4 somewhere else. */
	private void assertBoard(String expected) {
		String[] r = expected.split("/");
		int n = 0, total = 0;
		for (int y = 0; y < r.length; y++) {
			String[] cells = r[y].trim().split(" +");
			for (int x = 0; x < cells.length; x++) {
				int value = Integer.parseInt(cells[x]);
				if (value > 0) {
					assertEquals("cell " + x + "," + y, value, game.getBoard().getTiles()[x][y].getValue());
					n++;
					total += value;
				}
			}
		}
		// One tile more than listed, with a value of 2 or 4, means the move spawned exactly one
		// new tile on a cell that was given as 0 or left out.
		assertEquals(n + 1, count());
		assertTrue(sum() - total == 2 || sum() - total == 4);
	}

	@Test
	public void newGameAndMovesInEachDirection() {
		assertEquals(2, count());
		assertFalse(game.canUndo());
		assertEquals(GameState.NORMAL, shownState);

		put("2 2 2 2");
		game.move(1);
		assertBoard("0 0 4 4");
		// Two merges of 2+2 add 4 each, for a score of 8.
		assertEquals(8, game.getScore());
		assertEquals(8, shownScore);

		// a merged tile does not merge again in the same move
		put("0 0 0 0/4 4 0 8");
		game.move(3);
		assertBoard("0 0 0 0/8 8 0 0");
		// The 4s merge into an 8 for a score of 8, and the old 8 slides up beside it without
		// merging again.
		assertEquals(8, game.getScore());

		put("2 8/2 0/2 4/2 4");
		game.move(0);
		assertBoard("4 8/4 8");
		// Column 0 merges twice (4+4 = 8) and column 1 merges its two 4s (8), for 16.
		assertEquals(16, game.getScore());

		put("2 4/2 4/2 0/2 8");
		game.move(2);
		assertBoard("0 0/0 0/4 8/4 8");
		// Moving down, column 0 scores 8 and column 1 merges its 4s for another 8, so the callback
		// shows 16.
		assertEquals(16, shownScore);
	}

	@Test
	public void undoOnce() {
		put("2 2 0 4");
		game.setScore(10);
		game.move(3);
		// That is 10 plus 4 from the 2+2 merge.
		assertEquals(14, game.getScore());
		assertTrue(game.canUndo());

		game.undo();
		// Undo also removes the spawned tile: the three tiles of put() are back in place, and the
		// score callback gets 10 again.
		assertEquals(3, count());
		assertEquals(2, game.getBoard().getTiles()[0][0].getValue());
		assertEquals(2, game.getBoard().getTiles()[1][0].getValue());
		assertEquals(4, game.getBoard().getTiles()[3][0].getValue());
		assertEquals(10, shownScore);
		// Only one step is kept.
		assertFalse(game.canUndo());
	}

	@Test
	public void winThenEndlessWin() {
		put("1024 1024");
		game.move(3);
		assertEquals(2048, game.getBoard().getTiles()[0][0].getValue());
		assertEquals(GameState.WON, shownState);
		// Reaching 2048 does not end the game.
		assertTrue(game.isActive());

		game.move(1);
		// A further move after the win switches the state to ENLESS_WON; undo restores WON as
		// well.
		assertEquals(GameState.ENLESS_WON, shownState);
		game.undo();
		assertEquals(GameState.WON, game.getGameState());
	}

	@Test
	public void unchangingMoveThenLost() {
		put("8 16 8 16/16 8 16 8/8 16 8 16/0 32 64 128");
		// Neither right nor up changes this board: no two neighbours are equal, row 3's tiles
		// already sit at the right, and column 0's gap is already at the bottom. So no tile spawns
		// and no undo step is recorded.
		game.move(1);
		game.move(0);
		assertEquals(15, count());
		assertFalse(game.canUndo());

		// Left slides row 3 to 32 64 128 and the new tile fills cell 3,3. With no equal neighbours
		// anywhere, the state turns LOST.
		game.move(3);
		assertEquals(16, count());
		assertEquals(GameState.LOST, shownState);
		assertFalse(game.isActive());
	}
}
