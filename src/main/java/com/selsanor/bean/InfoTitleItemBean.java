/*
 * A name plus a list of string maps; serializing it needs the Map objects themselves serializable.
 */
package com.selsanor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class InfoTitleItemBean implements Serializable {
	private static final long serialVersionUID = 1L;

	// 一级菜单名
	public String name;
	public ArrayList<Map<String, String>> secondMenuItems;
}
