/*
 * Holds the device-name fragments used to tell an emulator.
 */
package com.fenrovex.fuckinglib.config;

public class AppConstants {
	// Parts of AppUtils.getDeviceName() that mark an emulator
	public static final String[] emulatorNames = { "Genymotion", "Android SDK built for", "google_sdk", "sdk_gphone", "Emulator" };
}
