/*
 * Holds one card row's views so CardAdapter can reuse them from the row's tag, along with the
 * adapter that created it.
 */
package com.fenratra.ixu.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class CardHolder {

	public RoundedImageView icon;
	public TextView title;
	public TextView coin;
	public TextView value;
	public TextView enableStatus;
	/**
	 * Package-private, unlike the other view fields, so only adapter-package code sets or reads
	 * it.
	 */
	LinearLayout rootLayout;
	final CardAdapter adapter;

	public CardHolder(CardAdapter adapter) {
		this.adapter = adapter;
	}
}
