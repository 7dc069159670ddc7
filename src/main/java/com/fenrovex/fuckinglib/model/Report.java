/*
 * A BaseResponse that also carries a gold count and a user id.
 */
package com.fenrovex.fuckinglib.model;

public class Report extends BaseResponse {
	private int gold;
	private String userId;

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
