/*
 * Row model for the collection list and the sell-order list, each row naming one sell order with
 * its product, route, stock and price. All fields are plain storage. Unlike most beans here it is
 * not Serializable, so it cannot be passed as a Serializable extra as it is.
 */
package com.selsanor.bean;

/**
 * 买家收藏 / 卖单管理 列表条目. sellType is a comma list of Constants.LOGISTICS_METHOD keys, e.g. "1,2".
 */
public class CollectionItemBean {

	/**
	 * The two ids are kept apart; a row from one of the two lists need not fill both, and an int
	 * that is not filled reads as 0.
	 */
	private int favoriteId;
	private int sellId;
	private String sellCode;
	private int status;
	private String productName;
	/**
	 * To test for one method, split on ',' and compare whole keys: "1,12".contains("1") is true
	 * even when only the 12 key is meant.
	 */
	private String sellType;
	private String pickupProvince;
	private String pickupCity;
	private String deliveryProvince;
	private String deliveryCity;
	/**
	 * Amount and price are doubles with binary rounding; unit is free text and is not checked
	 * against them.
	 */
	private double stockAmount;
	private double price;
	private String unit;
	/**
	 * Stays 0 when the answer has no such value.
	 */
	private long expireTime;

	public int getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(int favoriteId) {
		this.favoriteId = favoriteId;
	}

	public int getSellId() {
		return sellId;
	}

	public void setSellId(int sellId) {
		this.sellId = sellId;
	}

	public String getSellCode() {
		return sellCode;
	}

	public void setSellCode(String sellCode) {
		this.sellCode = sellCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getSellType() {
		return sellType;
	}

	public void setSellType(String sellType) {
		this.sellType = sellType;
	}

	public String getPickupProvince() {
		return pickupProvince;
	}

	public void setPickupProvince(String pickupProvince) {
		this.pickupProvince = pickupProvince;
	}

	public String getPickupCity() {
		return pickupCity;
	}

	public void setPickupCity(String pickupCity) {
		this.pickupCity = pickupCity;
	}

	public String getDeliveryProvince() {
		return deliveryProvince;
	}

	public void setDeliveryProvince(String deliveryProvince) {
		this.deliveryProvince = deliveryProvince;
	}

	public String getDeliveryCity() {
		return deliveryCity;
	}

	public void setDeliveryCity(String deliveryCity) {
		this.deliveryCity = deliveryCity;
	}

	public double getStockAmount() {
		return stockAmount;
	}

	public void setStockAmount(double stockAmount) {
		this.stockAmount = stockAmount;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

}
