/*
 * Binds the current account. It registers the caller's listener with CallbackManager and posts the
 * current uid and the game's customParams to the bind endpoint. On success it overwrites uid, sign
 * and access token in CurrentUserConfig, then reports the new uid and sign. A transport error, a
 * code other than 1, or a JSON parse error each report through onBindLoginFailed with a message.
 */
package com.dalverex.Jp.utils.helper;

import android.app.Activity;

import com.dalverex.Jp.config.CurrentUserConfig;
import com.dalverex.Jp.listener.CallbackManager;
import com.dalverex.Jp.listener.LoginListener;
import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.net.request.BaseRequest;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定登录：以当前账号和游戏的自定义参数换取绑定后的账号
 */
public class BindLoginHelper {

    public static void bind(Activity activity, String customParams, LoginListener loginListener) {
        // The listener is registered before the request so that the asynchronous callbacks below
        // can reach it.
        CallbackManager.getInstance().setBindLoginListener(loginListener);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", CurrentUserConfig.getInstance().getUid());
        params.put("customParams", customParams);
        RequestHelper.requestBindLogin(params, new BaseRequest.Callback() {
            @Override
            public void onError(Call call, Exception e) {
                CallbackManager.getInstance().onBindLoginFailed("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Any code other than 1 is a refusal; for example, code 2 with a msg reports
                    // that msg. The stored user is left untouched because the method returns
                    // before the setters run.
                    if (json.getInt("code") != 1) {
                        CallbackManager.getInstance().onBindLoginFailed(json.optString("msg", "绑定失败"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    CurrentUserConfig user = CurrentUserConfig.getInstance();
                    // The setters run in order and a missing field throws partway through, so a
                    // reply without accessToken still leaves uid and sign replaced.
                    user.setUid(data.getString("uid"));
                    user.setSign(data.getString("sign"));
                    user.setAccessToken(data.getString("accessToken"));
                    // Reports the values just stored, read back from CurrentUserConfig.
                    CallbackManager.getInstance().onBindLoginSuccess(activity, user.getUid(), user.getSign());
                } catch (JSONException e) {
                    e.printStackTrace();
                    CallbackManager.getInstance().onBindLoginFailed("绑定数据解析失败，请联系客服");
                }
            }
        });
    }
}
