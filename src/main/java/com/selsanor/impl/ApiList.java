/*
 * Central list of endpoint URLs, each a public constant built by appending a path to
 * SERVER_ADDRESS, so moving the server means changing one line. The strings are used whole.
 * HttpRequestWrap takes one as the request URL and as the cache lookup key, and AnalyseJson
 * compares the same string with equals to choose a parser. Only seven constants have a parser
 * there. Replies from the rest come back from Json2Result with just result and msg filled.
 */
package com.selsanor.impl;

/**
 * Holds only static final strings built from constant expressions. The compiler therefore inlines
 * them into the classes that use them, and a change here needs those classes rebuilt too.
 */
public class ApiList {

    /**
     * Holds scheme, host and port with no trailing slash. Every path below starts with a slash, so
     * the two join into a well-formed URL. Changing it also changes every key AnalyseJson matches
     * on, which stays consistent because both sides read these constants.
     */
    public static final String SERVER_ADDRESS = "http://app.market-info.example:1688";

    /**
     * App首页接口
     */
    public static final String HOME_PAGE_API = SERVER_ADDRESS + "/inform/homePage";
    /**
     * App首页广告接口
     */
    public static final String HOME_ADVERT_API = SERVER_ADDRESS + "/inform/findAppAdvertisement";
    /**
     * 分类资讯左侧一级分类接口
     */
    public static final String INFO_TITLE_ITEM_API = SERVER_ADDRESS + "/inform/newsType";
    /**
     * 分类资讯列表接口
     */
    public static final String INFO_NEWS_LIST_API = SERVER_ADDRESS + "/inform/newsList";
    /**
     * 资讯详情接口
     */
    public static final String INFO_NEWS_INFO_API = SERVER_ADDRESS + "/inform/newsInfo";
    /**
     * 指定商家报价列表接口
     */
    public static final String INFO_NEWS_PRICE = SERVER_ADDRESS + "/inform/offerList";

    /**
     * 简版行情左侧列表接口
     */
    public static final String PRICE_SIMPLE_PRICE_LIST_API = SERVER_ADDRESS + "/inform/newsFlashType";
    /**
     * 简版行情数据接口
     */
    public static final String PRICE_SIMPLE_PRICE_API = SERVER_ADDRESS + "/inform/newsFlash";
    /**
     * 日版行情左侧列表接口
     */
    public static final String PRICE_DAY_PRICE_LIST_API = SERVER_ADDRESS + "/inform/dailyType";
    /**
     * 日版行情数据接口
     */
    public static final String PRICE_DAY_PRICE_API = SERVER_ADDRESS + "/inform/daily";
    /**
     * 历史行情数据接口
     */
    public static final String PRICE_HISTORY_PRICE_API = SERVER_ADDRESS + "/inform/historyDailyInfo";
    /**
     * 获取App版本更新接口
     */
    public static final String APP_UPDATE_API = SERVER_ADDRESS + "/inform/findAppVersion";
    /**
     * 获取注册客户协议接口
     */
    public static final String REGIST_RATIONPROTOCOL = SERVER_ADDRESS + "/inform/registrationProtocol";


    /**
     * 服务接口
     */

    // 商家-服务列表
    public static final String GET_SERVICE_LIST = SERVER_ADDRESS + "/hasSpotTransactions.action";
    // 商家-服务详情
    public static final String GET_SERVICE_INFO = SERVER_ADDRESS + "/spotTransactions";

    // 添加关注
    public static final String ADD_FOCUS = SERVER_ADDRESS + "/inform/addCollect";
    // 取消关注
    public static final String DELETE_FOCUS = SERVER_ADDRESS + "/inform/delCollect";
    // 判断新闻是否被收藏
    public static final String CHECK_FOCUS = SERVER_ADDRESS + "/inform/isCollect";
    // 获取收藏列表
    public static final String GET_FOCUS_DATA = SERVER_ADDRESS + "/inform/setAllCollect";


