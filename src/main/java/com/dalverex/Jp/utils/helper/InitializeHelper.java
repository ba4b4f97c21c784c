/*
 * Runs SDK initialization. It fills SdkConfig with the app version name, ANDROID_ID, device model,
 * brand and OS release before calling requestInit. A reply with code 1 stores
 * data.taptapLoginSwitch in the LoginMemory preferences and reports success through
 * CallbackManager. A transport error, any other code, or a body that fails to parse reports
 * failure instead.
 */
package com.dalverex.Jp.utils.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.dalverex.Jp.config.SdkConfig;
import com.dalverex.Jp.listener.CallbackManager;
import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.net.request.BaseRequest;
import com.dalverex.Jp.utils.HiLog;
import com.dalverex.Jp.utils.SPHelper;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化：采集设备信息，请求初始化接口，保存 TapTap 登录开关
 */
public class InitializeHelper {

    private static final String TAG = "InitializeHelper";

    private static volatile InitializeHelper instance;

    public static InitializeHelper getInstance() {
        if(instance == null) {
            synchronized (InitializeHelper.class) {
                if(instance == null) {
                    instance = new InitializeHelper();
                }
            }
        }
        return instance;
    }

    private InitializeHelper() {

    }

    public void start(Activity activity) {
        SdkConfig config = SdkConfig.getInstance();
        try {
            // 未设置 versionName、取不到 ANDROID_ID 时保持空字符串，请求参数不能为 null
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            config.setVersionName(versionName == null ? "" : versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, versionName is not set and initialization continues.
            e.printStackTrace();
        }
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        config.setAndroidId(androidId == null ? "" : androidId);
        config.setSystemModel(Build.MODEL);
        config.setDeviceBrand(Build.BRAND);
        config.setSystemVersion(Build.VERSION.RELEASE);
        // When debug logging is on, this logs the whole config, including the ANDROID_ID.
        HiLog.dt(TAG, config.toString());

        RequestHelper.requestInit(new BaseRequest.Callback() {
            @Override
            public void onError(Call call, Exception e) {
                HiLog.et(TAG, "初始化请求失败: " + e.getMessage());
                CallbackManager.getInstance().onInitFailed();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 1) {
                        // Defaults to "0" when absent and is stored as a string, so readers must
                        // pass a String default to SPHelper.get.
                        String taptapLoginSwitch = json.getJSONObject("data").optString("taptapLoginSwitch", "0");
                        // Saved before onInitSuccess so that code reacting to success can already
                        // read it.
                        new SPHelper(activity, "LoginMemory").put("taptapLoginSwitch", taptapLoginSwitch);
                        CallbackManager.getInstance().onInitSuccess();
                        // The return skips the shared failure call below; both the non-1 branch
                        // and a JSONException fall through to that call.
                        return;
                    }
                    HiLog.et(TAG, "初始化失败: " + json.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallbackManager.getInstance().onInitFailed();
            }
        });
    }
}
