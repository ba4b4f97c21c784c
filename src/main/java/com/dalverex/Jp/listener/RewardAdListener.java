/*
 * Success has no payload; failure carries only a message string.
 */
package com.dalverex.Jp.listener;

/**
 * 激励广告回调
 */
public interface RewardAdListener {
    void onSuccess();

    void onFailed(String msg);
}
