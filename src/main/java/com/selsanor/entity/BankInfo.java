/*
 * Holds one bank entry; it is Serializable because it sits inside SellInfo and ContractModeInfo,
 * which are passed as extras.
 */
package com.selsanor.entity;

import java.io.Serializable;

/**
 * 银行. bankId is looked up in Constants.SUPPORT_BANKS as String.valueOf(bankId).
 */
public class BankInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * An int here but a String key in the map, so bankId 3 is looked up as "3"; a map key written
	 * "03" would never match.
	 */
	private int bankId;
	private String bankName;
	/**
	 * Kept as text, so leading zeros and long digit runs survive.
	 */
	private String buyerBankNo;
	private String sellBankNo;

	public int getBankId() {
		return bankId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBuyerBankNo() {
		return buyerBankNo;
	}

	public void setBuyerBankNo(String buyerBankNo) {
		this.buyerBankNo = buyerBankNo;
	}

	public String getSellBankNo() {
		return sellBankNo;
	}

	public void setSellBankNo(String sellBankNo) {
		this.sellBankNo = sellBankNo;
	}

}
