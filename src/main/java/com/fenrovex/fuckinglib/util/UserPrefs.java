/*
 * Stores the signed-in user's profile and a few app flags as key-value pairs in the private
 * "ixu_pref" SharedPreferences file. getUser rebuilds a UserProfile from those keys and treats a
 * missing or empty USER_ID as no user, which is why clearUser writes an empty id. Every write goes
 * through the typed put helpers, each committing on its own, and reads fall back to defaults: ""
 * for strings, -1 for ints, 0 for longs, false for booleans.
 */
package com.fenrovex.fuckinglib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovex.fuckinglib.model.UserProfile;

public class UserPrefs {
	
	public static UserProfile getUser(Context context) {
		UserProfile user = new UserProfile();
		String userId = UserPrefs.getStringPref("USER_ID", context);
		// Returns null when no user is stored; the profile built above is discarded.
		if (userId == null || userId.equals("")) {
			user = null;
		} else {
			user.setUserId(UserPrefs.getStringPref("USER_ID", context));
			// An int key never written reads as -1, whereas clearUser resets ints to 0, so the two
			// states can be told apart.
			user.setGold(UserPrefs.getIntPref("USER_COIN", context));
			user.setStatus(UserPrefs.getIntPref("USER_STATUS", context));
			user.setCreatedDate(UserPrefs.getIntPref("USER_CREATED_DATE", context));
			user.setSendSms(UserPrefs.getIntPref("USER_SEND_SMS", context));
			user.setSmsCode(UserPrefs.getStringPref("USER_SMS_CODE", context));
			user.setCurrentTime(UserPrefs.getLongPref("USER_CURRENT_TIME", context));
			user.setFacebookPage(UserPrefs.getStringPref("USER_FB", context));
			user.setWebsite(UserPrefs.getStringPref("USER_WEBSITE", context));
			user.setCallCenter(UserPrefs.getStringPref("USER_CALL_CENTER", context));
			user.setMailSupport(UserPrefs.getStringPref("USER_MAIL_SUPPORT", context));
			user.setSmsGateway(UserPrefs.getStringPref("USER_SMS_GATE_WAY", context));
			user.setGotShareCode(UserPrefs.getBooleanPref("USER_GOT_SHARE_CODE", context));
			user.setNotificationCount(UserPrefs.getIntPref("USER_NOTIFICATION", context));
			user.setPhone(UserPrefs.getStringPref("USER_PHONE", context));
		}
		return user;
	}	
	
	public static void saveUser(Context context, UserProfile user) {
		// Each put opens its own editor and commits, so saving a profile makes fifteen separate
		// synchronous writes. A null string removes its key in SharedPreferences, so a null user
		// id makes getUser return null afterwards.
		UserPrefs.putStringPref("USER_ID", user.getUserId(), context);
		UserPrefs.putIntPref("USER_COIN", user.getGold(), context);
		UserPrefs.putIntPref("USER_STATUS", user.getStatus(), context);
		UserPrefs.putIntPref("USER_CREATED_DATE", user.getCreatedDate(), context);
		UserPrefs.putIntPref("USER_SEND_SMS", user.getSendSms(), context);
		UserPrefs.putStringPref("USER_SMS_CODE", user.getSmsCode(), context);
		UserPrefs.putLongPref("USER_CURRENT_TIME", user.getCurrentTime(), context);
		UserPrefs.putStringPref("USER_FB", user.getFacebookPage(), context);
		UserPrefs.putStringPref("USER_WEBSITE", user.getWebsite(), context);
		UserPrefs.putStringPref("USER_CALL_CENTER", user.getCallCenter(), context);
		UserPrefs.putStringPref("USER_MAIL_SUPPORT", user.getMailSupport(), context);
		UserPrefs.putStringPref("USER_SMS_GATE_WAY", user.getSmsGateway(), context);
		UserPrefs.putBooleanPref("USER_GOT_SHARE_CODE", user.isGotShareCode(), context);
		UserPrefs.putIntPref("USER_NOTIFICATION", user.getNotificationCount(), context);
		UserPrefs.putStringPref("USER_PHONE", user.getPhone(), context);
	}
	
