/*
 * Shows a full-screen overlay with a message over a dark transparent background and keeps it in a
 * static field. show() first dismisses any overlay still showing, so at most one is visible. Back
 * presses do not close it, so callers must call cancel() to remove it.
 */
package com.fenratra.ixu.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenratra.app.R;

public final class LoadingDialog {
	/**
	 * Holds only the latest dialog, which is the one cancel() dismisses; show() dismisses the one
	 * before it.
	 */
	private static Dialog dialog;
	
	public static void show(Context context, String message) {
		cancel();
		dialog = new Dialog(context,
				android.R.style.Theme_Black);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Inflated with no parent. setContentView attaches it, and only after that can the message
		// view be found through the dialog.
		View viewLayout =LayoutInflater.from(context).inflate(R.layout.loading, null);
	
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent_dark);
		dialog.setContentView(viewLayout);
		dialog.setCancelable(false);
		
		TextView displayProgress = (TextView) dialog.findViewById(R.id.myTextViewLoading);
		displayProgress.setText(message);
		dialog.show();
	}


	public static void cancel(){
		// Does nothing when no dialog was ever shown or the last one is already gone, so it can be
		// called any number of times.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
