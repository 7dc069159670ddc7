/*
 * Plain holder of a title, content text and a date. The date is an int, so it cannot hold epoch
 * milliseconds.
 */
package com.fenrovex.fuckinglib.model;

public class Notice {
	private String title;
	private String content;
	private int date;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}
}
