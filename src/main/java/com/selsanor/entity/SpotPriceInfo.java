/*
 * Holds one spot price row; its prices are text, and average is the only float.
 */
package com.selsanor.entity;

import java.io.Serializable;

/**
 * 现货价格. low, hight and mfloat are numeric text (parsed with Float.valueOf and shown as
 * they are); upDate is epoch milliseconds, 0 when unknown.
 */
public class SpotPriceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int classId;
	private String product;
	/**
	 * An empty or non-numeric text makes Float.valueOf throw NumberFormatException, so each of the
	 * three needs a number before it is parsed.
	 */
	private String low;
	private String hight;
	private String mfloat;
	/**
	 * This class does not work it out from low and hight; it holds only what was set.
	 */
	private float average;
	private long upDate;

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getHight() {
		return hight;
	}

	public void setHight(String hight) {
		this.hight = hight;
	}

	public String getMfloat() {
		return mfloat;
	}

	public void setMfloat(String mfloat) {
		this.mfloat = mfloat;
	}

	public float getAverage() {
		return average;
	}

	public void setAverage(float average) {
		this.average = average;
	}

	public long getUpDate() {
		return upDate;
	}

	public void setUpDate(long upDate) {
		this.upDate = upDate;
	}

}
