/*
 * Holds one invoice row with its code, its number as text and its status.
 */
package com.selsanor.bean;

/**
 * 发票. num is shown as text as it is. status 1 means passed.
 */
public class UserInvoiceBean {

	private String code;
	private String num;
	/**
	 * Any value other than 1, including the default 0, is treated as not passed.
	 */
	private int status;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
