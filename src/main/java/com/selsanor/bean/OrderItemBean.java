/*
 * Mutable record of one contract: parties, goods, prices, signatures, payment terms, status codes
 * and times, each held in its own field behind a getter and setter. No method derives one field
 * from another or checks a value, so deadlines, statuses and payment fields stay exactly as the
 * caller set them. The class is not Serializable and keeps Object's equals and hashCode, so two
 * instances with identical data are unequal and count twice in a HashSet.
 */
package com.selsanor.bean;

import java.math.BigDecimal;

public class OrderItemBean {
	/**
	 * Int ids, like sellId, productId and the bank ids, read 0 when never set, so a 0 cannot be
	 * told apart from a missing value.
	 */
	private int id;
	// 交易中心合同Id
	private String contractCode;
	// 卖家Id
	private int sellId;
	// 卖家用户Id
	private String sellerUserId;
	// 卖家名称
	private String sellerName;
	// 卖家绑定银行卡信息Id
	private int sellerBankId;
	// 买家名称
	private String buyerName;
	// 买家用户Id
	private String buyerUserId;
	// 买家绑定银行卡信息Id
	private int buyerBankId;
	// 货物总量
	private BigDecimal amount;
	// 价格
	private BigDecimal price;
	// 产品Id
	private int productId;
	// 产品名称
	private String productName;
	// 创建人
	private String creator;
	// 买家签章
	private String buyerSignCode;
	/**
	 * Stored separately from buyerSignCode and buyerSignTime; setting one of the three leaves the
	 * others unchanged.
	 */
	private String buyerSignId;
	// 卖方签章
	private String sellerSignCode;
	private String sellerSignId;
	private String unit;
	// 阶段付款比例
	private String payRatio;
	// 合同创建时间
	private long createTime;
	// 买家签章时间
	private long buyerSignTime;
	// 卖家签章时间
	private long sellerSignTime;
	// 0：草稿 1:签章 2:到账 3：交易 4：提货 5：出库 6：违约出库 7：还款 8：放款 9：赎货 10：完成
	// 11：违约中;12：归还剩余物流款;13背书转让合同；14面单合同;15回购;16被卖家;17抵货款;18被买家;
	// 19驳回；20完成取消;21申请取消
	private int status;
	/**
	 * Separate from lastEditTime below: each has its own accessors, so writing one never updates
	 * the other, and callers must read the same field they wrote.
	 */
	private long lasteditime;
	// 0 为国钢平台
	private int source;
	// Lastedit_status
	private String lastEditStatus;
	// Lastedittime
	private long lastEditTime;
	// 提货期限Days
	private int limitPayDay;
	// 提货期限,具体时间
	private long limitPayTime;
	// 0代表默认一次付款，1代表阶段付款
	private int payType;
	// Breach_status
	private String breachStatus;
	/**
	 * Payment statuses are free strings, independent of payType; nothing clears secondPayStatus
	 * when payType is 0.
	 */
	private String firstPayStatus;
	private String secondPayStatus;
	/**
	 * A string, while status is an int code; this class does not keep the two in step.
	 */
	private String cnStatus;
	/**
	 * Held as a long like the other times; this class fixes no unit for it.
	 */
	private long tradeDate;
	/**
	 * Plain int codes with no listed values here; any int is accepted.
	 */
	private int orderType;
	private int contractType;
	// 签发模板Id
	private long modelId;
	/**
	 * Path strings are stored as given, with no check that they are non-empty or well formed.
	 */
	private String wayBillInPath;
	private String wayBillOutPath;

	public String getCnStatus() {
		return cnStatus;
	}

