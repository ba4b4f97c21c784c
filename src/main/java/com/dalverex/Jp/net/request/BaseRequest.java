/*
 * Holds one request's form parameters and sends them through OkhttpUtil. The constructor seeds the
 * map with game and device values from SdkConfig, and extraParams overlays the caller's values.
 * request or requestWithHead then posts the map to the URL from getHttpUrl, which subclasses
 * override, and relays both outcomes to the caller's Callback.
 */
package com.dalverex.Jp.net.request;

import com.dalverex.Jp.config.SdkConfig;
import com.dalverex.Jp.listener.OkhttpCallback;
import com.dalverex.Jp.utils.OkhttpUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class BaseRequest {
  /**
   * Public and mutable, so callers and subclasses may change it until a send method reads it; each
   * instance has its own map.
   */
  public Map<String, String> params = new HashMap<>();

  public BaseRequest() {

    params.put("gameId", SdkConfig.getInstance().getGameId());
    params.put("gameKey", SdkConfig.getInstance().getClientSecret());
    params.put("gameVersion", SdkConfig.getInstance().getVersionName());
    params.put("sdkVersion", SdkConfig.SDK_VERSION);
    params.put("ssaid", SdkConfig.getInstance().getAndroidId());
    params.put("oaid", SdkConfig.getInstance().getOAID());
    params.put("deviceName", SdkConfig.getInstance().getSystemModel());
    params.put("DeviceBrand", SdkConfig.getInstance().getDeviceBrand());
    params.put("SystemVersion", SdkConfig.getInstance().getSystemVersion());
    params.put("clientType", "");
  }

  public String getHttpUrl() {
    return "";
  }

  public void extraParams(Map<String, String> params) {
    this.params.putAll(params);
  }

  public void request(final Callback callback) {
    OkhttpUtil.post(getHttpUrl(), params, new OkhttpCallback() {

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

  /**
   * Same relay as request but through OkhttpUtil.postWithHead; subclasses such as
   * OpenServerConfReq override it to change the HTTP method.
   */
  public void requestWithHead(Map<String, String> header, final Callback callback) {
    OkhttpUtil.postWithHead(getHttpUrl(), header, params, new OkhttpCallback() {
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

  public interface Callback {

    void onError(Call call, Exception e);

    void onResponse(String response);
  }
}
