/*
 * An answer carrying a link and a day value on top of BaseResponse's status and message.
 */
package com.fenrovex.fuckinglib.model;

public class AvatarInfo extends BaseResponse {
	private String aplUrl;
	private int today;

	public String getAplUrl() {
		return aplUrl;
	}

	public void setAplUrl(String aplUrl) {
		this.aplUrl = aplUrl;
	}

	public void setToday(int today) {
		this.today = today;
	}
}
