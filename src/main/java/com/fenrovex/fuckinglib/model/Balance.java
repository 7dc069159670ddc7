/*
 * An answer carrying a gold amount on top of the status and message.
 */
package com.fenrovex.fuckinglib.model;

public class Balance extends BaseResponse {
	private int gold;

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}
}
