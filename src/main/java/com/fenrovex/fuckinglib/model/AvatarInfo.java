package com.fenrovex.fuckinglib.model;

public class AvatarInfo extends BaseResponse {
	private String url;
	private int timestamp;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}
}
