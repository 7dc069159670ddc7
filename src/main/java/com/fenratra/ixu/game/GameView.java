/*
 * Draws the tile array last given to show, holding a reference to the board's live array. Every
 * show or reset calls invalidate, and onDraw paints the background and then one square per cell.
 * Cells are square, sized from the view's shorter side.
 */
package com.fenratra.ixu.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the board: one square a cell, a solid colour a value, and the value as text.
 */
public class GameView extends View {
	// empty, 2, 4, 8, ... 2048, then everything above
	private static final int[] COLORS = { 0xFFCDC1B4, 0xFFEEE4DA, 0xFFEDE0C8, 0xFFF2B179, 0xFFF59563,
			0xFFF67C5F, 0xFFF65E3B, 0xFFEDCF72, 0xFFEDCC61, 0xFFEDC850, 0xFFEDC53F, 0xFFEDC22E, 0xFF3C3A32 };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Tile[][] tiles;

	public GameView(Context context) {
		super(context);
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void show(Tile[][] tiles) {
		this.tiles = tiles;
		invalidate();
	}

	/** Forgets the drawn board; the next show draws it anew. */
	public void reset() {
		tiles = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFBBADA0);
		if (tiles == null) {
			return;
		}
		// For example, a 400 by 600 view gives 100-pixel cells, with a 6.25-pixel gap on each side
		// of a tile.
		float cell = Math.min(getWidth(), getHeight()) / (float) tiles.length;
		float gap = cell / 16;
		paint.setTextAlign(Paint.Align.CENTER);
		for (int x = 0; x < tiles.length; x++) {
			for (int y = 0; y < tiles[x].length; y++) {
				int value = tiles[x][y] == null ? 0 : tiles[x][y].getValue();
				// The colour index is log2 of the value: 2 gives 1, 2048 gives 11, and 4096 or
				// more is capped at 12, the last colour.
				int index = value == 0 ? 0 : Math.min(31 - Integer.numberOfLeadingZeros(value), COLORS.length - 1);
				paint.setColor(COLORS[index]);
				canvas.drawRect(x * cell + gap, y * cell + gap, (x + 1) * cell - gap, (y + 1) * cell - gap, paint);
				if (value != 0) {
					String text = String.valueOf(value);
					// Dark text for 2 and 4, light text for every higher value.
					paint.setColor(value <= 4 ? 0xFF776E65 : 0xFFF9F6F2);
					// Values of up to two digits get half the cell; longer ones shrink by length,
					// so 2048 gets 0.2 of the cell.
					paint.setTextSize(cell * (text.length() <= 2 ? 0.5f : 0.8f / text.length()));
					// Shifting by half of descent plus ascent centres the text vertically in the
					// cell.
					canvas.drawText(text, (x + 0.5f) * cell, (y + 0.5f) * cell - (paint.descent() + paint.ascent()) / 2, paint);
				}
			}
		}
	}
}
