/*
 * Static helpers that hand a support phone number or e-mail address to another app through an
 * intent.
 */
package com.fenratra.ixu.dialog2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenratra.app.R;

/**
 * Opens the dialer or an e-mail app on a support contact.
 */
public final class CallHelper {
	/** Opens the dialer with the number filled in; the user places the call. */
	public static void call(Context context, String number) {
		// ACTION_DIAL only opens the dialer, so the app needs no call permission.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/** Lets the user pick an e-mail app, with a new message to the address. */
	public static void sendEmail(Context context, String address) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		// The chooser is titled with the email_support string, and the mailto URI limits it to
		// e-mail apps.
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.email_support)));
	}
}
