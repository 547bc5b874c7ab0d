/*
 * Describes a news category with a name, a type number, a table type and an optional list of child
 * categories of the same kind.
 */
package com.selsanor.entity;

import java.util.ArrayList;

public class NewsType {

	private String name;
	private int type;
	private ArrayList<NewsType> list;
	private int tabletype;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<NewsType> getList() {
		return list;
	}

	public void setList(ArrayList<NewsType> list) {
		this.list = list;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTabletype() {
		return tabletype;
	}

	public void setTabletype(int tabletype) {
		this.tabletype = tabletype;
	}

	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (object instanceof NewsType) {
			NewsType newsType = (NewsType) object;
			// The other object's name must not be null, or this throws NullPointerException.
			// Tabletype is not compared.
			if (newsType.getType() == this.type && newsType.getName().equals(this.getName())) {
				// A null list on the other object counts as a match, whatever this list holds.
				if (newsType.getList() != null && newsType.getList().equals(this.getList())) {
					return true;
				} else if (newsType.getList() == null) {
					return true;
				}
			}
		}
		return false;
	}

}
