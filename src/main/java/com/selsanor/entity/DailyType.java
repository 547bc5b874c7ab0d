/*
 * One class serves two levels: a group carries the name and its list, and each entry in list is
 * another DailyType.
 */
package com.selsanor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 日内行情分类. The answer holds three groups, each with its entries in list.
 */
public class DailyType implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	/**
	 * tabletype is an int while type is text; the two are read separately.
	 */
	private int tabletype;
	/**
	 * Filled on a group and null on its entries, so a walk over the tree stops at the second
	 * level.
	 */
	private List<DailyType> list;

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

	public int getTabletype() {
		return tabletype;
	}

	public void setTabletype(int tabletype) {
		this.tabletype = tabletype;
	}

	public List<DailyType> getList() {
		return list;
	}

	public void setList(List<DailyType> list) {
		this.list = list;
	}

}
