package com.selsanor.bean;

import java.io.Serializable;

public class ItemPriceBean implements Serializable {
	private static final long serialVersionUID = 1L;

	// 0 现货 1 期货
	public int type;

	// 0是跌，1是涨
	public int tag;

	public int priceID;
	/**
	 * 0:黄玉米; 1:东北大豆; 2:普麦; 3:草粕; 4:干蘑菇; 5:国产大豆; 6:国产豆粕; 7:国产豆油; 8:国产菜油; 9:热卷; 10:冷轧;
	 * 11:线材; 12:螺纹; 13:生大豆; 14:无磅豆粕; 15:豆油; 16:豆一 17:沪深300 18:锌 19:铜 20:短纤 21:棉花 22:PTA
	 * 23:纯碱 24:白糖 25:甲醇 26:菜粕 27:菜籽 28:菜油 29:早籼 30:晚籼 31:粳稻 33:铝 34:铁矿 35:动煤 36:道琼斯 37:纳斯达克
	 * 38:标准普尔 39:伦敦金属交易所 40:伦敦银 41:伦敦金 42:暗煤 43:香港恒生 44:上证综指 45:深证成指
	 */
	public int classID;

	public String productName;
	/**
	 * mfloat is kept as text. maxPrice and minPrice below are ints, so a price with a fractional
	 * part cannot be held.
	 */
	public String mfloat;

	// 最高价
	public int maxPrice;
	// 最低价
	public int minPrice;
	
	public long updateTime;
}
