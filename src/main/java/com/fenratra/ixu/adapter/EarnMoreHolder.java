/*
 * Holds the views of one earn-more row so EarnMoreAdapter can rebind them without looking them up
 * again.
 */
package com.fenratra.ixu.adapter;

import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class EarnMoreHolder {

	public RoundedImageView icon;
	public TextView title;
	public TextView coin;
	public TextView description;
	final EarnMoreAdapter adapter;

	public EarnMoreHolder(EarnMoreAdapter adapter) {
		this.adapter = adapter;
	}
}
