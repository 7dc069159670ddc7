/*
 * Checks that ScoreTracker writes the current and best scores into its bound views, and that the
 * best score is stored so that a new tracker shows it.
 */
package com.fenratra.ixu.touch;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreTrackerTest {

	@Test
	public void bestScoreIsKeptAndSurvivesANewTracker() {
		Context context = RuntimeEnvironment.getApplication();
		ScoreTracker tracker = new ScoreTracker(context);
		TextView score = new TextView(context);
		TextView best = new TextView(context);
		tracker.bindViews(score, best);
		tracker.onScoreChanged(100);
		// A lower score replaces the shown score but not the best.
		tracker.onScoreChanged(40);
		assertEquals("40", score.getText().toString());
		assertEquals("100", best.getText().toString());

		new ScoreTracker(context).bindViews(score, best);
		// A new tracker starts its score at 0 but reads back the best of 100.
		assertEquals("0", score.getText().toString());
		assertEquals("100", best.getText().toString());
	}
}
