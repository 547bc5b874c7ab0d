/*
 * Pairs two lists, one of FeaturePriceInfo and one of SpotPriceInfo, behind getters and setters
 * that store and return the same list references without copying.
 */
package com.selsanor.bean;

import com.selsanor.entity.FeaturePriceInfo;
import com.selsanor.entity.SpotPriceInfo;

import java.util.List;

public class NewsPriceBean {

	private List<FeaturePriceInfo> qhbjList;
	private List<SpotPriceInfo> pxList;

		
	public List<FeaturePriceInfo> getQhbjList() {
		return qhbjList;
	}

	public void setQhbjList(List<FeaturePriceInfo> qhbjList) {
		this.qhbjList = qhbjList;
	}

	public List<SpotPriceInfo> getPxList() {
		return pxList;
	}

	public void setPxList(List<SpotPriceInfo> pxList) {
		this.pxList = pxList;
	}
}
