/*
 * Holds six independent int counters, each read and written through its own getter and setter;
 * nothing here computes, totals or checks them, so a counter reads 0 until set and accepts
 * negative values.
 */
package com.selsanor.bean;

public class AllNumBean {

	private int toRece;
	private int toDeliver;
	private int toPay;
	private int notReadMess;
	private int toConfirm;
	private int toSign;
	
	
	
	public int getToRece() {
		return toRece;
	}
	public void setToRece(int toRece) {
		this.toRece = toRece;
	}
	public int getToDeliver() {
		return toDeliver;
	}
	public void setToDeliver(int toDeliver) {
		this.toDeliver = toDeliver;
	}
	public int getToPay() {
		return toPay;
	}
	public void setToPay(int toPay) {
		this.toPay = toPay;
	}
	public int getNotReadMess() {
		return notReadMess;
	}
	public void setNotReadMess(int notReadMess) {
		this.notReadMess = notReadMess;
	}
	public int getToConfirm() {
		return toConfirm;
	}
	public void setToConfirm(int toConfirm) {
		this.toConfirm = toConfirm;
	}
	public int getToSign() {
		return toSign;
	}
	public void setToSign(int toSign) {
		this.toSign = toSign;
	}
}
