/*
 * Called by GameController.refresh with the current score after every new game, move and undo.
 */
package com.fenratra.ixu.game;

public interface ScoreListener {
	void onScoreChanged(long score);
}
