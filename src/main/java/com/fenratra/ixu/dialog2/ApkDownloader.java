/*
 * Queues an APK download with the system DownloadManager through one shared instance. The instance
 * is created on the first getInstance call and keeps that call's context; later calls return the
 * same instance and ignore the context they pass.
 */
package com.fenratra.ixu.dialog2;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class ApkDownloader {
	private static ApkDownloader instance;
	private Context context;

	private DownloadManager downloadManager;

	public static ApkDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new ApkDownloader(context);
		}
		return instance;
	}

	private ApkDownloader(Context context) {
		this.context = context;
		downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	public void enqueueApk(String url, String fileName, String description) {
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);

		request.allowScanningByMediaScanner();
		// The system notification stays visible while the file downloads and after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setTitle(fileName);
		request.setDescription(description);
		// The saved name differs from the title: "My App" is stored as "My_App.apk" in the public
		// Downloads folder.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
				fileName.replaceAll(" ", "_") + ".apk");
		downloadManager.enqueue(request);
	}
}
