/*
 * Gathers app-wide constants: server roots, header names, numeric and string response codes, short
 * key names, a password pattern, a page size and relative endpoint paths. The paths have no
 * leading slash and BASE_URL ends in one, so joining the two gives a single separator. Some paths
 * end in "/", "?" or "=" and expect an id, query or value appended to them, while others already
 * carry a query string. REGEX_PASSWORD accepts a letter followed by 6 to 16 letters or digits,
 * which is 7 to 17 characters in all. For example, a123456 passes, while abc12 is too short and
 * 1abcdefg starts with a digit, so both fail.
 */
package com.dalvevel.YSD.constant;

/**
 * Holds only static final fields and no methods, so no instance is ever needed.
 */
public class Constant {
    /**
     * 线上服务器地址
     */
    public static final String BASE_URL = "https://www.app.example/";
    /**
     * 图片服务器地址
     */
    public static final String IMAGE_BASE_URL = "https://www.app.example";


    //    Cookie 字段
    public static final String COOKIE = "Cookie";
    /**
     * Header name kept alongside COOKIE. Callers choose the value that is sent under it.
     */
    public static final String CLIENT_TYPE = "client-type";


    /*请求码*/
    public static final int CODE_200 = 200;
    public static final int CODE_404 = 404;
    public static final int CODE_403 = 403;
    public static final int CODE_500 = 500;
    /**
     * 701 lies outside the standard HTTP status range of 100 to 599.
     */
    public static final int CODE_701 = 701;

    /**
     * These are string outcome codes, separate from the int codes above. Since the beans hold code
     * as a String, compare against them with equals, not ==.
     */
    public static final String OK  = "OK";
    public static final String VALIDATE_FAIL = "VALIDATE_FAIL";


    /**
     * Short key strings kept in one place so that every use spells them the same way.
     */
    public static final String DATA  = "data";
    public static final String URL  = "url";
    public static final String ID  = "id";
    public static final String TITLE  = "title";
    public static final String PHONE  = "phone";
    public static final String PASSWORD  = "password";
    public static final String VERSION  = "version";

    //密码正则表达式验证
    public static final String REGEX_PASSWORD = "^[a-zA-Z][a-zA-Z0-9]{6,16}$";

    /**
     * Key string under which the gesture lock password is stored or looked up. The password itself
     * is not held here.
     */
    public static final String GESTURE_LOCK_PASSWORD = "gesture_lock_password";

    /**
     * Number of rows per page for paged lists. For example, 45 records make three pages holding
     * 20, 20 and 5 rows.
     */
    public static final int PAGE_SIZE = 20;

    /*******************************************网络接口**********************************************/
    public static final String HOME_URL = "indexControl/index";//首页
    /**
     * Each path below is relative, and a full request address is BASE_URL followed by the path.
     */
    public static final String USERLEVEL_LIST  = "userLevel/appUserLevelList";//获取会员等级列表
    /**
     * Paths under configs/ each name a single setting.
     */
    public  static  final  String SERVICE_PHONE_URL="configs/customer_service_phone";
    public  static  final  String USERLEVEL_URL="users/getLoginUser";
    public static final String REGISTER_URL = "users/register";//注册
    public static final String RESET_PASSWORD_URL = "users/findPwdByMobile";//重置密码
    public static final String CURRENT_INVESTS_URL = "joinPlan/createOrder";//活期投资确认订单
    public static final String APPSUMACCOUNT="mkUserAccounts/appSumAccount";
    public static final String DIRECT_MIN_INVEST_MONEY = "configs/direct_min_invest_money";

