/*
 * Holds the contract mode for a purchase with the banks offered; it is Serializable so it travels
 * inside SellInfo.
 */
package com.selsanor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 合同模式. state 1 is the online contract, 2 the offline order.
 */
public class ContractModeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Values other than 1 and 2, including the default 0, have no meaning given here.
	 */
	private int state;
	private List<BankInfo> banks;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public List<BankInfo> getBanks() {
		return banks;
	}

	public void setBanks(List<BankInfo> banks) {
		this.banks = banks;
	}

}
