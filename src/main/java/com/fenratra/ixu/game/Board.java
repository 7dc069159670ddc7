/*
 * Holds the 4x4 grid as tiles[x][y] plus a copy of the board before the last move. slide builds
 * the next grid on the side, then saves the old grid to the undo copy and writes the new grid in.
 * GameController drives it through slide, addRandomTile, has, canMove and revertUndo. getTiles and
 * getUndoTiles return the live arrays, not copies.
 */
package com.fenratra.ixu.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The cells as tiles[x][y] (x column, y row, null for empty) and the copy kept for one undo.
 */
public class Board {
	/**
	 * Sets the size of both arrays and the range of the cell mapping.
	 */
	static final int SIZE = 4;

	private final Tile[][] tiles = new Tile[SIZE][SIZE];
	/**
	 * revertUndo leaves this copy in place, so calling it twice gives the same board.
	 * GameController's canUndo flag allows one undo per move.
	 */
	private final Tile[][] undoTiles = new Tile[SIZE][SIZE];

	public Tile[][] getTiles() {
		return tiles;
	}

	public Tile[][] getUndoTiles() {
		return undoTiles;
	}

	/**
	 * Copies nulls into the existing arrays rather than replacing them, so arrays handed out
	 * earlier stay current.
	 */
	void clear() {
		copy(new Tile[SIZE][SIZE], tiles);
		copy(new Tile[SIZE][SIZE], undoTiles);
	}

	void revertUndo() {
		copy(undoTiles, tiles);
	}

	/**
	 * Slides all tiles in direction 0 up, 1 right, 2 down, 3 left, merging equal neighbours once.
	 * Returns the sum of the merged tiles, or -1 (board untouched) when nothing would move.
	 */
	long slide(int direction) {
		// The move is built in a separate grid, so the scan reads the board unchanged.
		Tile[][] next = new Tile[SIZE][SIZE];
		long gained = 0;
		boolean moved = false;
		for (int line = 0; line < SIZE; line++) {
			int filled = 0;
			int mergeable = 0; // value of the last placed tile if it may still merge
			for (int k = 0; k < SIZE; k++) {
				int[] from = cell(direction, line, k);
				Tile tile = tiles[from[0]][from[1]];
				if (tile == null) {
					continue;
				}
				if (tile.getValue() == mergeable) {
					int[] to = cell(direction, line, filled - 1);
					next[to[0]][to[1]] = new Tile(to[0], to[1], mergeable * 2);
					gained += mergeable * 2;
					mergeable = 0;
					moved = true;
				} else {
					int[] to = cell(direction, line, filled);
					next[to[0]][to[1]] = new Tile(to[0], to[1], tile.getValue());
					// A tile counts as moved when it lands in a different slot than it came from.
					moved |= k != filled;
					filled++;
					mergeable = tile.getValue();
				}
			}
		}
		// Nothing moved, so the board and the undo copy are left as they were.
		if (!moved) {
			return -1;
		}
		// The current board must be saved before it is overwritten.
		copy(tiles, undoTiles);
		copy(next, tiles);
		return gained;
	}

	/** The k-th cell of a line, counted from the edge the tiles slide to. */
	private static int[] cell(int direction, int line, int k) {
		switch (direction) {
		case 0:
			return new int[] { line, k };
		case 1:
			return new int[] { SIZE - 1 - k, line };
		case 2:
			return new int[] { line, SIZE - 1 - k };
		default:
			return new int[] { k, line };
		}
	}

	/** Puts a 2, or a 4 one time in ten, on a random empty cell. */
	void addRandomTile(Random random) {
		// Collects every empty cell; on a full board nothing is added.
		List<int[]> empty = new ArrayList<int[]>();
		for (int x = 0; x < SIZE; x++) {
			for (int y = 0; y < SIZE; y++) {
				if (tiles[x][y] == null) {
					empty.add(new int[] { x, y });
				}
			}
		}
		if (!empty.isEmpty()) {
			int[] c = empty.get(random.nextInt(empty.size()));
			// nextInt(10) is 0 for one value in ten, which gives a 4.
			tiles[c[0]][c[1]] = new Tile(c[0], c[1], random.nextInt(10) == 0 ? 4 : 2);
		}
	}

	boolean has(int value) {
		for (Tile[] column : tiles) {
			for (Tile tile : column) {
				if (tile != null && tile.getValue() == value) {
					return true;
				}
			}
		}
		return false;
	}

	/** True while a cell is empty or two neighbours are equal. */
	boolean canMove() {
		for (int x = 0; x < SIZE; x++) {
			for (int y = 0; y < SIZE; y++) {
				if (tiles[x][y] == null
						|| x + 1 < SIZE && tiles[x + 1][y] != null && tiles[x + 1][y].getValue() == tiles[x][y].getValue()
						|| y + 1 < SIZE && tiles[x][y + 1] != null && tiles[x][y + 1].getValue() == tiles[x][y].getValue()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Copies references row by row; sharing Tile objects between grids works because tiles are
	 * never changed.
	 */
	private static void copy(Tile[][] from, Tile[][] to) {
		for (int x = 0; x < SIZE; x++) {
			System.arraycopy(from[x], 0, to[x], 0, SIZE);
		}
	}
}