	public void setCnStatus(String cnStatus) {
		this.cnStatus = cnStatus;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getContractType() {
		return contractType;
	}

	public void setContractType(int contractType) {
		this.contractType = contractType;
	}

	public int getSellerBankId() {
		return sellerBankId;
	}

	public void setSellerBankId(int sellerBankId) {
		this.sellerBankId = sellerBankId;
	}

	public int getLimitPayDay() {
		return limitPayDay;
	}

	public void setLimitPayDay(int limitPayDay) {
		this.limitPayDay = limitPayDay;
	}

	/**
	 * Not computed from limitPayDay and createTime; the caller sets both, and nothing reconciles
	 * them if they disagree.
	 */
	public long getLimitPayTime() {
		return limitPayTime;
	}

	public void setLimitPayTime(long limitPayTime) {
		this.limitPayTime = limitPayTime;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public int getBuyerBankId() {
		return buyerBankId;
	}

	public void setBuyerBankId(int buyerBankId) {
		this.buyerBankId = buyerBankId;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getBuyerUserId() {
		return buyerUserId;
	}

	public void setBuyerUserId(String buyerUserId) {
		this.buyerUserId = buyerUserId;
	}

	public String getSellerUserId() {
		return sellerUserId;
	}

	public void setSellerUserId(String sellerUserId) {
		this.sellerUserId = sellerUserId;
	}

	public String getContractCode() {
		return contractCode;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}

	/**
	 * Null until set, so arithmetic on the result throws NullPointerException; compare values with
	 * compareTo, since new BigDecimal("2.0").equals(new BigDecimal("2.00")) is false while
	 * compareTo returns 0.
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * Price and amount are kept apart; no total is stored or computed, so price times amount must
	 * be worked out by the caller.
	 */
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public long getBuyerSignTime() {
		return buyerSignTime;
	}

	public void setBuyerSignTime(long buyerSignTime) {
		this.buyerSignTime = buyerSignTime;
	}

	public long getSellerSignTime() {
		return sellerSignTime;
	}

	public void setSellerSignTime(long sellerSignTime) {
		this.sellerSignTime = sellerSignTime;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Accepts any int, including values outside the listed status codes, and does not check
	 * transitions between them.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public long getLasteditime() {
		return lasteditime;
	}

	public void setLasteditime(long lasteditime) {
		this.lasteditime = lasteditime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getBuyerSignCode() {
		return buyerSignCode;
	}

	public void setBuyerSignCode(String buyerSignCode) {
		this.buyerSignCode = buyerSignCode;
	}

	public String getBuyerSignId() {
		return buyerSignId;
	}

	public void setBuyerSignId(String buyerSignId) {
		this.buyerSignId = buyerSignId;
	}

	public String getSellerSignCode() {
		return sellerSignCode;
	}

	public void setSellerSignCode(String sellerSignCode) {
		this.sellerSignCode = sellerSignCode;
	}

	public String getSellerSignId() {
		return sellerSignId;
	}

	public void setSellerSignId(String sellerSignId) {
		this.sellerSignId = sellerSignId;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPayRatio() {
		return payRatio;
	}

	public void setPayRatio(String payRatio) {
		this.payRatio = payRatio;
	}

	public int getSellId() {
		return sellId;
	}

	public void setSellId(int sellId) {
		this.sellId = sellId;
	}

	public int getPayType() {
		return payType;
	}

	/**
	 * Any int is stored, not only the two documented codes; payRatio is a separate free string
	 * that is neither parsed nor checked against this value.
	 */
	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getBreachStatus() {
		return breachStatus;
	}

	public void setBreachStatus(String breachStatus) {
		this.breachStatus = breachStatus;
	}

	public String getFirstPayStatus() {
		return firstPayStatus;
	}

	public void setFirstPayStatus(String firstPayStatus) {
		this.firstPayStatus = firstPayStatus;
	}

	public String getSecondPayStatus() {
		return secondPayStatus;
	}

	public void setSecondPayStatus(String secondPayStatus) {
		this.secondPayStatus = secondPayStatus;
	}

	public String getLastEditStatus() {
		return lastEditStatus;
	}

	public void setLastEditStatus(String lastEditStatus) {
		this.lastEditStatus = lastEditStatus;
	}

	public long getLastEditTime() {
		return lastEditTime;
	}

	public void setLastEditTime(long lastEditTime) {
		this.lastEditTime = lastEditTime;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	/**
	 * The only numeric id held as a long; it reads 0 until set.
	 */
	public long getModelId() {
		return modelId;
	}

	public void setModelId(long modelId) {
		this.modelId = modelId;
	}

	public String getWayBillInPath() {
		return wayBillInPath;
	}

	public void setWayBillInPath(String wayBillInPath) {
		this.wayBillInPath = wayBillInPath;
	}

	public String getWayBillOutPath() {
		return wayBillOutPath;
	}

	public void setWayBillOutPath(String wayBillOutPath) {
		this.wayBillOutPath = wayBillOutPath;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public long getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(long tradeDate) {
		this.tradeDate = tradeDate;
	}

}
