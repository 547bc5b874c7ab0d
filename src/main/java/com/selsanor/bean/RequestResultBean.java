/*
 * Serializable response envelope of public arrays and lists of the other beans plus an int result
 * and a message; serializing it works only if the Maps inside the lists are serializable.
 */
package com.selsanor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class RequestResultBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public HomeTradingDynamicBean[] tradingDynamic;
	public HomeImageNewsBean[] imageNews;
	public ItemPriceBean[] itemPrice;

	
	public InfoTitleItemBean titleItems[];
	public ArrayList<Map<String, String>> globalItems;
	public ArrayList<Map<String, String>> importantAreaItems;
	public ArrayList<Map<String, String>> mainAreaItems;
	public ArrayList<Map<String, String>> simplePriceItems;
	public InformationNewsBean[] infoNews;
	
	
	

	public int result;
	public String msg;

}
