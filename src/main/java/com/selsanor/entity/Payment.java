/*
 * Holds one payment term, with the pay type name and its text; it is Serializable because it sits
 * inside SellInfo.
 */
package com.selsanor.entity;

import java.io.Serializable;

/**
 * 付款条款: the pay type name and its requirement text.
 */
public class Payment implements Serializable {
	private static final long serialVersionUID = 1L;

	private String payType;
	private String info;

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
