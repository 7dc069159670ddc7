/*
 * A coin-history entry: AppSummary's fields plus its own three, with no checks in the setters.
 */
package com.fenrovex.fuckinglib.model;

/** An entry of the coin history: the app summary's fields and the date, package and passed flag. */
public class AppInfo extends AppSummary {
	private int date;
	private String packageName;
	private boolean passed;

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public boolean isPassed() {
		return passed;
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}
}
