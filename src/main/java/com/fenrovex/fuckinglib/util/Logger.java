/*
 * Logging calls with empty bodies: every message passed in is dropped.
 */
package com.fenrovex.fuckinglib.util;

public class Logger {
	
	public static void logDebug(String tag, String msg){
	}
	
	public static void logWarning(String tag, String msg){
	}
}
