/*
 * Shared SimpleDateFormat patterns plus two helpers that render epoch milliseconds as
 * day/month/year, or as hour:minute followed by the date, in the default time zone.
 */
package com.fenrovex.fuckinglib.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateFormats {
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy");
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("HH:mm-dd/MM/yyyy");
	

	
	public static String formatDate(long millis) {
		return dayMonthYearFormat.format(new Date(millis));
	}
	
	public static String formatDateTime(long millis) {
		// Time comes first, joined to the date by a hyphen.
		return dateTimeFormat.format(new Date(millis));
	}
	
}
