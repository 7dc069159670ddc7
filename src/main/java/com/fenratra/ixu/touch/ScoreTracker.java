/*
 * Receives score changes as a ScoreListener, shows the current score and keeps the best score in
 * the "score" preferences under score.highscore. bindViews attaches both views and calls reset,
 * which reloads the high score and sets the current score to 0. Each update rewrites the current
 * view, and it saves only when the new score beats the cached high.
 */
package com.fenratra.ixu.touch;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.fenratra.ixu.game.ScoreListener;

public class ScoreTracker implements ScoreListener {
	private long score;
	private long highScore;

	private final SharedPreferences prefs;

	private TextView currentScoreView;
	private TextView highScoreView;

	public ScoreTracker(Context context) {
		prefs = context.getSharedPreferences("score", Context.MODE_PRIVATE);
	}

	public void bindViews(TextView currentScoreView_, TextView highScoreView_) {
		currentScoreView = currentScoreView_;
		highScoreView = highScoreView_;
		reset();
	}

	private void reset() {
		highScore = loadHighScore();
		if (highScoreView != null) {
			highScoreView.setText(highScore + "");
		}
		score = 0;
		if (currentScoreView != null) {
			currentScoreView.setText(score + "");
		}
	}

	private long loadHighScore() {
		// A missing key gives 0; -1 appears only if prefs is null, which the constructor does not
		// leave it.
		return prefs == null ? -1 : prefs.getLong("score.highscore",  0);
	}

	private void saveHighScore(long highscore) {
		SharedPreferences.Editor editor = prefs.edit();

		editor.putLong("score.highscore", highscore);

		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	void updateScore(long score_) {
		score = score_;
		if (currentScoreView != null) {
			currentScoreView.setText(score + "");
		}
		// With a high of 120, a score of 150 updates both views and is saved; a score of 100
		// updates only the current view.
		if (score > highScore) {
			highScore = score;
			if (highScoreView != null) {
				highScoreView.setText(highScore + "");
			}
			saveHighScore(highScore);
		}
	}

	@Override
	public void onScoreChanged(long score) {
		updateScore(score);
	}

}
