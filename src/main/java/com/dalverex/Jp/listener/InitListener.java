/*
 * Init outcome with no payload either way; ExampleActivity starts login only from onSuccess.
 */
package com.dalverex.Jp.listener;

/**
 * 初始化回调
 */
public interface InitListener {
    void onSuccess();

    void onFailed();
}
