/*
 * A BaseResponse that also carries a gold count, an install id, an int install date and an int
 * today value. Because both dates are ints, neither can hold epoch milliseconds.
 */
package com.fenrovex.fuckinglib.model;

public class Withdrawal extends BaseResponse {
	private int gold;
	private String installId;
	private int installDate;
	private int today;

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public String getInstallId() {
		return installId;
	}

	public void setInstallId(String installId) {
		this.installId = installId;
	}

	public void setInstallDate(int installDate) {
		this.installDate = installDate;
	}

	public int getToday() {
		return today;
	}

	public void setToday(int today) {
		this.today = today;
	}
}
