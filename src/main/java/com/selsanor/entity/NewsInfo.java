/*
 * Holds one news item's id, title, added time and link. The fields are public, so code can bypass
 * the accessors and read or change them directly.
 */
package com.selsanor.entity;

public class NewsInfo {

	public int NEWS_ID;
	public String TITLE;
	public long ADDTIME;
	public String newsUrl;

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public long getADDTIME() {
		return ADDTIME;
	}

	public void setADDTIME(long aDDTIME) {
		ADDTIME = aDDTIME;
	}

	public int getNEWS_ID() {
		return NEWS_ID;
	}

	public void setNEWS_ID(int nEWS_ID) {
		NEWS_ID = nEWS_ID;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

}
