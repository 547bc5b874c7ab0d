/*
 * Serializable record of four public fields, assigned directly with no accessors or checks.
 */
package com.selsanor.bean;

import java.io.Serializable;

public class InformationNewsBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public long addTime;
	public String title;
	public int newsID;
	public String newsUrl;
}
