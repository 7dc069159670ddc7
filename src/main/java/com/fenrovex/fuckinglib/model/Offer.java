package com.fenrovex.fuckinglib.model;

/** A card of the exchange history: the card with its exchange's state. */
public class Offer extends AdInfo {
	private int status;
	private String category;
	private String detail;
	private int priority;
	private int sortOrder;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
