/*
 * Holds two flags with boolean is-accessors and seven int values, two under payFull and five under
 * paySecond. The flags and numbers are independent: setting paySecond to false leaves paySecond1
 * to paySecond5 as they were, and every value starts false or 0.
 */
package com.selsanor.bean;

public class PayInfoBean {
	private boolean payFull;
	private boolean paySecond;

	/**
	 * An unset value reads 0, the same as an explicit 0; nothing here marks whether a number was
	 * filled.
	 */
	private int payFull1;
	private int payFull2;

	private int paySecond1;
	private int paySecond2;
	private int paySecond3;
	private int paySecond4;
	private int paySecond5;

	public boolean isPayFull() {
		return payFull;
	}

	public void setPayFull(boolean payFull) {
		this.payFull = payFull;
	}

	public boolean isPaySecond() {
		return paySecond;
	}

	public void setPaySecond(boolean paySecond) {
		this.paySecond = paySecond;
	}

	public int getPayFull1() {
		return payFull1;
	}

	public void setPayFull1(int payFull1) {
		this.payFull1 = payFull1;
	}

	public int getPayFull2() {
		return payFull2;
	}

	public void setPayFull2(int payFull2) {
		this.payFull2 = payFull2;
	}

	public int getPaySecond1() {
		return paySecond1;
	}

	public void setPaySecond1(int paySecond1) {
		this.paySecond1 = paySecond1;
	}

	public int getPaySecond2() {
		return paySecond2;
	}

	public void setPaySecond2(int paySecond2) {
		this.paySecond2 = paySecond2;
	}

	public int getPaySecond3() {
		return paySecond3;
	}

	public void setPaySecond3(int paySecond3) {
		this.paySecond3 = paySecond3;
	}

	public int getPaySecond4() {
		return paySecond4;
	}

	public void setPaySecond4(int paySecond4) {
		this.paySecond4 = paySecond4;
	}

	public int getPaySecond5() {
		return paySecond5;
	}

	public void setPaySecond5(int paySecond5) {
		this.paySecond5 = paySecond5;
	}

}
