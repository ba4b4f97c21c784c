/*
 * A single callback with a numeric code and message, registered through setGlobalLogoutListener.
 */
package com.dalverex.Jp.listener;

/**
 * 登出回调
 */
public interface LogoutListener {
    void onLogoutSuccess(int code, String msg);
}
