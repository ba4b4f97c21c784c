/*
 * Central table of endpoint URLs, each formed by appending a fixed /api path to one base. The base
 * is read from the system property once, when the class is first loaded, so the property must be
 * set before any code touches HttpConfig.
 */
package com.dalverex.Jp.config;

/**
 * 接口地址。所有地址由同一个 BASE_URL 拼出；设置系统属性 dalverex.api 可改指其它服务器（如本机的测试服务器）。
 */
public class HttpConfig {

    /**
     * getProperty falls back to the default only when the property is unset. A base "X" gives Init
     * "X/api/init", so a base ending in a slash would put a double slash into every URL below.
     */
    public static final String BASE_URL = System.getProperty("dalverex.api", "https://sdkapi.example");

    public static final String Init = BASE_URL + "/api/init";
    public static final String PhoneCode = BASE_URL + "/api/phoneCode";
    public static final String PhoneVerifyLogin = BASE_URL + "/api/phoneLogin";
    public static final String PhonePwdLogin = BASE_URL + "/api/pwdLogin";
    public static final String AutoPhoneCodeLogin = BASE_URL + "/api/autoLogin";
    public static final String TapLogin = BASE_URL + "/api/tapLogin";
    public static final String BindLogin = BASE_URL + "/api/bindLogin";
    public static final String SelectRole = BASE_URL + "/api/selectRole";
    public static final String UpdateGameTime = BASE_URL + "/api/updateGameTime";
    public static final String InviteReview = BASE_URL + "/api/inviteReview";
    public static final String GiftCode = BASE_URL + "/api/giftCode";
    public static final String ProductInfo = BASE_URL + "/api/productInfo";
    public static final String SelectPayDitch = BASE_URL + "/api/selectPayDitch";
    public static final String CheckOrder = BASE_URL + "/api/checkOrder";
    public static final String ForgetPwd = BASE_URL + "/api/forgetPwd";
    public static final String BindPhone = BASE_URL + "/api/bindPhone";
    public static final String UserInfo = BASE_URL + "/api/userInfo";
    public static final String RealName = BASE_URL + "/api/realName";
    public static final String CheckGiftCode = BASE_URL + "/api/checkGiftCode";
    public static final String ChangePwd = BASE_URL + "/api/changePwd";
    public static final String SetPwd = BASE_URL + "/api/setPwd";
    public static final String VerifyPhone = BASE_URL + "/api/verifyPhone";
    public static final String DailySignIn = BASE_URL + "/api/dailySignIn";
    public static final String WeCom = BASE_URL + "/api/weCom";
    public static final String HideWeCom = BASE_URL + "/api/hideWeCom";
    public static final String HideDailySignIn = BASE_URL + "/api/hideDailySignIn";
    public static final String MarkWeCom = BASE_URL + "/api/markWeCom";
    /**
     * These two end with a slash, unlike the rest, so a value the caller appends becomes a further
     * path segment.
     */
    public static final String GetOpenServerConfig = BASE_URL + "/api/openServerConfig/";
    public static final String GetRewardAdConfig = BASE_URL + "/api/rewardAdConfig/";
}
