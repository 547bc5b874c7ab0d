/*
 * One row with an id, an operation code, an amount, a creation time and a status code, each stored
 * as set; the setters accept any int, so codes outside the listed ones pass through unchecked.
 */
package com.selsanor.bean;

public class BankRollItemBean {

	private int ROW_ID;
	//操作类型 1 充值 2 提现 
	private int OPERATETYPE;
	//金额
	private double MONEY  ;
	//创建时间
	private long CREATETIME ;
	//操作状态 1 待审核 2 已到账 3充值失败
	private int VERIFYSTATUS ;
	
	public int getOPERATETYPE() {
		return OPERATETYPE;
	}
	public void setOPERATETYPE(int oPERATETYPE) {
		OPERATETYPE = oPERATETYPE;
	}
	public double getMONEY() {
		return MONEY;
	}
	public void setMONEY(double mONEY) {
		MONEY = mONEY;
	}
	public long getCREATETIME() {
		return CREATETIME;
	}
	public void setCREATETIME(long cREATETIME) {
		CREATETIME = cREATETIME;
	}
	public int getVERIFYSTATUS() {
		return VERIFYSTATUS;
	}

	public void setVERIFYSTATUS(int vERIFYSTATUS) {
		VERIFYSTATUS = vERIFYSTATUS;
	}
	public int getROW_ID() {
		return ROW_ID;
	}
	public void setROW_ID(int rOW_ID) {
		ROW_ID = rOW_ID;
	}
}
