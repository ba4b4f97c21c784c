/*
 * Thin wrappers over android.util.Log that check SdkConfig's debug flag on every call, so changing
 * the flag takes effect immediately. The plain methods log under the fixed TAG, and the t-suffixed
 * methods take a tag from the caller.
 */
package com.dalverex.Jp.utils;

import android.util.Log;

import com.dalverex.Jp.config.SdkConfig;

/**
 * SDK 日志。不带 TAG 的方法使用统一的 SDK 标签；SdkConfig.setDebug(false) 后不再输出。
 */
public class HiLog {

    private static final String TAG = "DalverexSDK";

    private static boolean on() {
        return SdkConfig.getInstance().isDebug();
    }

    /**
     * Callers still build the message string when logging is off, because concatenation happens
     * before the call.
     */
    public static void d(String msg) {
        if (on()) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (on()) Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if (on()) Log.e(TAG, msg);
    }

    // 网络请求日志
    public static void du(String msg) {
        if (on()) Log.d(TAG, msg);
    }

    public static void dt(String tag, String msg) {
        if (on()) Log.d(tag, msg);
    }

    public static void it(String tag, String msg) {
        if (on()) Log.i(tag, msg);
    }

    public static void et(String tag, String msg) {
        if (on()) Log.e(tag, msg);
    }

    public static void wt(String tag, String msg) {
        if (on()) Log.w(tag, msg);
    }
}
