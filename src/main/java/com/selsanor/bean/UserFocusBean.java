/*
 * A self-referencing tree: the top object holds two lists, and each news group holds its own list
 * of entries, all of the same class. Fields that do not apply to a given level stay null or 0. The
 * reader must know which level it holds before picking fields.
 */
package com.selsanor.bean;

import java.util.List;

/**
 * 关注. One class serves as the whole answer (pricesList, newsList) and as each entry: a price
 * entry (classId ... mfloat), a news group (tabletype, name, list) or a news entry (NEWS_ID, TITLE,
 * ADDTIME). type is set by UserFocusActivity to tell the rows apart.
 */
public class UserFocusBean {

	/**
	 * Stays 0 until it is set.
	 */
	private int type;
	/**
	 * The two top lists are filled only on the top object and list only on a news group; on every
	 * other object they are null, so check before iterating.
	 */
	private List<UserFocusBean> pricesList;
	private List<UserFocusBean> newsList;
	private List<UserFocusBean> list;
	private int classId;
	/**
	 * tableType and tabletype differ only in case, and the field names are the JSON keys, so
	 * renaming either one breaks the mapping.
	 */
	private int tableType;
	private String product;
	/**
	 * low and hight are whole numbers as text; the list parses them with Integer.parseInt.
	 */
	private String low;
	/**
	 * Text such as "12.5" makes Integer.parseInt throw NumberFormatException, so only whole
	 * numbers may arrive here.
	 */
	private String hight;
	private String mfloat;
	/**
	 * The id that deleteFocus sends for a news group; tableType above belongs to a price entry.
	 */
	private int tabletype;
	private String name;
	/**
	 * The upper-case names match a news entry's keys; the setters assign without this., which
	 * works because their parameters differ in case from the fields.
	 */
	private int NEWS_ID;
	private String TITLE;
	private long ADDTIME;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<UserFocusBean> getPricesList() {
		return pricesList;
	}

	public void setPricesList(List<UserFocusBean> pricesList) {
		this.pricesList = pricesList;
	}

	public List<UserFocusBean> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<UserFocusBean> newsList) {
		this.newsList = newsList;
	}

	public List<UserFocusBean> getList() {
		return list;
	}

	public void setList(List<UserFocusBean> list) {
		this.list = list;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public int getTableType() {
		return tableType;
	}

	public void setTableType(int tableType) {
		this.tableType = tableType;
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

	public int getTabletype() {
		return tabletype;
	}

	public void setTabletype(int tabletype) {
		this.tabletype = tabletype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNEWS_ID() {
		return NEWS_ID;
	}

	public void setNEWS_ID(int nEWS_ID) {
		NEWS_ID = nEWS_ID;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public long getADDTIME() {
		return ADDTIME;
	}

	public void setADDTIME(long aDDTIME) {
		ADDTIME = aDDTIME;
	}

}
