/*
 * A generic page of results: the rows of this page plus the full count, under JSON keys set by
 * SerializedName.
 */
package com.selsanor.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: {"Total":N,"Rows":[...]}. Total counts all rows, not just this page.
 * Serializable because UserManagerFragment passes a page of bank accounts as an extra.
 */
public class PageRows<T> implements Serializable {
	/**
	 * Fixed so that instances passed as extras deserialize across changes to the fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * AnalyseJson and UserPicManageModel read the "Rows" key by hand, so the key stays "Rows".
	 */
	@SerializedName("Rows")
	private List<T> rows;
	/**
	 * Compare with the rows loaded so far to know when to stop: with 20 per page and Total 45,
	 * three pages are needed and the last holds 5.
	 */
	@SerializedName("Total")
	private int total;

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
