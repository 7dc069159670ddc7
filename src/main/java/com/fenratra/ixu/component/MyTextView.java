/*
 * A TextView that can load its typeface from assets and that groups rapid taps. Each tap restarts
 * a one-second timer on a Handler. The first tap of a burst calls the ClickListener at once. When
 * the timer fires after the burst ends, it calls the listener once more if the burst had two or
 * more taps, then resets the count.
 */
package com.fenratra.ixu.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenratra.app.R;
import com.fenratra.ixu.listener.ClickListener;
import com.fenrovex.fuckinglib.util.Logger;

public class MyTextView extends TextView {
	private final int clickIntervalMs = 1000;
	int clickCount = 0;
	private Handler handler = new Handler();
	/**
	 * Runs one second after the last tap. For example, three taps 300 ms apart give one call on
	 * the first tap, the count reaches 3, and one more call comes one second after the third tap.
	 * A single tap gives only the first call.
	 */
	private Runnable resetClickCountTask = new Runnable() {
		@Override
		public void run() {
			if (buttonClickListener != null && clickCount > 1) {
				buttonClickListener.onClick();
			}
			clickCount = 0;
		}
	};
	ClickListener buttonClickListener;

	public MyTextView(Context context) {
		super(context);

		applyAttributes(null);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.MyTextView);

			String fontName = a.getString(R.styleable.MyTextView_font);
			setTypeface(fontName);

			a.recycle();
		}
	}

	private void setTypeface(String fontName) {
		// The name is read as a path under the assets fonts folder, so "bold.ttf" loads
		// "fonts/bold.ttf"; without the attribute, the default typeface stays.
		if (fontName != null) {
			setTypeface(Typeface.createFromAsset(getContext().getAssets(),
					"fonts/" + fontName));
		}

	}

	public void restartClickTimer() {
		handler.removeCallbacks(resetClickCountTask);
		handler.postDelayed(resetClickCountTask, clickIntervalMs);
	}

	public void setOnButtonClickListener(ClickListener clickListener) {
		this.buttonClickListener = clickListener;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.logDebug("Commagd Count", clickCount + "");

				if (clickCount == 0 && buttonClickListener != null) {
					buttonClickListener.onClick();
				}
				// Removing and reposting the task pushes the one-second window forward on every
				// tap. The count is raised at once, well before the delayed task can run.
				restartClickTimer();
				clickCount += 1;
			}
		});
	}
}
