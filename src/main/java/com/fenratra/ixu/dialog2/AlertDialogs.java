/*
 * Static helpers that build dialogs with the AlertDialogCustom theme and show them at once.
 * showMessage offers one button that closes the dialog and then runs an optional callback.
 * showConfirm offers up to two buttons, and back presses or outside taps do not dismiss it.
 */
package com.fenratra.ixu.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.fenratra.app.R;
import com.fenratra.ixu.listener.ClickListener;

public final class AlertDialogs {
	public static void showMessage(Context context, String message,
			String title, String buttonTitle,
			final ClickListener clickListener) {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				new ContextThemeWrapper(context, R.style.AlertDialogCustom));

		alert.setTitle(title);
		alert.setMessage(message);
		alert.setPositiveButton(buttonTitle,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The dialog is closed first; with a null listener, the button only closes
						// it.
						dialog.cancel();
						if (clickListener != null) {
							clickListener.onClick();
						}
					}
				});

		alert.show();
	}
	
	public static void showConfirm(Context context, String message, String title, String yesTitle, String noTitle,
								   final ClickListener yesListener, final ClickListener noListener, final boolean cancelOnClick) {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				new ContextThemeWrapper(context, R.style.AlertDialogCustom));

		alert.setTitle(title);
		alert.setMessage(message);
		alert.setCancelable(false);
		// Each button is added only when its listener is non-null, so passing null for both gives
		// a dialog with no buttons.
		if (yesListener != null) {
			alert.setPositiveButton(yesTitle,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// cancelOnClick decides whether dialog.cancel() is called before the
							// listener runs.
							if(cancelOnClick){
								dialog.cancel();
								}
							yesListener.onClick();
						}
					});
		}
		if (noListener != null) {
			alert.setNegativeButton(noTitle, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if(cancelOnClick){
						dialog.cancel();
							}
					noListener.onClick();
				}
			});
		}

		alert.show();
	}
}
