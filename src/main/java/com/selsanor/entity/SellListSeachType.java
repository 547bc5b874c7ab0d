/*
 * Holds the category lists that Gson fills from JSON: product types, provinces and sell types.
 */
package com.selsanor.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 供求广场分类
 */
public class SellListSeachType {
	private List<NewsType> product;
	private List<ProvinceInfo> province;
	/**
	 * Gson maps the JSON key tableType onto sellType. Product and province keep their field names
	 * as keys, whatever the getters are called.
	 */
	@SerializedName("tableType")
	private List<NewsType> sellType;

	public List<NewsType> getProductTypes() {
		return product;
	}

	public void setProductTypes(List<NewsType> product) {
		this.product = product;
	}

	public List<ProvinceInfo> getProvinceInfos() {
		return province;
	}

	public void setProvinceInfos(List<ProvinceInfo> province) {
		this.province = province;
	}

	public List<NewsType> getSellType() {
		return sellType;
	}

	public void setSellType(List<NewsType> sellType) {
		this.sellType = sellType;
	}

}
