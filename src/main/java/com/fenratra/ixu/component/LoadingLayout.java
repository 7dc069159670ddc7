/*
 * A panel with two states, switched by setLoading or setLoadingWithError: a progress bar while
 * loading, and otherwise a connection-lost area with an error message and a retry label. Taps on
 * the connection-lost area reach the listener from setOnclick only when a listener is set, the
 * panel is not loading and its own clickable flag is on. setClickable changes that flag and hides
 * or shows the retry label along with it.
 */
package com.fenratra.ixu.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenratra.app.R;

public class LoadingLayout extends LinearLayout {

	private ProgressBar progressBar;

	private LinearLayout connectionLostLayout;

	private TextView errorMessageView;

	private TextView retryView;

	/**
	 * Starts true, so taps are dropped until setLoading(false) or setLoadingWithError(..., false)
	 * is called.
	 */
	boolean loading = true;

	View.OnClickListener onClickListener;
	boolean clickable;

	public LoadingLayout(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.loading_layout, this,
				true);

		onClickListener = null;

		initViews();
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.loading_layout, this,
				true);

		onClickListener = null;

		initViews();
	}

	private void initViews() {
		clickable = true;

		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		connectionLostLayout = (LinearLayout) findViewById(R.id.ll_connection_lost);
		errorMessageView = (TextView) findViewById(R.id.tv_error_message);
		retryView = (TextView) findViewById(R.id.tv_retry);
		connectionLostLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null && !loading && clickable) {
					onClickListener.onClick(v);
				}
			}
		});
	}

	public void setLoading(boolean loading) {
		if (loading) {
			progressBar.setVisibility(VISIBLE);
			connectionLostLayout.setVisibility(GONE);
		} else {
			progressBar.setVisibility(GONE);
			connectionLostLayout.setVisibility(VISIBLE);
		}

		this.loading = loading;
	}

	/**
	 * The message is written only in the non-loading branch, so switching back to loading leaves
	 * the last message in the hidden view until the next failure replaces it.
	 */
	public void setLoadingWithError(String error, boolean loading) {
		if (loading) {
			progressBar.setVisibility(VISIBLE);
			connectionLostLayout.setVisibility(GONE);
		} else {
			progressBar.setVisibility(GONE);
			connectionLostLayout.setVisibility(VISIBLE);

			errorMessageView.setText(error);
		}

		this.loading = loading;
	}

	public void setOnclick(View.OnClickListener onclickListener) {
		this.onClickListener = onclickListener;
	}

	/**
	 * Reports this class's own flag rather than the one View keeps; setClickable below stores into
	 * the same flag and does not call the superclass.
	 */
	@Override
	public boolean isClickable() {
		return clickable;
	}

	@Override
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
		if (clickable) {
			retryView.setVisibility(VISIBLE);
		} else {
			retryView.setVisibility(GONE);
		}
	}
}
