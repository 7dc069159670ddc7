/*
 * Holds the views of one history row so HistoryAdapter can rebind them from the row's tag without
 * looking them up again.
 */
package com.fenratra.ixu.adapter;

import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class HistoryHolder {

	public RoundedImageView icon;
	public TextView title;
	public TextView coin;
	public TextView status;
	public TextView date;
	final HistoryAdapter adapter;

	public HistoryHolder(HistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
