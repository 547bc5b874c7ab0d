/*
 * One class serves both as the outer payload and as its elements: the outer object holds two lists
 * and a single nested bean of the same type, while each element fills whichever flat fields apply.
 * Nothing enforces which group is set, so unset strings and lists read null and unset numbers read
 * 0.
 */
package com.selsanor.bean;

import java.util.List;

public class HomeInfoBean {

	/******** 轮播图 *********/
	private List<HomeInfoBean> carouselPicture;
	private String IMAGE_PATH;
	private String URL;
	private String TITLE;

	/******** 行情 *********/
	private String PRODUCTNAME;
	private String TRANCODE;
	private String UNIT;
	/**
	 * CREATETIME is a long and AMOUNT a double, unlike the int amount in HomeTradingDynamicBean.
	 */
	private long CREATETIME;
	private double AMOUNT;

	/**
	 * Stored by reference, like carouselPicture: the setter keeps the caller's list itself, so
	 * later changes to that list show through the getter.
	 */
	private List<HomeInfoBean> tradingDynamic;

	/**** 交易通知 *******/
	private String SUBHEADING;
	private String LINKURL;
	
	/**
	 * A single nested instance rather than a list, null until set, so code walking nested beans
	 * must stop at null.
	 */
	private HomeInfoBean tradingTips;

	public List<HomeInfoBean> getCarouselPicture() {
		return carouselPicture;
	}

	public void setCarouselPicture(List<HomeInfoBean> carouselPicture) {
		this.carouselPicture = carouselPicture;
	}

	public String getIMAGE_PATH() {
		return IMAGE_PATH;
	}

	public void setIMAGE_PATH(String iMAGE_PATH) {
		IMAGE_PATH = iMAGE_PATH;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public List<HomeInfoBean> getTradingDynamic() {
		return tradingDynamic;
	}

	public void setTradingDynamic(List<HomeInfoBean> tradingDynamic) {
		this.tradingDynamic = tradingDynamic;
	}

	public String getPRODUCTNAME() {
		return PRODUCTNAME;
	}

	public void setPRODUCTNAME(String pRODUCTNAME) {
		PRODUCTNAME = pRODUCTNAME;
	}

	public String getUNIT() {
		return UNIT;
	}

	public void setUNIT(String uNIT) {
		UNIT = uNIT;
	}

	public long getCREATETIME() {
		return CREATETIME;
	}

	public void setCREATETIME(long cREATETIME) {
		CREATETIME = cREATETIME;
	}

	public double getAMOUNT() {
		return AMOUNT;
	}

	public void setAMOUNT(double aMOUNT) {
		AMOUNT = aMOUNT;
	}

	public String getTRANCODE() {
		return TRANCODE;
	}

	public void setTRANCODE(String tRANCODE) {
		TRANCODE = tRANCODE;
	}

	public HomeInfoBean getTradingTips() {
		return tradingTips;
	}

	public void setTradingTips(HomeInfoBean tradingTips) {
		this.tradingTips = tradingTips;
	}

	public String getLINKURL() {
		return LINKURL;
	}

	public void setLINKURL(String lINKURL) {
		LINKURL = lINKURL;
	}

	public String getSUBHEADING() {
		return SUBHEADING;
	}

	public void setSUBHEADING(String sUBHEADING) {
		SUBHEADING = sUBHEADING;
	}
	
}
