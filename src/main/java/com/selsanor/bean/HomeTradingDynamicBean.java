/*
 * Serializable record of five public fields read and written directly with no accessors; amount
 * here is an int.
 */
package com.selsanor.bean;

import java.io.Serializable;

public class HomeTradingDynamicBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String tranCode;
	public String unit;
	// 品名
	public String productName;
	// 时间
	public long createDate;
	public int amount;
}
