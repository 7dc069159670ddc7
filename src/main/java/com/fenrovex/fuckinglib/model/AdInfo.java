/*
 * An operator card offered for exchange, filled by ResponseParser.parseOperatorCards.
 * ExchangeFragment sends its cardId when the user exchanges it.
 */
package com.fenrovex.fuckinglib.model;

public class AdInfo {
	private String operatorName;
	private String image;
	private int operatorType;
	private int value;
	/**
	 * The id that exchangeCard encrypts into the exchange request.
	 */
	private String cardId;
	private boolean enabled;

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setOperatorType(int operatorType) {
		this.operatorType = operatorType;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
