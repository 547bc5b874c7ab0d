/*
 * Holds one province; its city list is filled only when it is loaded from the asset file.
 */
package com.selsanor.entity;

import java.util.List;

/**
 * 省, a row of the province table (provinceId, name). citys is only filled from assets/china_city.
 */
public class ProvinceInfo {

	private int id;
	private String name;
	/**
	 * Null for provinces read from the table, so check before iterating.
	 */
	private List<CityInfo> citys;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityInfo> getCitys() {
		return citys;
	}

	public void setCitys(List<CityInfo> citys) {
		this.citys = citys;
	}

}
