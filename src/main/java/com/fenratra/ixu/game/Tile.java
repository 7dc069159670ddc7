/*
 * An immutable board cell value; Board creates a new Tile for every tile it places or merges.
 */
package com.fenratra.ixu.game;

/**
 * A tile at column x, row y of the board. Tiles are not changed: a move puts new ones.
 */
public class Tile {
	private final int x;
	private final int y;
	private final int value;

	public Tile(int x, int y, int value) {
		this.x = x;
		this.y = y;
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
