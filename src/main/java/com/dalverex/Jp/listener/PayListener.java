/*
 * Success carries the order id; failure carries a numeric code and a message.
 */
package com.dalverex.Jp.listener;

/**
 * 支付回调
 */
public interface PayListener {
    void onSuccess(String orderId);

    void onFailed(int code, String msg);
}
