/*
 * Success carries the SDK uid and a token; failure carries only a message.
 */
package com.dalverex.Jp.listener;

/**
 * 登录（及绑定账号）回调
 */
public interface LoginListener {
    void onSuccess(String sdkUid, String token);

    void onFailed(String msg);
}
