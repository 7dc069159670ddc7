package com.fenrovex.fuckinglib.model;

public class Withdrawal extends BaseResponse {
	private int level;
	private String label;
	private int rank;
	private int timestamp;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}
}
