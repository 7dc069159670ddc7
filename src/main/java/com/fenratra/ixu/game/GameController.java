/*
 * Runs the tile game over one Board. newGame, move and undo change the board, score and state,
 * then call refresh, which pushes all three to the view and listeners. setView, setScoreTracker
 * and setListener must be called before any of them, since refresh uses all three. move saves the
 * score and state it replaces so undo can go back one step.
 */
package com.fenratra.ixu.game;

import android.content.Context;

import java.util.Random;

/**
 * Runs the tile game on a 4x4 board: moves, one step of undo, score and state, and tells the view
 * and the listeners after each change.
 */
public class GameController {
	private final Board board = new Board();
	private final Random random = new Random();

	private GameView view;
	private ScoreListener scoreListener;
	private GameStateListener listener;

	private long score;
	private long undoScore;
	private boolean canUndo;
	private GameState gameState = GameState.NORMAL;
	private GameState undoGameState = GameState.NORMAL;

	public GameController(Context context) {
	}

	public void newGame() {
		board.clear();
		score = 0;
		undoScore = 0;
		canUndo = false;
		gameState = GameState.NORMAL;
		undoGameState = GameState.NORMAL;
		// A new game starts with two random tiles.
		board.addRandomTile(random);
		board.addRandomTile(random);
		refresh();
	}

	/** 0 up, 1 right, 2 down, 3 left. A move that changes nothing does nothing. */
	public void move(int direction) {
		long gained = board.slide(direction);
		// A move that changes nothing adds no tile, keeps the undo step and sends no refresh.
		if (gained < 0) {
			return;
		}
		// The state before the move is saved first; this is what undo restores.
		undoScore = score;
		undoGameState = gameState;
		canUndo = true;
		score += gained;
		// A new tile is added only after a move that changed the board.
		board.addRandomTile(random);
		// WON lasts one move: the next move turns it into ENLESS_WON, so listeners see the win
		// once.
		if (gameState == GameState.WON) {
			gameState = GameState.ENLESS_WON;
		}
		// The 2048 check runs only in NORMAL. A move that reaches WON skips the canMove check, so
		// LOST can come only on a later move.
		if (gameState == GameState.NORMAL && board.has(2048)) {
			gameState = GameState.WON;
		} else if (!board.canMove()) {
			gameState = GameState.LOST;
		}
		refresh();
	}

	public void undo() {
		if (!canUndo) {
			return;
		}
		// Undo restores board, score and state together, then stays disabled until the next move.
		board.revertUndo();
		score = undoScore;
		gameState = undoGameState;
		canUndo = false;
		refresh();
	}

	public void refresh() {
		view.show(board.getTiles());
		scoreListener.onScoreChanged(score);
		listener.onGameStateChanged(gameState);
	}

	public boolean isActive() {
		return gameState != GameState.LOST;
	}

	public Board getBoard() {
		return board;
	}

	public void setView(GameView view) {
		this.view = view;
	}

	public void setScoreTracker(ScoreListener scoreListener) {
		this.scoreListener = scoreListener;
	}

	public void setListener(GameStateListener listener) {
		this.listener = listener;
	}

	public long getScore() {
		return score;
	}

	/**
	 * These setters let a caller restore a saved game; they do not call refresh.
	 */
	public void setScore(long score) {
		this.score = score;
	}

	public long getUndoScore() {
		return undoScore;
	}

	public void setUndoScore(long undoScore) {
		this.undoScore = undoScore;
	}

	public boolean canUndo() {
		return canUndo;
	}

	public void setCanUndo(boolean canUndo) {
		this.canUndo = canUndo;
	}

	public GameState getGameState() {
		return gameState;
	}

	public void setGameState(GameState gameState) {
		this.gameState = gameState;
	}

	public GameState getUndoGameState() {
		return undoGameState;
	}

	public void setUndoGameState(GameState undoGameState) {
		this.undoGameState = undoGameState;
	}
}
