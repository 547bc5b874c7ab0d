/*
 * Groups a string result, a PayInfoBean, lists of bank, image, product and address records and one
 * more nested record, all behind plain accessors. Lists are stored and returned by reference, not
 * copied, and each field is null until set.
 */
package com.selsanor.bean;

import com.selsanor.entity.BankInfo;
import com.selsanor.entity.NewsType;

import java.util.List;

public class SellOrderBean {
	/**
	 * A String here, whereas RequestResultBean.result is an int; the two are not interchangeable.
	 */
	private String result;
	private PayInfoBean payInfo;
	private List<BankInfo> bankInfos;
	private List<UserPicBean> images;
	private List<NewsType> product;
	/**
	 * The class itself is not Serializable, even though UserAddressBean is.
	 */
	private List<UserAddressBean> addressList;
	private UserSellInfoBean sellInfo;

	public List<UserAddressBean> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<UserAddressBean> addressList) {
		this.addressList = addressList;
	}

	public List<NewsType> getProduct() {
		return product;
	}

	public void setProduct(List<NewsType> product) {
		this.product = product;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public PayInfoBean getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(PayInfoBean payInfo) {
		this.payInfo = payInfo;
	}

	public List<BankInfo> getBankInfos() {
		return bankInfos;
	}

	public void setBankInfos(List<BankInfo> bankInfos) {
		this.bankInfos = bankInfos;
	}

	public List<UserPicBean> getImages() {
		return images;
	}

	public void setImages(List<UserPicBean> images) {
		this.images = images;
	}

	public UserSellInfoBean getSellInfo() {
		return sellInfo;
	}

	public void setSellInfo(UserSellInfoBean sellInfo) {
		this.sellInfo = sellInfo;
	}

}
