/*
 * Extends AppSummary with the install task's data: the package that identifies the app, int time
 * and days, a question with its expected answer, a status, passed and finished flags, an install
 * id and a long installed date. ProductDao saves all of these, plus app id, title, link, image,
 * description, note, gold and type from the parent, in one row keyed by package name, and rebuilds
 * items from those rows.
 */
package com.fenrovex.fuckinglib.model;

/** A campaign: an app offer with its install task. */
public class ProductItem extends AppSummary {
	/**
	 * Primary key in ProductDao's table, so saving two items with the same package keeps only the
	 * later one.
	 */
	private String packageName;
	private int time;
	private int days;
	private String question;
	private String answer;
	private int status;
	private boolean passed;
	private String installId;
	private long installedDate;
	private boolean finished;
	/**
	 * ProductDao neither stores nor restores this, so items read from its table carry 0.
	 */
	private long curTime;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isPassed() {
		return passed;
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}

	public String getInstallId() {
		return installId;
	}

	public void setInstallId(String installId) {
		this.installId = installId;
	}

	public long getInstalledDate() {
		return installedDate;
	}

	public void setInstalledDate(long installedDate) {
		this.installedDate = installedDate;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public long getCurTime() {
		return curTime;
	}
}
