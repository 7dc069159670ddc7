/*
 * Plain holder of a string id, an integer status and a reward coin count, with one getter and
 * setter each and no checks.
 */
package com.fenrovex.fuckinglib.model;

public class GameInfo {
	private String id;
	private int status;
	private int rewardCoin;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRewardCoin() {
		return rewardCoin;
	}

	public void setRewardCoin(int rewardCoin) {
		this.rewardCoin = rewardCoin;
	}
}
