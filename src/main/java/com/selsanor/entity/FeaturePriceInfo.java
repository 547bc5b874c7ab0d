/*
 * Holds one futures price record with its prices as text. Records sort newest first through
 * compareTo. equals is not overridden, so ordering and equality disagree: two records with the
 * same upDate compare as 0 yet are not equal.
 */
package com.selsanor.entity;

/**
 * 期货价格. The prices are text, shown as they are (null shows as 0); mfloat must parse as a
 * float. upDate is epoch milliseconds.
 */
public class FeaturePriceInfo implements Comparable<FeaturePriceInfo> {

	private String name;
	private String type;
	private long upDate;
	private String open;
	private String high;
	private String low;
	private String last;
	/**
	 * A null or non-numeric mfloat makes Float.parseFloat throw, so it needs a value even when the
	 * other prices are null.
	 */
	private String mfloat;
	private String volume;
	private String amount;
	private String diff;
	private String close;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getUpDate() {
		return upDate;
	}

	public void setUpDate(long upDate) {
		this.upDate = upDate;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public String getMfloat() {
		return mfloat;
	}

	public void setMfloat(String mfloat) {
		this.mfloat = mfloat;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDiff() {
		return diff;
	}

	public void setDiff(String diff) {
		this.diff = diff;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}

	/**
	 * Newest first, by upDate; FeaturePriceModel sorts the records this way before grouping them by
	 * name.
	 */
	@Override
	public int compareTo(FeaturePriceInfo another) {
		// Compared rather than subtracted, since (int)(upDate - another.upDate) can overflow for
		// longs far apart; e.g. 2000 against 1000 gives -1, so 2000 sorts first. Equal times give
		// 0, so a TreeSet would keep only one of them.
		return upDate < another.upDate ? 1 : (upDate == another.upDate ? 0 : -1);
	}

}