	public static void clearUser(Context context) {
		// The empty USER_ID is what makes getUser report no user.
		UserPrefs.putStringPref("USER_ID", "", context);
		UserPrefs.putIntPref("USER_COIN", 0, context);
		UserPrefs.putIntPref("USER_STATUS", 0, context);
		UserPrefs.putIntPref("USER_CREATED_DATE", 0, context);
		UserPrefs.putIntPref("USER_SEND_SMS", 0, context);
		UserPrefs.putStringPref("USER_SMS_CODE", "", context);
		UserPrefs.putLongPref("USER_CURRENT_TIME", 0, context);
		UserPrefs.putStringPref("USER_FB", "", context);
		UserPrefs.putStringPref("USER_WEBSITE", "", context);
		UserPrefs.putStringPref("USER_CALL_CENTER", "", context);
		UserPrefs.putStringPref("USER_MAIL_SUPPORT", "", context);
		UserPrefs.putStringPref("USER_SMS_GATE_WAY", "", context);
		// USER_OPERATOR_HEADER is reset here, though neither getUser nor saveUser reads or writes
		// it.
		UserPrefs.putStringPref("USER_OPERATOR_HEADER", "", context);
		UserPrefs.putBooleanPref("USER_GOT_SHARE_CODE", false, context);
		UserPrefs.putIntPref("USER_NOTIFICATION", 0, context);
		UserPrefs.putStringPref("USER_PHONE", "", context);
	}
	
	
	public static String getGcmId(Context context) {
		// Returns "" until setGcmId has stored a value.
		return UserPrefs.getStringPref("IXU_GCM_ID", context);
	}
	
	public static void setGcmId(Context context, String value) {
		UserPrefs.putStringPref("IXU_GCM_ID", value, context);
	}
	
	public static boolean isGcmRegistered(Context context) {
		return UserPrefs.getBooleanPref("IXU_GCM_REGIST_OK", context);
	}

	public static void setGcmRegistered(Context context, boolean value) {
		UserPrefs.putBooleanPref("IXU_GCM_REGIST_OK", value, context);
	}
	
	public static boolean isPackagesUploaded(Context context) {
		return UserPrefs.getBooleanPref("UPLOAD_PACKAGES", context);
	}
	
	public static void setPackagesUploaded(Context context, boolean value) {
		UserPrefs.putBooleanPref("UPLOAD_PACKAGES", value, context);
	}	
	
	public static boolean isFirstTime(Context context) {
		// Reads false until setFirstTime(true) has been stored, so a fresh install reports false.
		return UserPrefs.getBooleanPref("IXU_FIRST_TIME", context);
	}
	
	public static void setFirstTime(Context context, boolean value) {
		UserPrefs.putBooleanPref("IXU_FIRST_TIME", value, context);
	}
	
	public static void putStringPref(String key, String value, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("ixu_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(key, value);
		// commit writes before returning, so each put blocks the calling thread until the write
		// finishes.
		editor.commit();
	}
	
	public static void putLongPref(String key, long value, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("ixu_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public static Long getLongPref(String key, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("ixu_pref", Context.MODE_PRIVATE);
		// Missing keys read as 0; the result is boxed into a Long.
		return sharedPref.getLong(key, 0);
	}

	public static void putIntPref(String key, int value, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("ixu_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * The Boolean is unboxed by putBoolean, so a null value throws NullPointerException.
	 */
	public static void putBooleanPref(String key, Boolean value, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("ixu_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static String getStringPref(String key, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("ixu_pref", Context.MODE_PRIVATE);
		// The "" default means a missing key and an empty stored string look the same.
		return sharedPref.getString(key, "");
	}
	
	public static int getIntPref(String key, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("ixu_pref", Context.MODE_PRIVATE);
		// -1 marks a key that was never written.
		return sharedPref.getInt(key, -1);
	}
	
	public static boolean getBooleanPref(String key, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("ixu_pref", Context.MODE_PRIVATE);
		return sharedPref.getBoolean(key, false);
	}

}
