/*
 * Either the failed Call with its exception, or the raw response body as a string.
 */
package com.dalverex.Jp.listener;

import okhttp3.Call;

/**
 * 网络请求回调，OkhttpUtil 在主线程回调
 */
public interface OkhttpCallback {
    void onError(Call call, Exception e);

    void onResponse(String response);
}
