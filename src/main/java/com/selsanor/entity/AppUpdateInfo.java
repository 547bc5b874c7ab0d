/*
 * Holds the latest release's version, notes and download link; it is Serializable so it can go
 * into an extra for the update prompt.
 */
package com.selsanor.entity;

import java.io.Serializable;

/**
 * 应用升级信息. appVersionNumber is compared with the installed versionName part by part
 * between the dots; updateContent is HTML.
 */
public class AppUpdateInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Parts are compared as numbers, not as text: "1.10" against "1.9" compares 10 with 9 and is
	 * newer, though as a string "1.10" sorts before "1.9".
	 */
	private String appVersionNumber;
	private String updateContent;
	private String downloadUrl;

	public String getAppVersionNumber() {
		return appVersionNumber;
	}

	public void setAppVersionNumber(String appVersionNumber) {
		this.appVersionNumber = appVersionNumber;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

}
