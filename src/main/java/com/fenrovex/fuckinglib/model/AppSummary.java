/*
 * Plain holder for an app listing, with one getter and setter per field and no checks. AppInfo
 * extends it for history entries.
 */
package com.fenrovex.fuckinglib.model;

public class AppSummary {
	private String appId;
	private String title;
	private String appLink;
	private String image;
	private String description;
	private String note;
	/**
	 * Stored as int, as in the other models that carry gold.
	 */
	private int gold;
	private int type;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAppLink() {
		return appLink;
	}

	public void setAppLink(String appLink) {
		this.appLink = appLink;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
