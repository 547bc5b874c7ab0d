/*
 * Serializable record of three public strings, all null until assigned directly.
 */
package com.selsanor.bean;

import java.io.Serializable;

public class HomeImageNewsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	// 图片
	public String imageUrl;
	// 新闻标题
	public String newsTitle;
	// 新闻页面
	public String newsUrl;
}
