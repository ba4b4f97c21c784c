/*
 * Fetches, for one account id, the server-opening notice settings from the backend and tells the
 * caller whether the notice should be shown now. checkOpenServerDialog sends the uid through
 * RequestHelper. On a code 1 reply it stores the open time (in milliseconds), the content and the
 * url in this singleton before it reports, so callers read them back through the getters. The
 * fields keep the values from the last code 1 reply and are written inside the response callback.
 */
package com.dalverex.Jp.config;

import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.net.request.BaseRequest;
import com.dalverex.Jp.utils.HiLog;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenServerConfig {

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile OpenServerConfig instance;

    /**
     * Epoch milliseconds from the last code 1 reply; 0 until one arrives.
     */
    private long openServerTime = 0L;

    private String content = "";

    private String url = "";

    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both saw null from building two instances.
     */
    public static OpenServerConfig getInstance() {
        if(instance == null) {
            synchronized (OpenServerConfig.class) {
                if(instance == null) {
                    instance = new OpenServerConfig();
                }
            }
        }
        return instance;
    }

    private OpenServerConfig() {

    }

    public interface ReqOpenServerConfigCallback {
        void onSuccess(boolean showOpenServer);
        void onError(String msg);
    }
    public void checkOpenServerDialog(String sdkUid, ReqOpenServerConfigCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", sdkUid);
        RequestHelper.requestOpenServerConfig(params, new BaseRequest.Callback() {
            @Override
            public void onError(Call call, Exception e) {
                callback.onError("服务配置请求失败，请检查网络");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseJo = new JSONObject(response);
                    // A missing "code" throws JSONException, which the catch turns into the
                    // parse-failure message.
                    int code = responseJo.getInt("code");
                    //存在开服配置，并且当前服务器比开服时间早，弹出提示框
                    if(1 == code) {
                        HiLog.d("存在开服提示弹窗配置，当前账号需要判断是否开启");
                        JSONObject data = responseJo.getJSONObject("data");
                        // openTime arrives in seconds, so 1600 becomes 1,600,000 ms; the fields
                        // are cached before the time test, so a past open time is stored too.
                        openServerTime = data.getLong("openTime") * 1000L;
                        content = data.getString("content");
                        url = data.getString("url");
                        long now = System.currentTimeMillis();
                        // True only while the clock is strictly before the open time; equal times
                        // give false.
                        callback.onSuccess(now < openServerTime);
                    }else if(1001 == code){
                        // Treated as success with false, and the cached fields keep their old
                        // values.
                        callback.onSuccess(false);
                    }else {
                        // Any other code reports the server's msg; if "msg" is absent, the catch
                        // reports the parse message instead.
                        String msg = responseJo.getString("msg");
                        callback.onError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError("服务配置解析失败，请联系客服");
                }
            }
        });
    }
    public long getOpenServerTime() {
        return openServerTime;
    }

    public void setOpenServerTime(long openServerTime) {
        this.openServerTime = openServerTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
