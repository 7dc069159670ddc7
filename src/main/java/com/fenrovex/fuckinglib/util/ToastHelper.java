/*
 * Shows short messages through one static Toast placed near the top centre. It is built from the
 * Context of the first getInstance call, though calling the public constructor again rebuilds the
 * shared toast.
 */
package com.fenrovex.fuckinglib.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {

	private static ToastHelper instance;

	private static Toast toast;

	public static ToastHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ToastHelper(context);
		}
		return instance;
	}

	public ToastHelper(Context context) {
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 70);
	}

	public void showToast(String message) {
		// Every message reuses the same Toast object, only changing its text.
		toast.setText(message);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

}
