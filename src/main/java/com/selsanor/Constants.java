/*
 * Numeric result codes and lookup tables that turn stored status, type and method codes into
 * display labels. The maps are plain HashMaps filled by static initializers when the class loads,
 * so they have no ordering and stay mutable. The logistics, bank and pay-type tables use String
 * keys, and every other table uses Integer keys. A lookup with map.get(code) returns null for any
 * code a table does not hold, and several tables skip ranges of codes.
 */
package com.selsanor;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量
 */
public class Constants {
	/**
	 * This field is not final, so an assignment anywhere changes the value for every caller.
	 */
	public static int RESULT_CODE_SUCCESS = 1;
	/**
	 * This field has no initializer, so it holds the int default 0 until some code assigns it.
	 */
	public static int RESULT_CODE_FAIL;
	// 未登录
	public static final int RESULT_CODE_LOGIN_NOLOGIN = -1;
	// 用户名错误
	public static final int RESULT_CODE_LOGIN_USER_ERROR = -2;
	// 密码错误
	public static final int RESULT_CODE_LOGIN_PASSWORD_ERROR = -3;
	// 账号状态无效
	public static final int RESULT_CODE_LOGIN_USER_STATUS_INVALID = -4;

	// 系统出错
	public static final int RESULT_CODE_SYSTEM_ERROR = 500;
	// 页面 JSON 错误
	public static final int RESULT_CODE_SYSTEM_JSON_ERROR = 501;
	// 接口失败
	public static final int RESULT_FAILED = 502;
	// 通用客户端错误
	public static final int RESULT_CODE_GENERAL_CLIENT_ERROR = 401;
	// 网络超时
	public static final int RESULT_CODE_NETWORK_TIMEOUT_ERROR = 402;
	// 无网络
	public static final int RESULT_CODE_NO_NETWORK_ERROR = 403;

	// 每页默认显示条数
	public static final int DEFAULT_PAGE_COUNT = 20;

	//物流配送方式
	public static final Map<String,String> LOGISTICS_METHOD = new HashMap<String, String>();
	static {
		// The keys are Strings, so a lookup must pass "1" and not the int 1; get(1) returns null.
		LOGISTICS_METHOD.put("1", "自提");
		LOGISTICS_METHOD.put("2", "送货");
		LOGISTICS_METHOD.put("3", "过户");
	}

	//支持银行类型
	public static final Map<String,String> SUPPORT_BANKS = new HashMap<String, String>();
	static {
		// The bank codes are not contiguous ("0", "2", "7"), so codes such as "1" or "3" have no
		// label.
		SUPPORT_BANKS.put("0", "铜道代收");
		SUPPORT_BANKS.put("2", "建设银行");
		SUPPORT_BANKS.put("7", "中国民生银行");
	}

	//支付方式
	public static final Map<String,String> PAY_TYPES = new HashMap<String, String>();
	static {
		// These are String keys "0" to "2", the same key type as the logistics and bank tables.
		PAY_TYPES.put("0", "线下支付");
		PAY_TYPES.put("1", "全款");
		PAY_TYPES.put("2", "分期");
	}

	//  0:未发布,1:已发布,2:过期,3-删除',
	public static final Map<Integer, String> ORDER_STATUS = new HashMap<Integer, String>();
	static {
		// These are Integer keys, so an int code autoboxes and matches directly, e.g. get(2) gives
		// 过期.
		ORDER_STATUS.put(0, "未发布");
		ORDER_STATUS.put(1, "已发布");
		ORDER_STATUS.put(2, "过期");
		ORDER_STATUS.put(3, "删除");
	}

	// 合同状态
	// 0:新增合同;1:买方已确认;2:卖方已确认,3:双方已确认,4:买方在修改,5:卖方在修改,6:买方已修改,7:卖方已修改,8:买方已签章,9:卖方已签章,10:双方已签章,11:买方已提货,12:合同完结,
	// 20:首款未付,21:首款已付,22:尾款未付23:尾款已付,,24:异常合同
	public static final Map<Integer, String> CONTRACT_STATUS = new HashMap<Integer, String>();
	static {
		// The codes run from 0 to 12 and then jump to 20–24, so any code from 13 to 19 looks up as
		// null.
		CONTRACT_STATUS.put(0, "新增合同");
		CONTRACT_STATUS.put(1, "买方已确认");
		CONTRACT_STATUS.put(2, "卖方已确认");
		CONTRACT_STATUS.put(3, "双方已确认");
		CONTRACT_STATUS.put(4, "买方在修改");
		CONTRACT_STATUS.put(5, "卖方在修改");
		CONTRACT_STATUS.put(6, "买方已修改");
		CONTRACT_STATUS.put(7, "卖方已修改");
		CONTRACT_STATUS.put(8, "买方已签章");
		CONTRACT_STATUS.put(9, "卖方已签章");
		CONTRACT_STATUS.put(10, "双方已签章");
		CONTRACT_STATUS.put(11, "买方已提货");
		CONTRACT_STATUS.put(12, "合同完结");
		CONTRACT_STATUS.put(20,"首款未付");
		CONTRACT_STATUS.put(21,"首款已付");
		CONTRACT_STATUS.put(22,"尾款未付");
		CONTRACT_STATUS.put(23,"尾款已付");
		CONTRACT_STATUS.put(24,"异常合同");
	}

