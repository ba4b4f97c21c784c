/*
 * Process-wide record of the signed-in account, filled by LoginDialog.AccountCallback after a
 * successful login: uid, sign, access token and the login type that produced them. Empty strings
 * and type 0 are the state before any login and after reset.
 */
package com.dalverex.Jp.config;

/**
 * 当前登录账号信息
 */
public class CurrentUserConfig {

    /**
     * Same double-checked singleton as CurrentRoleConfig; volatile is what makes the unlocked
     * first read see a fully built instance.
     */
    private static volatile CurrentUserConfig instance;

    private String uid = "";

    private String sign = "";

    private String accessToken = "";

    // 1 手机验证码，2 手机密码，3 TapTap
    private int loginType = 0;

    public static CurrentUserConfig getInstance() {
        if(instance == null) {
            synchronized (CurrentUserConfig.class) {
                if(instance == null) {
                    instance = new CurrentUserConfig();
                }
            }
        }
        return instance;
    }

    private CurrentUserConfig() {

    }

    /**
     * Type 0 matches none of the three login types, so after a reset no login type is recorded.
     */
    public void reset() {
        uid = "";
        sign = "";
        accessToken = "";
        loginType = 0;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
