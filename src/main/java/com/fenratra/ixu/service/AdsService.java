/*
 * A started service that shows the intent's message as a toast, closes AdsDialog while it is
 * shown, and stops after each start.
 */
package com.fenratra.ixu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenratra.ixu.dialog.AdsDialog;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.ToastHelper;

/**
 * Shows the text that AdsDialog sends, closes the dialog while it is shown, and stops.
 */
public class AdsService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ToastHelper.getInstance(this).showToast(intent.getStringExtra(AppUtils.EXTRA_MSG_KEY));
		// Reads AdsDialog's static visible flag and instance; finish is called only while the flag
		// is set.
		if (AdsDialog.visible) {
			AdsDialog.instance.finish();
		}
		stopSelf(startId);
		// Stops only this start request; with START_NOT_STICKY the system does not restart the
		// service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
