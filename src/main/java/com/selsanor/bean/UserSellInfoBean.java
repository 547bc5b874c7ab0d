/*
 * Carries one sell record as a plain serializable value. Each getter returns its field as stored,
 * and each setter overwrites it with no checks, defaults or derived values. Nothing here ties
 * fields together, so a caller that changes one field, such as the price or an amount, must keep
 * the others consistent itself. Unset int, long and double fields read back as 0, and unset String
 * and List fields read back as null, so a zero cannot be told apart from a value that was never
 * set.
 */
package com.selsanor.bean;

import com.selsanor.entity.BankInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes the whole object graph, including the bank info list and its elements.
 * Writing fails with NotSerializableException if any object it reaches is not serializable.
 */
public class UserSellInfoBean implements Serializable {

	/**
	 * With this number fixed, data serialized before a field was added loads that field as its
	 * default, and a removed field is skipped. Raise the number when old serialized data must be
	 * rejected instead.
	 */
	private static final long serialVersionUID = 1L;

	private int sellid;
	private String clientid;
	private int productid;
	private String codes;
	/**
	 * The times here and createtime are plain longs with no unit or clock fixed in this class.
	 * Callers must agree on one, and an unset time reads as 0.
	 */
	private long publishtime;
	private long limittime;
	/**
	 * Price and the three amounts below are doubles stored exactly as given, with no rounding or
	 * range check, so negative or fractional values pass through unchanged.
	 */
	private double price;
	private double pubicamount;
	private double stockamount;
	private double leastamount;
	private String deliveryaddress;
	private String logisticsmethod;
	private int areaid;
	private String address;
	/**
	 * Status, the type fields and the id fields are bare ints with no allowed set listed in this
	 * class. Any int is accepted, including 0 when unset.
	 */
	private int status;
	private String profile;
	/**
	 * The path and the three file name slots are independent strings. Nothing here joins them, and
	 * an unset slot is simply null.
	 */
	private String filepath;
	private String filename1;
	private String filename2;
	private String filename3;
	private String standard;
	private long createtime;
	private String packing;
	private String unitname;
	private String brand;
	private int storageid;
	private String tradetypes;
	private String deliveryprofile;
	private String paytypes;
	private String paycontent;
	private String docCode;
	/**
	 * This string is separate from the bank info list. Setting one does not update the other.
	 */
	private String dealBanks;
	private String specifications;
	private int warehouseid;
	private String cnoChuzhi;
	private int province;
	private int savewrprovince;
	private int contractmodelid;
	private int savetype;
	private int selltype;
	private String sellPhoto;
	/**
	 * Held by reference. The setter keeps the list it is given and the getter returns that same
	 * list, so changes a caller makes to it show up in this bean and in any other holder of the
	 * list.
	 */
	private List<BankInfo> bankInfos;

	/**
	 * Returns null unless a list has been set.
	 */
	public List<BankInfo> getBankInfos() {
		return bankInfos;
	}

	/**
	 * Accepts null, after which the getter returns null again.
	 */
	public void setBankInfos(List<BankInfo> bankInfos) {
		this.bankInfos = bankInfos;
	}

	public String getSellPhoto() {
		return sellPhoto;
	}

	public void setSellPhoto(String sellPhoto) {
		this.sellPhoto = sellPhoto;
	}

	public int getSellid() {
		return sellid;
	}

	public void setSellid(int sellid) {
		this.sellid = sellid;
	}

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public String getCodes() {
		return codes;
	}

	public void setCodes(String codes) {
		this.codes = codes;
	}

	public long getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(long publishtime) {
		this.publishtime = publishtime;
	}

	public long getLimittime() {
		return limittime;
	}

	public void setLimittime(long limittime) {
		this.limittime = limittime;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getPubicamount() {
		return pubicamount;
	}

	public void setPubicamount(double pubicamount) {
		this.pubicamount = pubicamount;
	}

	public double getStockamount() {
		return stockamount;
	}

	public void setStockamount(double stockamount) {
		this.stockamount = stockamount;
	}

	public double getLeastamount() {
		return leastamount;
	}

	public void setLeastamount(double leastamount) {
		this.leastamount = leastamount;
	}

	public String getDeliveryaddress() {
		return deliveryaddress;
	}

	public void setDeliveryaddress(String deliveryaddress) {
		this.deliveryaddress = deliveryaddress;
	}

	public String getLogisticsmethod() {
		return logisticsmethod;
	}

	public void setLogisticsmethod(String logisticsmethod) {
		this.logisticsmethod = logisticsmethod;
	}

	public int getAreaid() {
		return areaid;
	}

	public void setAreaid(int areaid) {
		this.areaid = areaid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getFilename1() {
		return filename1;
	}

	public void setFilename1(String filename1) {
		this.filename1 = filename1;
	}

	public String getFilename2() {
		return filename2;
	}

	public void setFilename2(String filename2) {
		this.filename2 = filename2;
	}

	public String getFilename3() {
		return filename3;
	}

	public void setFilename3(String filename3) {
		this.filename3 = filename3;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public String getPacking() {
		return packing;
	}

	public void setPacking(String packing) {
		this.packing = packing;
	}

	public String getUnitname() {
		return unitname;
	}

	public void setUnitname(String unitname) {
		this.unitname = unitname;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public int getStorageid() {
		return storageid;
	}

	public void setStorageid(int storageid) {
		this.storageid = storageid;
	}

	public String getTradetypes() {
		return tradetypes;
	}

	public void setTradetypes(String tradetypes) {
		this.tradetypes = tradetypes;
	}

	public String getDeliveryprofile() {
		return deliveryprofile;
	}

	public void setDeliveryprofile(String deliveryprofile) {
		this.deliveryprofile = deliveryprofile;
	}

	public String getPaytypes() {
		return paytypes;
	}

	public void setPaytypes(String paytypes) {
		this.paytypes = paytypes;
	}

	public String getPaycontent() {
		return paycontent;
	}

	public void setPaycontent(String paycontent) {
		this.paycontent = paycontent;
	}

	public String getDocCode() {
		return docCode;
	}

	public void setDocCode(String docCode) {
		this.docCode = docCode;
	}

	public String getDealBanks() {
		return dealBanks;
	}

	public void setDealBanks(String dealBanks) {
		this.dealBanks = dealBanks;
	}

	public String getSpecifications() {
		return specifications;
	}

	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}

	public int getWarehouseid() {
		return warehouseid;
	}

	public void setWarehouseid(int warehouseid) {
		this.warehouseid = warehouseid;
	}

	public String getCnoChuzhi() {
		return cnoChuzhi;
	}

	public void setCnoChuzhi(String cnoChuzhi) {
		this.cnoChuzhi = cnoChuzhi;
	}

	public int getProvince() {
		return province;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public int getSavewrprovince() {
		return savewrprovince;
	}

	public void setSavewrprovince(int savewrprovince) {
		this.savewrprovince = savewrprovince;
	}

	public int getContractmodelid() {
		return contractmodelid;
	}

	public void setContractmodelid(int contractmodelid) {
		this.contractmodelid = contractmodelid;
	}

	public int getSavetype() {
		return savetype;
	}

	public void setSavetype(int savetype) {
		this.savetype = savetype;
	}

	public int getSelltype() {
		return selltype;
	}

	public void setSelltype(int selltype) {
		this.selltype = selltype;
	}

}