	//'账单状态 -2 付款未成功 -1 未支付 0:支付接口已提交,1已经支付,5冻结,6解冻,7待审核,8已审核,9拒绝'
	public static final Map<Integer, String> BILL_STATE = new HashMap<Integer, String>();
	static {
		// Negative keys -2 and -1 are valid states here, while codes 2 to 4 have no entry.
		BILL_STATE.put(-2, "付款未成功");
		BILL_STATE.put(-1, "未支付");
		BILL_STATE.put(0, "支付接口已提交");
		BILL_STATE.put(1, "已支付");
		BILL_STATE.put(5, "冻结");
		BILL_STATE.put(6, "解冻");
		BILL_STATE.put(7, "待审核");
		BILL_STATE.put(8, "已审核");
		BILL_STATE.put(9, "拒绝");
	}

	//'交易类型;1:产品订购;2:服务费;3:还本付息',
	// 6:还款;7 :借款利息;8:部分赎回;9:提前还款;
	// 10:罚息；11:补款;12:处置还款;13:处置返额；
	// 14:解约金；''30:首款; 31:尾款;32违约',
	// 33解约金
	public static final Map<Integer, String> BILL_TYPE = new HashMap<Integer, String>();
	static {
		// The map also holds 4, 5, 34–38 and 40 beyond the codes listed above, and 15–29 and 39
		// are absent. Codes 14 and 33 share the label 解约金, so a label cannot be mapped back to a
		// single code.
		BILL_TYPE.put(1, "产品订购");
		BILL_TYPE.put(2, "服务费");
		BILL_TYPE.put(3, "还本付息");
		BILL_TYPE.put(4, "保证金");
		BILL_TYPE.put(5, "借款");
		BILL_TYPE.put(6, "还款");
		BILL_TYPE.put(7, "借款利息");
		BILL_TYPE.put(8, "部分赎回");
		BILL_TYPE.put(9, "提前还款");
		BILL_TYPE.put(10, "罚息");
		BILL_TYPE.put(11, "补款");
		BILL_TYPE.put(12, "处置还款");
		BILL_TYPE.put(13, "处置返额");
		BILL_TYPE.put(14, "解约金");
		BILL_TYPE.put(30,"首款");
		BILL_TYPE.put(31,"尾款");
		BILL_TYPE.put(32,"违约金");
		BILL_TYPE.put(33,"解约金");
		BILL_TYPE.put(34,"货款");
		BILL_TYPE.put(35,"买方保证金");
		BILL_TYPE.put(36,"卖方保证金");
		BILL_TYPE.put(37,"出金");
		BILL_TYPE.put(38,"入金");
		BILL_TYPE.put(40, "解购金");
	}

	/**
	 * Payment channels are keyed 1 to 4, and 0 or any other value yields null.
	 */
	public static final Map<Integer, String> PAY_WAY = new HashMap<Integer, String>();
	static {
		PAY_WAY.put(1,"网银");
		PAY_WAY.put(2,"E商贸通");
		PAY_WAY.put(3, "上门收取");
		PAY_WAY.put(4,"市场通");
	}

	//-1:已拒绝 0： 新增订单   1：已确认
	public static final Map<Integer,String> TRADE_ORDER_STATUS = new HashMap<>();
	static {
		// -1 is a valid key here, so a negative code is not an error for this table.
		TRADE_ORDER_STATUS.put(-1,"已拒绝");
		TRADE_ORDER_STATUS.put(0,"新增订单");
		TRADE_ORDER_STATUS.put(1,"已确认");
	}

	/**
	 * This map and the one below use the same keys 1 to 3 but give different wording, so the same
	 * code can be shown with either label.
	 */
	public static final Map<Integer,String> TRADE_EXCEPTION_STATUS = new HashMap<>();
	public static final Map<Integer,String> TRADE_EXCEPTION_STATUS_Text = new HashMap<>();
	static {
		TRADE_EXCEPTION_STATUS.put(1,"正在发生");
		TRADE_EXCEPTION_STATUS.put(2,"按流程已结束");
		TRADE_EXCEPTION_STATUS.put(3,"已取消");

		TRADE_EXCEPTION_STATUS_Text.put(1,"正在处理");
		TRADE_EXCEPTION_STATUS_Text.put(2,"流程结束");
		TRADE_EXCEPTION_STATUS_Text.put(3,"已取消");
	}

	//1:解约协商   2:违约申述  3:系统确认违约
	public static final Map<Integer,String> TRADE_EXCEPTION = new HashMap<>();
	static {
		// Exception kinds are keyed 1 to 3, separately from the exception status codes above.
		TRADE_EXCEPTION.put(1,"解约协商");
		TRADE_EXCEPTION.put(2,"违约申述");
		TRADE_EXCEPTION.put(3,"系统确认违约");
	}
}
