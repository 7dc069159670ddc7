package com.fenrovex.fuckinglib.model;

public class Result extends BaseResponse {
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
