/*
 * Process-wide holder for SDK settings and device identifiers, filled through setters and read
 * back through getters. Nothing here checks or saves values, so each getter returns the last value
 * set or the field default. The defaults are empty strings, "0" for the two device ids and true
 * for the debug flag. toString joins every field into one line for logging.
 */
package com.dalverex.Jp.config;

public class SdkConfig {
    //SDK版本号
    public static final String SDK_VERSION = "1.8.4";

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static SdkConfig instance;

    /**
     * Starts true, so debug behaviour stays on until setDebug(false) is called.
     */
    private boolean isDebug = true;
    //游戏ID
    private String gameId = "";
    //appkey
    private String clientSecret = "";
    //TapTap客户端ID
    private String tapClientId = "";
    //TapTap客户端TOKEN
    private String tapClientToken = "";
    //设备MAC地址
    private String macAddress = "";
    //游戏客户端的VersionName
    private String versionName = "";
    //AndroidId
    private String androidId = "";
    //系统型号
    private String systemModel = "";
    //设备品牌
    private String deviceBrand = "";
    //系统版本
    private String systemVersion = "";
    //OAID
    private String OAID = "0";
    //设备追踪ID
    private String trackingDeviceId = "0";

    /**
     * Lazily builds the single instance on first use; later calls return the same object with
     * every value set so far.
     */
    public static SdkConfig getInstance() {
        if(instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private SdkConfig() {

    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * Stored as given; a null is kept, and toString prints it as "null".
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getTapClientId() {
        return tapClientId;
    }

    public void setTapClientId(String tapClientId) {
        this.tapClientId = tapClientId;
    }

    public String getTapClientToken() {
        return tapClientToken;
    }

    public void setTapClientToken(String tapClientToken) {
        this.tapClientToken = tapClientToken;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getSystemModel() {
        return systemModel;
    }

    public void setSystemModel(String systemModel) {
        this.systemModel = systemModel;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    /**
     * Returns "0", not an empty string, until setOAID is called.
     */
    public String getOAID() {
        return OAID;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    /**
     * Like OAID, this defaults to "0" rather than an empty string.
     */
    public String getTrackingDeviceId() {
        return trackingDeviceId;
    }

    public void setTrackingDeviceId(String trackingDeviceId) {
        this.trackingDeviceId = trackingDeviceId;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as "null" and the boolean as true or false, so
        // the method never throws on unset values.
        return "SdkConfig >>> {" +
                " isDebug = " + isDebug +
                ", gameId = " + gameId +
                ", clientSecret = " + clientSecret +
                ", tapClientId = " + tapClientId +
                ", tapClientToken = " + tapClientToken +
                ", macAddress = " + macAddress +
                ", versionName = " + versionName +
                ", androidId = " + androidId +
                ", systemModel = " + systemModel +
                ", deviceBrand = " + deviceBrand +
                ", systemVersion = " + systemVersion +
                ", OAID = " + OAID +
                ", trackingDeviceId = " + trackingDeviceId +
                " }";
    }
}
