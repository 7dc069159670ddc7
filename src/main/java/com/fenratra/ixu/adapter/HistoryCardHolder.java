/*
 * Holds the views of one card-history row so HistoryCardAdapter can rebind them from the row's
 * tag.
 */
package com.fenratra.ixu.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class HistoryCardHolder {

	public RoundedImageView icon;
	public TextView title;
	public TextView cardNumber;
	public TextView cardSerial;
	public TextView status;
	public TextView date;
	final HistoryCardAdapter adapter;
	/**
	 * Package-private, so only adapter-package code sets or reads it.
	 */
	LinearLayout rootLayout;

	public HistoryCardHolder(HistoryCardAdapter adapter) {
		this.adapter = adapter;
	}
}
