package com.fenrovex.fuckinglib.model;

public class Balance extends BaseResponse {
	private int level;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
