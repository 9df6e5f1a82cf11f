/*
 * Central table of endpoint addresses; every API address is a server path appended to BASE, while
 * the three agreement and about pages are fixed full addresses.
 */
package com.jalrebex.yirongyi;

public class Config {
    //服务器地址
	private static String BASE = System.getProperty("yirongyi.base", "http://app.lender.example/");

    // 投标协议
    public static String TOUZI_XIEYI="http://m.partner.example/app/invest-agreement.jsp";
    // 注册协议
    public static String ZHUCE_XIEYI="http://www.lender.example/wap/regAgreement.html";
    //关于我们
    public static String GUANYU="http://www.lender.example/wap/about.html";

    /**
     * Each address is fixed when the class loads; the fields are public and non-final, so any code
     * can reassign one at run time and every later reader sees the new value.
     */
    public static String TOKEN = BASE + "customer/auth.json";
    public static String HOME_BANNER = BASE + "index/banner.json";
    public static String HOME_PRODUCT = BASE + "index/products.json";
    public static String TOUZI_PRODUCT = BASE + "product/productList.json";
    public static String HOME_PRODETAIL = BASE + "product/productDetail.json";
    public static String HOME_PRODETAIL_PHOTO = BASE + "product/getBorrowAttr.json";
    /**
     * Addresses ending in access_token= are incomplete on their own; the caller concatenates the
     * token onto the end, and any further parameters then need a leading ampersand because the
     * question mark is already present.
     */
    public static String TOUZI_HONGBAO = BASE + "invest/getCashByInvestAmount.json?access_token=";
    public static String TOUZI = BASE + "invest/invest.json?access_token=";
    public static String MY_HONGBAO = BASE + "home/redmoney.json?access_token=";
    public static String TIXIAN = BASE + "withdraw/withdrawCash.json?access_token=";//提现接口
    public static String TIXIAN_ALLOW = BASE + "withdraw/getCountCard.json?access_token=";  //取现可用金额接口

    /**
     * These entries carry no access_token parameter, so they are complete paths as they stand.
     */
    public static String YANZHENGMA = BASE + "setting/sendMobileCode.json";
    public static String ZHUCE_YANZHENG = BASE + "customer/checkRegCode.json";
    public static String ZHUCE = BASE + "customer/regist.json";
    //注册新接口
    public static String ZHUCENEW = BASE + "customer/registnew.json";
    public static String SHIMING = BASE + "customer/identification.json?access_token=";

    public static String LOGIN = BASE + "customer/login.json";
    public static String ACCOUNT = BASE + "setting/addAppInfo.json";
    public static String FORGET_YANZHENG = BASE + "setting/checkCode.json";
    public static String RESET_PASS = BASE + "setting/resetPwd.json";
    public static String UPDATE_LOGIN_PASS = BASE + "home/updaloginPwd.json?access_token=";
    public static String UPDATE_JIAOYI_PASS = BASE + "home/resetPayPwd.json?access_token=";
    public static String PERSONAL = BASE + "home/home.json?access_token=";
    public static String QUICK_CARD = BASE + "recharge/quickCard.json?access_token=";//绑卡时获取快捷类型的服务器地址
    public static String QUICK_BANK = BASE + "recharge/quickCardInit.json?access_token=";
    public static String SAMESTEP_CARD = BASE + "recharge/synchBank.json?access_token=";
    public static String MESSAGE_CARD = BASE + "recharge/sendCardCode.json?access_token=";
    public static String CONFIRM_CARD = BASE + "recharge/addQuickCard.json?access_token=";//绑卡(充值时绑卡)
    public static String CHONGZHI = BASE + "recharge/recharge.json?access_token=";
    public static String ZIJINMINGXI = BASE + "home/fundRecodes.json?access_token=";
    public static String HUIKUAN_JIESHU = BASE + "home/backingRecode.json?access_token=";
    public static String TOUBIAO = BASE + "home/auditInvest.json?access_token=";

    // 软件更新
    public static String UPDATE=BASE + "setting/checkApp.json";

}
