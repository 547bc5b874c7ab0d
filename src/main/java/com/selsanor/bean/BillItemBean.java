/*
 * Holds one bill exactly as the server sends it. Every field is plain storage behind a getter and
 * setter, and the meaning of the int codes and times is applied by the code that reads them.
 * Because it is Serializable, a whole bill can be put in an Intent extra or a Bundle.
 */
package com.selsanor.bean;

import java.io.Serializable;

/**
 * 账单. billType, status and payWay are keys of Constants.BILL_TYPE, BILL_STATE and PAY_WAY.
 * Times are epoch milliseconds; a paymentTime of 0 means not paid yet.
 */
public class BillItemBean implements Serializable {
	/**
	 * Fixed at 1 so that adding or removing fields does not break reading back an instance
	 * serialized earlier; changing it makes such copies throw InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The three codes are stored as they arrive; a value that is not a key of its Constants map is
	 * kept without complaint.
	 */
	private int billType;
	private int status;
	private int payWay;
	/**
	 * Both amounts are doubles, so sums carry binary rounding (0.1 + 0.2 gives
	 * 0.30000000000000004); format them before showing or comparing.
	 */
	private double payAmount;
	private double contractAmount;
	private String contractCode;
	private String payeeUserName;
	private String payeeAccountId;
	private String payerUserName;
	private String payerAccountId;
	private String serialNumber;
	private String notes;
	private long createTime;
	private long payableTime;
	/**
	 * Left unset, this stays at the Java default 0, which by the rule above reads as unpaid.
	 */
	private long paymentTime;

	/**
	 * The accessors below only read and write their field, with no range check or conversion.
	 */
	public int getBillType() {
		return billType;
	}

	public void setBillType(int billType) {
		this.billType = billType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPayWay() {
		return payWay;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public double getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(double payAmount) {
		this.payAmount = payAmount;
	}

	public double getContractAmount() {
		return contractAmount;
	}

	public void setContractAmount(double contractAmount) {
		this.contractAmount = contractAmount;
	}

	public String getContractCode() {
		return contractCode;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}

	public String getPayeeUserName() {
		return payeeUserName;
	}

	public void setPayeeUserName(String payeeUserName) {
		this.payeeUserName = payeeUserName;
	}

	public String getPayeeAccountId() {
		return payeeAccountId;
	}

	public void setPayeeAccountId(String payeeAccountId) {
		this.payeeAccountId = payeeAccountId;
	}

	public String getPayerUserName() {
		return payerUserName;
	}

	public void setPayerUserName(String payerUserName) {
		this.payerUserName = payerUserName;
	}

	public String getPayerAccountId() {
		return payerAccountId;
	}

	public void setPayerAccountId(String payerAccountId) {
		this.payerAccountId = payerAccountId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getPayableTime() {
		return payableTime;
	}

	public void setPayableTime(long payableTime) {
		this.payableTime = payableTime;
	}

	public long getPaymentTime() {
		return paymentTime;
	}

	public void setPaymentTime(long paymentTime) {
		this.paymentTime = paymentTime;
	}

}
