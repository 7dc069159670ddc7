package com.fenrovex.fuckinglib.model;

public class Report extends BaseResponse {
	private int level;
	private String reason;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
