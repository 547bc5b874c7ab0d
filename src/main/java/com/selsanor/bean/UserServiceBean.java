/*
 * Holds one service row with its text, status and two times.
 */
package com.selsanor.bean;

/**
 * 我的服务. status 1 means opened; times are epoch milliseconds.
 */
public class UserServiceBean {

	private String text;
	private int status;
	/**
	 * Both times stay 0 when absent; show only non-zero values, since 0 formats as the start of
	 * the epoch.
	 */
	private long createdate;
	private long checkTime;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCreatedate() {
		return createdate;
	}

	public void setCreatedate(long createdate) {
		this.createdate = createdate;
	}

	public long getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}

}