    // 买家-关注列表
    public static final String GET_BUY_COLLECTION = SERVER_ADDRESS + "/trans/favorites/list.action";
    // 删除关注
    public static final String DELETE_COLLECTION = SERVER_ADDRESS + "/trans/favorites/delete.action";


    // 获取所有关联数量及列表
    public static final String GET_CONTRACT_WITH_TYPE = SERVER_ADDRESS + "/personal/setAllNumWithList";

    /**
     * 录单接口
     */
    //卖给他人
    public static final String SELL_OTHTER = SERVER_ADDRESS + "/trans/sellOthers";
    //留言
    public static final String SELL_LEAVE_MESSAGE = SERVER_ADDRESS + "/trans/leaveMessage";
    //添加合同信息
    public static final String SELL_ADD_CONTRACT = SERVER_ADDRESS + "/trans/addContract";
    //设置合同状态
    public static final String SELL_CONTRACT_STATE = SERVER_ADDRESS + "/trans/setBank";
    //点击关注。添加到报价收藏
    public static final String SELL_ADD_FAVORITE = SERVER_ADDRESS + "/trans/favorites/add";
    //点击取消收藏。取消报价收藏
    public static final String SELL_DELETE_FAVORITE = SERVER_ADDRESS + "/trans/favorites/delete";

    /**
     * 商家交易详情
     */
    //商家购销列表
    public static final String BUSSINESS_SELL_LIST_API = SERVER_ADDRESS + "/trans/public/sellinfolist";
    //购销详情
    public static final String BUSSINESS_SELL_DETAIL_API = SERVER_ADDRESS + "/trans/public/findSellinfo";
    //品名规格查询
    public static final String BUSSINESS_SERACH_TYPES_API = SERVER_ADDRESS + "/trans/public/sellBrush";


    /**
     * 获取所有无保单商品id
     */
    public static final String TRADE_ALL_PRODUCT = SERVER_ADDRESS + "/findNoPaProduct";
    /**
     * 登录
     */
    public static final String LOGIN = SERVER_ADDRESS + "/login.action";

    /**
     * 查询真假验证码
     */
    public static final String CHECK_VERIFY_CODE = SERVER_ADDRESS + "/proving.action";
    /**
     * 短信发送
     */
    public static final String SEND_VERIFYCODE = SERVER_ADDRESS + "/provePhone.action";
    /**
     * 更改手机号
     */
    public static final String CONFIRM_PHONE = SERVER_ADDRESS + "/modityPhone.action";
    /**
     * 快速注册
     */
    public static final String FAST_REGISTER = SERVER_ADDRESS + "/register/fastReg";

    /**
     * 忘记密码
     */
    public static final String FORGOTTEN_PASSWORD = SERVER_ADDRESS + "/register/forgetPassWord";
    /**
     * 修改密码
     */
    public static final String CHANGE_PASSWORD = SERVER_ADDRESS + "/provePassword";


    // 检查是否注册过
    public static final String CHECK_USERNAME_IS_EXIST = SERVER_ADDRESS + "/register/checkUserNameIsExist";
    //第一次注册，传入基本信息
    public static final String ADD_USER_INFO = SERVER_ADDRESS + "/register/addUserInfo";
    // 获取省份，城市
    public static final String GET_PROVINCE_AND_CITY = SERVER_ADDRESS + "/trans/public/allCity";
    // 获取所有关联到的数量
    public static final String GET_ALL_NUM = SERVER_ADDRESS + "/personal/setAllNum";

    /**
     * The invoice paths use an underscore form rather than the camelCase of the other /trans
     * paths, and the text must match the server exactly. No AnalyseJson branch handles these two.
     */
    public static final String ADD_INVOICE = SERVER_ADDRESS + "/trans/invoice_add";
    /**
     * Listing counterpart of ADD_INVOICE. When requested through startRequestGet or
     * startRequestPostUseCache, this URL is also the key onQueryCache reads, so a cached body can
     * be shown before the network reply.
     */
    public static final String GET_INVOICE_LIST = SERVER_ADDRESS + "/trans/invoice_list";

