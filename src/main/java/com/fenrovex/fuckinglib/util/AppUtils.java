/*
 * Static Android helpers: opening links, store pages and other apps through intents, reading
 * device, SIM and account identifiers, listing user-installed packages, MD5 hashing, checking a
 * six-character code field and copying to the clipboard. openLink routes a URL to a direct view
 * intent, to openMarketUrl or to WebViewActivity, and does this only while NetworkStatus reports a
 * connection. getDeviceId falls back to getAndroidId, and getUserInstalledPackages subtracts the
 * packages ProductDao already holds.
 */
package com.fenrovex.fuckinglib.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.widget.EditText;

import com.fenratra.app.R;
import com.fenrovex.fuckinglib.config.AppConstants;
import com.fenrovex.fuckinglib.model.ProductItem;
import com.fenrovex.fuckinglib.store.ProductDao;
import com.fenrovex.fuckinglib.view.WebViewActivity;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

	public static String EXTRA_MSG_KEY = "extra_msg";

	public static void shareText(Context context, String title, String msg) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The chooser makes the system list every app that accepts plain text instead of going to
		// a default handler.
		context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	public static String getVersion(Context ctx) throws PackageManager.NameNotFoundException {
		PackageManager manager = ctx.getPackageManager();
		PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
		return info.versionName;
	}

	// Formats a number with grouping separators and no forced fraction digits
	public static String formatNumber(double number) {
		// getInstance follows the device's default locale, so 1234567.5 gives "1,234,567.5" in US
		// English but other separators elsewhere.
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMinimumFractionDigits(0);
		return formatter.format(number);
	}

	public static String getDeviceId(Context context) {
		// Only an id of 15, 16 or 36 characters that is not the all-zero 15-digit value is
		// returned; null or anything else falls through to the Android id.
		String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (deviceId != null) {
			if (deviceId.length() == 15 ||
					deviceId.length() == 16 ||
					deviceId.length() == 36) {
				if (!deviceId.equals("000000000000000")) {
					return deviceId;
				}
			}
		}
		return getAndroidId(context);
	}

	public static String getAndroidId(Context context) {
		String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		// Null comes back for any other length, so getDeviceId can return null too.
		if (androidId != null &&
				(androidId.length() == 15 || androidId.length() == 16 || androidId.length() == 36))
			return androidId;
		else
			return null;

	}

	public static boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			// The flags do not matter to the answer; only whether NameNotFoundException is thrown.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	public static void openMarketApp(Context context, String pkg) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + pkg)));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ pkg)));
		}
	}

	
	public static void openMarketUrl(Context context, String url) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(url)));
		} catch (ActivityNotFoundException anfe) {
			String pkg = url.substring("market://details?id=".length());
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ pkg)));
		}
	}
	
	public static void openLink(final Context context, String url) {
		// Nothing happens when offline or when url is null.
		if (NetworkStatus.getInstance(context).isOnline() && url != null) {
			// Google Play web links are opened directly
			if (url.contains("play.google.com/store")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// NEW_TASK lets this start from a Context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (intent != null) {
					context.startActivity(intent);
				}
			} else if (url.contains("market://details?id=")){
				openMarketUrl(context, url);
			} else {
				// Any other link is shown in the in-app web view
				openInWebView(context, url);
			}
		}
	}

	public static void openInWebView(Context context, String url) {
		if (url != null) {
			Intent intent = new Intent(context, WebViewActivity.class);
			Bundle datas = new Bundle();
			datas.putString("URL", url);
			intent.putExtras(datas);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent != null) {
				context.startActivity(intent);
			}
		}
	}

	public static void launchApp(Context context, String pkg) {
		// getLaunchIntentForPackage gives null for packages without a launcher activity, which the
		// inner check covers.
		if (AppUtils.isPackageInstalled(pkg, context)) {
			Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
			if (LaunchIntent != null) {
				context.startActivity(LaunchIntent);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isAppRunning(Context context, String pkg) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Since Android 5.0 getRunningTasks returns only the caller's own tasks, so other packages
		// are reported as not running.
		List<ActivityManager.RunningTaskInfo> appList = activityManager.getRunningTasks(Integer.MAX_VALUE);
		if (appList != null) {
			for (int i = 0; i < appList.size(); i++) {
				if (appList.get(i).baseActivity.getPackageName().equals(pkg)) {
					return true;
				}
			}
		}
		return false;
	}

	public static long getAppLastModified(Context context, String packageName)
			throws PackageManager.NameNotFoundException {
		ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
		String appFile = applicationInfo.sourceDir;
		// File.lastModified gives milliseconds since the epoch, or 0 when the APK path cannot be
		// read.
		return new File(appFile).lastModified(); // Epoch Time
	}
	
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;

		// startsWith is case-sensitive: manufacturer "samsung" with model "SM-G900" gives "Samsung
		// SM-G900".
		if (model.startsWith(manufacturer)) {
			return capitalizeFirst(model);
		} else {
			return capitalizeFirst(manufacturer) + " " + model;
		}
	}

	private static String capitalizeFirst(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			// "nexus" becomes "Nexus"; only the first char changes.
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	

	public static List<String> getUserInstalledPackages(Context context) {
		// Read first so that products already logged can be removed from the result below.
		List<ProductItem> logProductList = ProductDao.getInstance(context).getAllProducts();
		
		List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		List<String> userPackages = new ArrayList<String>();
		for (ApplicationInfo appInfo : packages) {
			// Keeps apps whose uid is above the system uid 1000 and that lack FLAG_SYSTEM.
			if (appInfo.uid > 1000 && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				userPackages.add(appInfo.packageName);
			}
		}
		
		if (userPackages != null && userPackages.size() > 0) {
			if (logProductList != null && logProductList.size() > 0) {
				for (int i = 0; i < logProductList.size(); i++) {
					// remove(Object) drops only the first match; names not in the list are
					// ignored.
					userPackages.remove(logProductList.get(i).getPackageName());
				}
			}
		} else {
			// An empty scan returns null, so callers must test for null; a list that empties only
			// through the removals above is still returned empty.
			userPackages = null;
		}
		
		return userPackages;
	}

	public static boolean isRealDevice() {
		boolean isReal = false;
		// getDeviceName never returns null, so the result is false only when the name contains one
		// of AppConstants.emulatorNames.
		String deviceName = AppUtils.getDeviceName();
		if (deviceName != null) {
			isReal = true;
			for (int i = 0; i < AppConstants.emulatorNames.length; i++) {
				if (deviceName.contains(AppConstants.emulatorNames[i])) {
					// this is emulator
					isReal = false;
				}
			}
		}
		return isReal;
	}

	public static String getSimOperator(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operatorId = telephonyManager.getSimOperator();
		// A null operator id becomes "" so callers always get a string.
		if (operatorId == null) {
			return "";
		} else {
			return operatorId;
		}
	}

	public static String getLine1Number(Context context) {
		// May be null or empty when the SIM does not expose its number.
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
	}

	public static String normalizePhone(String phoneNumber) {
		// Null, empty or under 9 characters give null. A leading 0 is dropped ("0341234567" gives
		// "341234567"), a leading + drops three characters ("+12345678901" gives "345678901"), and
		// any other start is unchanged.
		if (phoneNumber == null || phoneNumber.equals("")) {
			return null;
		} else if (phoneNumber.length() < 9) {
			return null;
		} else {
			String normalized = phoneNumber;
			if (phoneNumber.startsWith("0")) {
				normalized =  phoneNumber.substring(1);
			} else if (phoneNumber.startsWith("+")) {
				normalized = phoneNumber.substring(3);
			}
			return normalized;
		}
	}
	
	public static String getGoogleAccountName(Context context) {
	    Account account = getGoogleAccount(AccountManager.get(context));
	    return account == null ? null: account.name;
	}
	
	private static Account getGoogleAccount(AccountManager accountManager) {
	    // Only the first "com.google" account is used; null when there is none.
	    Account[] accounts = accountManager.getAccountsByType("com.google");
	    return accounts.length > 0 ? accounts[0] : null;
	}
	
	/**
	 * Lowercase hexadecimal MD5 digest of the given text.
	 * @param val text to hash
	 * @return the hex digest, or null if MD5 is unavailable
	 */
	public static String md5(String val) {
		String result = null;
		try {
			MessageDigest md5 =  MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII text hashes by that
			// encoding.
			md5.update(val.getBytes());
			byte digest[] = md5.digest();
	        int len = digest.length;
	        StringBuffer sb = new StringBuffer(len << 1);
	        for (int i = 0; i < len; i++) {
	            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so
	            // each byte gives exactly two digits: 0x0a becomes "10a" then "0a".
	            sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
	        }
	        Logger.logDebug("MD5", "" + sb.toString());
	        result = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String validateCode(Context context, EditText smsCodeText) {
		String code  = null;
		// Checked in order: empty, then any char outside letters, digits, underscore, hyphen and
		// space, then length exactly 6. Only a passing value clears the error and is returned;
		// "abc 12" passes, anything failing returns null with an error shown.
		if (smsCodeText.getText().toString().length() <= 0) {
			smsCodeText.setError(Html.fromHtml("<font color='red'>" + context.getString(R.string.msg_code_lenght)
					+ "</font>"));
		} else {
			if (!smsCodeText.getText().toString().matches("[_A-Za-z0-9- ]+")) {
				smsCodeText.setError(Html.fromHtml("<font color='red'>" + context.getString(R.string.msg_not_valid)
						+ "</font>"));
			} else {
				if (smsCodeText.getText().toString().length() == 6) {
					smsCodeText.setError(null);
					code = smsCodeText.getText().toString();
				} else {
					smsCodeText.setError(Html.fromHtml("<font color='red'>" + context.getString(R.string.msg_code_lenght)
							+ "</font>"));
				}
			}
		}
		return code;
	}
	
	public static void copyToClipboard(Context context, String label, String text) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(label, text);
		// Replaces whatever was on the primary clip.
		clipboard.setPrimaryClip(clip);
	}
	
}
