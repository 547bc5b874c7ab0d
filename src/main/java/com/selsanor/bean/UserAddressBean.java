/*
 * Serializable address record with two int ids and five strings, each stored as set with no
 * validation; int ids read 0 and strings null until assigned.
 */
package com.selsanor.bean;

import java.io.Serializable;

public class UserAddressBean implements Serializable {
	/**
	 * Fixed at 1L so earlier serialized instances stay readable; changing it makes them fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int clientaddressid;
	private String clientid;
	private int areaid;
	private String detailaddress;
	/**
	 * Held as a String, so leading zeros and any characters are kept exactly as given.
	 */
	private String postid;
	private String linkmanename;
	private String linktel;

	public int getClientaddressid() {
		return clientaddressid;
	}

	public void setClientaddressid(int clientaddressid) {
		this.clientaddressid = clientaddressid;
	}

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public int getAreaid() {
		return areaid;
	}

	public void setAreaid(int areaid) {
		this.areaid = areaid;
	}

	public String getDetailaddress() {
		return detailaddress;
	}

	public void setDetailaddress(String detailaddress) {
		this.detailaddress = detailaddress;
	}

	public String getPostid() {
		return postid;
	}

	public void setPostid(String postid) {
		this.postid = postid;
	}

	public String getLinkmanename() {
		return linkmanename;
	}

	public void setLinkmanename(String linkmanename) {
		this.linkmanename = linkmanename;
	}

	public String getLinktel() {
		return linktel;
	}

	public void setLinktel(String linktel) {
		this.linktel = linktel;
	}
}
