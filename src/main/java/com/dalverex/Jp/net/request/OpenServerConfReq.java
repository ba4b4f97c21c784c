/*
 * Fetches the open-server configuration for the current game. Its URL is
 * HttpConfig.GetOpenServerConfig with SdkConfig's game id appended, and requestWithHead is
 * replaced so the shared parameters and caller headers go out through OkhttpUtil.getWithHeader
 * instead of a POST.
 */
package com.dalverex.Jp.net.request;

import com.dalverex.Jp.config.HttpConfig;
import com.dalverex.Jp.config.SdkConfig;
import com.dalverex.Jp.listener.OkhttpCallback;
import com.dalverex.Jp.utils.OkhttpUtil;

import java.util.Map;

import okhttp3.Call;

public class OpenServerConfReq extends BaseRequest {

    @Override
    public String getHttpUrl() {
        return HttpConfig.GetOpenServerConfig + SdkConfig.getInstance().getGameId();
    }

    @Override
    public void requestWithHead(Map<String, String> header, final Callback callback) {
        // request is not overridden, so calling it would still POST.
        OkhttpUtil.getWithHeader(getHttpUrl(), header, params, new OkhttpCallback() {
            @Override
            public void onError(Call call, Exception e) {
                callback.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
            }
        });
    }

}
