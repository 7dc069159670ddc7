/*
 * Held by GameController and passed to GameStateListener on every refresh.
 */
package com.fenratra.ixu.game;

/**
 * NORMAL until a 2048 tile (WON); moves after a win give ENLESS_WON; LOST when no move is left.
 */
public enum GameState {
	NORMAL, WON, ENLESS_WON, LOST
}
