/*
 * Holds one city row, linked to its province through parentid.
 */
package com.selsanor.entity;

/**
 * 市/区, a row of the city table (areaId, parentId, name). parentid is the province id.
 */
public class CityInfo {

	private int areaid;
	/**
	 * To list a province's cities, keep the rows whose parentid equals that ProvinceInfo's id,
	 * e.g. parentid 5 for id 5.
	 */
	private int parentid;
	private String name;

	public int getAreaid() {
		return areaid;
	}

	public void setAreaid(int areaid) {
		this.areaid = areaid;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
