/*
 * Called by GameController.refresh after every new game, move and undo.
 */
package com.fenratra.ixu.game;

public interface GameStateListener {
	void onGameStateChanged(GameState state);
}
