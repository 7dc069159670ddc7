/*
 * Extends AdInfo with an exchange's integer status, the issued card number and serial, and int
 * update and creation dates, all set through plain accessors.
 */
package com.fenrovex.fuckinglib.model;

/** A card of the exchange history: the card with its exchange's state. */
public class Offer extends AdInfo {
	private int status;
	private String cardNumber;
	private String serialNumber;
	/**
	 * Both dates are ints here, while ProductItem keeps its installed date as a long.
	 */
	private int updateDate;
	private int createdDate;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setUpdateDate(int updateDate) {
		this.updateDate = updateDate;
	}

	public int getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(int createdDate) {
		this.createdDate = createdDate;
	}
}
