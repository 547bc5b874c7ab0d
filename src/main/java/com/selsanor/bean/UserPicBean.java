/*
 * Holds one product picture row; the server fills the first four fields, and the app alone uses
 * selected.
 */
package com.selsanor.bean;

/**
 * 产品图片. The image path is filepath + "/" + filename.
 */
public class UserPicBean {

	private int imageid;
	private String prodName;
	/**
	 * If filepath already ends with '/', the joined path gets a double slash.
	 */
	private String filepath;
	private String filename;
	/**
	 * Check state of the row in UserPicManageActivity, not sent by the server.
	 */
	private boolean selected;

	public int getImageid() {
		return imageid;
	}

	public void setImageid(int imageid) {
		this.imageid = imageid;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
