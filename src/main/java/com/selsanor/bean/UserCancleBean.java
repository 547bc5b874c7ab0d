/*
 * Record keyed by an int breachid and a contract code string, with a text field, a long time and
 * two int status fields.
 */
package com.selsanor.bean;

public class UserCancleBean {

	private int breachid;
	private String contractCode;
	private String profile;
	private long creattime;
	
	/**
	 * status and breachstatus are separate ints that this class never ties together; breachstatus
	 * is an int here, while OrderItemBean.breachStatus is a String.
	 */
	private int status;
	private int breachstatus;

	public int getBreachid() {
		return breachid;
	}

	public void setBreachid(int breachid) {
		this.breachid = breachid;
	}

	public String getContractCode() {
		return contractCode;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public long getCreattime() {
		return creattime;
	}

	public void setCreattime(long creattime) {
		this.creattime = creattime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getBreachstatus() {
		return breachstatus;
	}

	public void setBreachstatus(int breachstatus) {
		this.breachstatus = breachstatus;
	}
}
