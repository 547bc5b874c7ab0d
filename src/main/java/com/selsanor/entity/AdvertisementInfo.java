/*
 * Holds one launch-screen ad: a picture path, a link and a title.
 */
package com.selsanor.entity;

/**
 * 启动页广告. picture is a path on the server, webLink the page opened on a tap.
 */
public class AdvertisementInfo {

	private String picture;
	/**
	 * When null, a tap has nothing to open, so check it before starting a browser.
	 */
	private String webLink;
	private String title;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getWebLink() {
		return webLink;
	}

	public void setWebLink(String webLink) {
		this.webLink = webLink;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