    public static final String CONFIGS_MAX_CURRENT_FEE="configs/max_current_fee";
    public static final String RECHARGE_MIN_MONEY="configs/recharge_min_money";//获取最小充值金额
    /**
     * Ends with smsCode= so the SMS code is appended directly. An empty code leaves the parameter
     * present but blank.
     */
    public static final String RECHARGE_URL = "recharges/recharge?smsCode=";//充值
    public static final String WITHDRAW_INFO_URL = "withDrawCashs/feeCompute";//提现手续费
    /**
     * Works like RECHARGE_URL: the SMS code is appended right after the equals sign.
     */
    public static final String WITHDRAW_URL = "withDrawCashs/creatWithDrawCash?smsCode=";//提现
    public static final String WITHDRAWTICKETS_GETTICKETBYUSERID = "withdrawTickets/getTicketByUserId";//提现券
    public static final String REDEEM_BALANCE="currentRedeem/getCurrentOrderAmount";//活期赎回可获得金额
    public static final String REGULAR_INVESTS_URL = "mkPlans/listEnablePlan";//定期列表
    public static final String DIRECT_INVESTMENT_URL = "loanInfo/listAppLoanByTypeAndStatus";//直投列表
    public static final String REDEEM_URL="currentRedeem/apply";//活期赎回
    public static final String REGISTER_SEND = "smsService/send";//发送验证码
    public static final String RESET_SEND = "smsService/sendByModule";//重置密码发生验证码
    public static  final  String ROOT_INVESTS_MATCHINGLOANINFO="invests/matchingLoanInfo";//可用投资额
    /**
     * Ends in a slash so that a plan id can be appended. For example, mkPlans/ plus id 42 gives
     * mkPlans/42.
     */
    public static  final  String REGULAR_INVESTS_INFO_URL="mkPlans/";//定期详情
    /**
     * Follows the same pattern, with a loan id appended after the slash.
     */
    public static final String DIRECT_INVESTMENT_INFO_URL = "loanInfo/";//直投详情
    /**
     * Already carries a query string, so any further parameters must be joined with & rather than
     * ?.
     */
    public static final String DIRECT_INVESTMENT_LOG_URL = "invests/listInvestAndHidePhone?sortField=time&sortOrder=-1";//直投投标记录
    public static final String BONUS_MONEY_URL = "bonusBills/sumLoggedBonusMoney";//红包余额
    public static final String HOME_BONUS_BALANCE_URL="bonusBills/getLoggedBalance";
    public static final String WALLET_MONEY_URL = "userCoupons/sumLoggedValue";//体验金金额
    public static final String BALANCE_MONEY_URL = "userBills/getLoggedBalance";//余额
    public static final String CURRENT_COUPON_LIST_URL = "userCurrentInterestCoupons/listLoggedUserCurrentInterestCoupon";//活期券列表
    public static final String REGULAR_COUPON_LIST_URL = "userRegularInterestCoupons/listLoggedUserRegularInterestCoupon";//定期券列表
    public static final String WALLET_LSIT_URL = "userCoupons/listLoggedUserCoupon";//体验金列表
    public static final String BALANCE_LIST_URL = "userBills/listLoggedUserBill";//余额记录
    public static final String BONUS_LIST_URL = "bonusBills/listLoggedBonusBill";//红包记录
    public static final String BANK_CARD_URL = "bankCards/getMyBankCard";//获取银行卡信息
    public static final String BINDING_CARD_URL = "bankCards/addMyBankCard";//绑定银行卡
    public static final String UNBINDING_CARD_URL = "bankCards/unBindBankCard";//解绑银行卡
    public static final String INVESTS_URL = "invests/createInvest";//确认订单

    public static final String EVALUATIONS_URL = "evaluations/computeSave";//风评测试


    public static final String APPLOGIN = "appLogin";//登录

    /**
     * Ends with ? so callers append the first parameter with no separator of their own, and join
     * the rest with &.
     */
    public static final String INVESTS_LISTLOGGEDREFERRERINVESTUSER= "invests/listLoggedReferrerInvestUser?";
    public static final String INVESTS_USERINVESTSUCCESSMONEY= "invests/userInvestSuccessMoney";

    public static final String LOANINFO_APPGETLOANDETAIL= "loanInfo/appGetLoanDetail";

    public static final String CURRENTINCOMECACULATOR_INCOMEDETAIL= "currentIncomeCaculator/incomeDetail";

    public static final String INVESTREPAYS_LISTLOGGEDINVESTREPAY="investRepays/listLoggedInvestRepay";
    public static final String BONUSBILLS_STATISTICSLOGGEDBONUS="bonusBills/statisticsLoggedBonus";
    public static final String PICTURES_LIST="pictures/list";
    public static final String USERS_MODIFYPASSWORD="users/modifyPassword ";
    public static final String USERCURRENTINTERESTCOUPONS="userCurrentInterestCoupons/toUseCurrentInterestCoupon";


    public  static final  String FILE_UPLOAD="file/upload";
    public  static final  String SAVE_USER_INFO="users/selective";

    /**
     * Trailing slash: a segment is appended after it to form the full path.
     */
    public static final String BANKCODES="bankCodes/";
    /**
     * 定期投资计划列表
     */
    public static final String MKINVESTREPAYS_APPMYREGULARLIST= "mkInvestRepays/appMyRegularList";
    /**
     * 直投投资列表
     */
    public static final String MKINVESTREPAYS_APPMYDIRECTLIST= "mkInvestRepays/appMyDirectList";


    public static final String MKINVESTREPAYS_GETDIRECTDETAIL= "mkInvestRepays/getDirectDetail";


    /**
     * 根据时间返回定期/活期投资概览
     */
    public static final String MKINVESTREPAYS_GETREPAYDAYLIST= "mkInvestRepays/getRepayDayList";


    public static final String MKINVESTREPAYS_GETMKINVESTREPAYDETAIL= "mkInvestRepays/getMkInvestRepayDetail";

    public static final String MARKETCHANNELS_GETLOGGEDMARKETURL= "marketChannels/getLoggedMarketUrl";

    /**
     * Prefix only. CACULATOR_PROFIT_DAY below is one full path under it, and other uses append
     * their own segment.
     */
    public static final String CACULATOR_PROFIT = "currentIncomeCaculator/";
    public static final String CACULATOR_PROFIT_DAY = "currentIncomeCaculator/caculator";

    public static final String MY_INVEST_MONEY = "mkInvestRepays/getSumInvestRepay";

    public static final String DIRECT_BALANCE = "mkUserAccounts/getByUserId";

    /**
     * Carries a fixed query that sorts by seq_num, so any added parameters join with &.
     */
    public static final String NODE_LIST = "nodes/list?sortField=seq_num&sortOrder=1";

    /**
     * Trailing slash: a node id is appended to address a single node.
     */
    public static final String NODES_INFO = "nodes/";
}
