/*
 * Holds a full sell order: goods, price and stock, logistics and pay terms, seller contact details
 * and the app's own collection and contract state. Every nested type (Payment, BankInfo,
 * ContractModeInfo) is also Serializable, so the whole order goes into an extra; adding a field of
 * a type that is not Serializable would make that throw NotSerializableException.
 */
package com.selsanor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 卖单 (供求广场). logisticsMethod and payTypes are comma lists of Constants.LOGISTICS_METHOD and
 * PAY_TYPES keys, e.g. "1,3". ccp-ccc is the province-city shown when the logistics codes hold "1"
 * or "3" (and, with address, the pickup address), csp-csc the one shown otherwise. limitTime is
 * epoch milliseconds.
 */
public class SellInfo implements Serializable {
	/**
	 * Fixed so that an instance passed as an extra still deserializes after fields change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * sellId is the numeric id and sellNo the text code shown to users; both are stored.
	 */
	private int sellId;
	private String sellNo;
	private String name;
	private String brand;
	private String specifications;
	/**
	 * All four amounts are doubles and carry binary rounding, so format them before showing.
	 */
	private double price;
	private String unitName;
	private double stock;
	private double lastAmount;
	private double totalAmount;
	private long limitTime;
	/**
	 * Test for "1" or "3" by splitting on ',' and comparing whole keys: "1,3" splits into "1" and
	 * "3", and "13" is not both.
	 */
	private String logisticsMethod;
	private String ccp;
	private String ccc;
	private String csp;
	private String csc;
	private String address;
	/**
	 * payTypes holds the keys and payMents the term texts; this class does not tie the two
	 * together by index.
	 */
	private String payTypes;
	private List<Payment> payMents;
	/**
	 * Separate from contractModeInfo's own bank list; the two are not merged here.
	 */
	private List<BankInfo> banks;
	private String standard;
	private String packing;
	private String profile;
	private String fileName1;
	/**
	 * The company fields are shown as they are; companyQQ is text here, unlike the long qq of
	 * UserInfoBean.
	 */
	private String companyName;
	private String companyAddress;
	private String companyTel;
	private String companyMobile;
	private String companyFax;
	private String companyMail;
	private String companyQQ;
	/**
	 * 收藏ID; -1 means not collected.
	 */
	private int favoriteID = -1;
	/**
	 * Filled by the app from /trans/setBank before the purchase screen opens.
	 */
	private ContractModeInfo contractModeInfo;

	public int getSellId() {
		return sellId;
	}

	public void setSellId(int sellId) {
		this.sellId = sellId;
	}

	public String getSellNo() {
		return sellNo;
	}

	public void setSellNo(String sellNo) {
		this.sellNo = sellNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getSpecifications() {
		return specifications;
	}

	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public double getStock() {
		return stock;
	}

	public void setStock(double stock) {
		this.stock = stock;
	}

	public double getLastAmount() {
		return lastAmount;
	}

	public void setLastAmount(double lastAmount) {
		this.lastAmount = lastAmount;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public long getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(long limitTime) {
		this.limitTime = limitTime;
	}

	public String getLogisticsMethod() {
		return logisticsMethod;
	}

	public void setLogisticsMethod(String logisticsMethod) {
		this.logisticsMethod = logisticsMethod;
	}

	public String getCcp() {
		return ccp;
	}

	public void setCcp(String ccp) {
		this.ccp = ccp;
	}

	public String getCcc() {
		return ccc;
	}

	public void setCcc(String ccc) {
		this.ccc = ccc;
	}

	public String getCsp() {
		return csp;
	}

	public void setCsp(String csp) {
		this.csp = csp;
	}

	public String getCsc() {
		return csc;
	}

	public void setCsc(String csc) {
		this.csc = csc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPayTypes() {
		return payTypes;
	}

	public void setPayTypes(String payTypes) {
		this.payTypes = payTypes;
	}

	public List<Payment> getPayMents() {
		return payMents;
	}

	public void setPayMents(List<Payment> payMents) {
		this.payMents = payMents;
	}

	public List<BankInfo> getBanks() {
		return banks;
	}

	public void setBanks(List<BankInfo> banks) {
		this.banks = banks;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getPacking() {
		return packing;
	}

	public void setPacking(String packing) {
		this.packing = packing;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getFileName1() {
		return fileName1;
	}

	public void setFileName1(String fileName1) {
		this.fileName1 = fileName1;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getCompanyTel() {
		return companyTel;
	}

	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}

	public String getCompanyMobile() {
		return companyMobile;
	}

	public void setCompanyMobile(String companyMobile) {
		this.companyMobile = companyMobile;
	}

	public String getCompanyFax() {
		return companyFax;
	}

	public void setCompanyFax(String companyFax) {
		this.companyFax = companyFax;
	}

	public String getCompanyMail() {
		return companyMail;
	}

	public void setCompanyMail(String companyMail) {
		this.companyMail = companyMail;
	}

	public String getCompanyQQ() {
		return companyQQ;
	}

	public void setCompanyQQ(String companyQQ) {
		this.companyQQ = companyQQ;
	}

	public int getFavoriteID() {
		return favoriteID;
	}

	public void setFavoriteID(int favoriteID) {
		this.favoriteID = favoriteID;
	}

	public ContractModeInfo getContractModeInfo() {
		return contractModeInfo;
	}

	public void setContractModeInfo(ContractModeInfo contractModeInfo) {
		this.contractModeInfo = contractModeInfo;
	}

}
