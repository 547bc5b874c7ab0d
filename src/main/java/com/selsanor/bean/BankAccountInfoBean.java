/*
 * Serializable holder for one account's balances, a linked BankInfo and a card id string, each
 * stored exactly as set; no balance is derived from the others, so AVL_BAL is not recomputed when
 * ACCT_BAL or a frozen amount changes.
 */
package com.selsanor.bean;

import com.selsanor.entity.BankInfo;

import java.io.Serializable;

public class BankAccountInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Serializing an instance with a non-null value succeeds only if the referenced object's class
	 * is itself serializable.
	 */
	private BankInfo BANKINFO;
	
	/**
	 * Balances are binary doubles: 0.1 + 0.2 evaluates to 0.30000000000000004, so exact equality
	 * tests on sums of these fields can fail.
	 */
	private double ACCT_BAL ;
	private double AVL_BAL ;
	private double STX_SVC_FRZ_BAL ;
	private double STX_GUAR_FRZ_BAL ;
	private double OTH_GUAR_FRZ_BAL ;
	
	private String BANKCARDID ;	
	
	public BankInfo getBANKINFO() {
		return BANKINFO;
	}
	public void setBANKINFO(BankInfo bANKINFO) {
		BANKINFO = bANKINFO;
	}
	public double getACCT_BAL() {
		return ACCT_BAL;
	}
	public void setACCT_BAL(double aCCT_BAL) {
		ACCT_BAL = aCCT_BAL;
	}
	public double getAVL_BAL() {
		return AVL_BAL;
	}
	public void setAVL_BAL(double aVL_BAL) {
		AVL_BAL = aVL_BAL;
	}
	public double getSTX_SVC_FRZ_BAL() {
		return STX_SVC_FRZ_BAL;
	}
	public void setSTX_SVC_FRZ_BAL(double sTX_SVC_FRZ_BAL) {
		STX_SVC_FRZ_BAL = sTX_SVC_FRZ_BAL;
	}
	public double getSTX_GUAR_FRZ_BAL() {
		return STX_GUAR_FRZ_BAL;
	}
	public void setSTX_GUAR_FRZ_BAL(double sTX_GUAR_FRZ_BAL) {
		STX_GUAR_FRZ_BAL = sTX_GUAR_FRZ_BAL;
	}
	public double getOTH_GUAR_FRZ_BAL() {
		return OTH_GUAR_FRZ_BAL;
	}
	public void setOTH_GUAR_FRZ_BAL(double oTH_GUAR_FRZ_BAL) {
		OTH_GUAR_FRZ_BAL = oTH_GUAR_FRZ_BAL;
	}
	public String getBANKCARDID() {
		return BANKCARDID;
	}
	public void setBANKCARDID(String bANKCARDID) {
		BANKCARDID = bANKCARDID;
	}
}
