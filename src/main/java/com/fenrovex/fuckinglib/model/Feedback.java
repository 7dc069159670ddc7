/*
 * Holds a reply as a BaseResponse plus a gold count, an approval number and an issued card number
 * with its serial, each read and written only through its own getter and setter.
 */
package com.fenrovex.fuckinglib.model;

public class Feedback extends BaseResponse {
	private int gold;
	private int approval;
	private String serialNumber;
	private String cardNumber;

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getApproval() {
		return approval;
	}

	public void setApproval(int approval) {
		this.approval = approval;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
}
