/*
 * Holds account data as a BaseResponse: the user id and gold balance, a creation date, SMS fields,
 * the server's current time, support contacts, a share-code flag, a notification count and the
 * phone. Tests read it back through UserPrefs.getUser after activation and installs and check its
 * gold and its status. The status is inherited, since it is not declared here.
 */
package com.fenrovex.fuckinglib.model;

public class UserProfile extends BaseResponse {
	private String userId;
	private int gold;
	/**
	 * An int, while currentTime below is a long, and nothing in this class converts between them.
	 */
	private int createdDate;
	/**
	 * An int, not a boolean, and this class gives its values no meaning.
	 */
	private int sendSms;
	private String smsCode;
	private long currentTime;
	private String facebookPage;
	private String website;
	private String callCenter;
	private String mailSupport;
	private String smsGateway;
	private boolean gotShareCode;
	private int notificationCount;
	/**
	 * Kept as typed, with no format check. ActivationTest types a local number such as 0987654321,
	 * and the server is then asked for the code sent to +84987654321, so any conversion happens
	 * outside this class.
	 */
	private String phone;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(int createdDate) {
		this.createdDate = createdDate;
	}

	public int getSendSms() {
		return sendSms;
	}

	public void setSendSms(int sendSms) {
		this.sendSms = sendSms;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public String getFacebookPage() {
		return facebookPage;
	}

	public void setFacebookPage(String facebookPage) {
		this.facebookPage = facebookPage;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getCallCenter() {
		return callCenter;
	}

	public void setCallCenter(String callCenter) {
		this.callCenter = callCenter;
	}

	public String getMailSupport() {
		return mailSupport;
	}

	public void setMailSupport(String mailSupport) {
		this.mailSupport = mailSupport;
	}

	public String getSmsGateway() {
		return smsGateway;
	}

	public void setSmsGateway(String smsGateway) {
		this.smsGateway = smsGateway;
	}

	public boolean isGotShareCode() {
		return gotShareCode;
	}

	public void setGotShareCode(boolean gotShareCode) {
		this.gotShareCode = gotShareCode;
	}

	public int getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(int notificationCount) {
		this.notificationCount = notificationCount;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
