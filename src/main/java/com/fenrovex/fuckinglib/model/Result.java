/*
 * A BaseResponse that also carries remainInstall, an int count read and set through its accessors.
 */
package com.fenrovex.fuckinglib.model;

public class Result extends BaseResponse {
	private int remainInstall;

	public int getRemainInstall() {
		return remainInstall;
	}

	public void setRemainInstall(int remainInstall) {
		this.remainInstall = remainInstall;
	}
}