    // 获取帐单列表
    public static final String GET_BILL_LIST = SERVER_ADDRESS + "/personal/getBillList";
    //删除图片
    public static final String DELETE_PIC = SERVER_ADDRESS + "/deleteImgs";
    // 请求图片列表
    public static final String GET_PIC_LIST = SERVER_ADDRESS + "/findImgs";
    // 添加图片列表
    public static final String UPLOAD_PRODUCT_PIC = SERVER_ADDRESS + "/addImgs";

    /*################### 个人中心api ###################*/
    //更改用户头像
    public static final String UPLOAD_PHOTO = SERVER_ADDRESS + "/personal/changPortrait";
    //获取用户基本信息
    public static final String GET_USER_BASE_INFO = SERVER_ADDRESS + "/personal/setUserinfo";
    //更新用户基本信息
    public static final String UPDATE_USER_BASE_INFO = SERVER_ADDRESS + "/personal/updateUserinfo";

    /**
     * 所有地址
     */
    public static final String GET_ALL_ADDRESS = SERVER_ADDRESS + "/personal/setAddress";
    /**
     * Delete and update share the /personal prefix with GET_ALL_ADDRESS and differ only in the
     * last path segment.
     */
    public static final String DELETE_ADDRESS = SERVER_ADDRESS + "/personal/delectAddress";
    /**
     * Nothing here fixes the HTTP method; the request helper the caller picks decides between GET,
     * form POST and multipart.
     */
    public static final String UPDATE_ADDRESS = SERVER_ADDRESS + "/personal/updateAddress";

    /*################### 交易记录 ###################*/
    // 获取合同列表
    public static final String GET_CONTRACT = SERVER_ADDRESS + "/trans/contract/contractList.action";
    // 获取合同详情
    public static final String GET_CONTRACT_DETAIL = SERVER_ADDRESS + "/trans/contract/contractDetail";
    // 搜索合同
    public static final String SEARCH_CONTRACT = SERVER_ADDRESS + "/trans/contract/seachContractList.action";

    /*################### 消息记录 ###################*/
    // 获取消息列表
    public static final String GET_MESSGAE_LIST = SERVER_ADDRESS + "/personal/showMessList";
    /**
     * Paired with GET_MESSGAE_LIST under /personal. The constant names are used as they stand, so
     * renaming one means updating every caller.
     */
    public static final String READ_MESSGAE = SERVER_ADDRESS + "/personal/updateMess";

    /*################### 帐户余额 ###################*/
    public static final String GET_BANK_ACCOUNT_INFO = SERVER_ADDRESS + "/personal/accountCCB";
    /**
     * Second bank-related endpoint beside GET_BANK_ACCOUNT_INFO. Like most constants here it has
     * no parser in AnalyseJson, so a caller reads its reply from the raw string given to
     * onSuccessRespose.
     */
    public static final String GET_BANK_ROLL = SERVER_ADDRESS + "/personal/capitalDetails";
    /**
     * 退货，换货记录
     */
    public static final String GET_CANCLE_DATA = SERVER_ADDRESS + "/trans/contract/contractException";
    // 上传合同文件
    public static final String UPLOAD_CONTRACT_FILE = SERVER_ADDRESS + "/trans/contract/uploadOrder";

    //卖家添加询盘单记录
    public static final String ADD_SELL_ORDERS = SERVER_ADDRESS + "/trans/mySell/setNewSellInfo";
    //获取询盘记录
    public static final String GET_SELL_ORDERS = SERVER_ADDRESS + "/trans/mySell/findList";
    //更新询盘记录
    public static final String UPDATE_SELL_ORDERS = SERVER_ADDRESS + "/trans/mySell/addOrUpdateSellInfo";
    //搜索卖家的询盘单记录
    public static final String SEARCH_SELL_ORDERS = SERVER_ADDRESS + "/trans/mySell/findByNameOrCodes";
    //删除询盘记录
    public static final String DELETE_SELL_ORDERS = SERVER_ADDRESS + "/trans/mySell/deSell";

}
