/*
 * Connects the server's ad configuration to CsjAdHelper. prepare fetches the ad unit id, keeps it
 * in codeId, and starts the first load. showRewardAd refuses with a message when no ad is held;
 * otherwise it plays the ad, forwards the reward to the listener, and starts loading the next ad
 * when the player closes it. Each reload reuses the unit id from the last config reply that had
 * code 1.
 */
package com.dalverex.Jp.utils.helper;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.RewardAd;
import com.dalverex.Jp.listener.OkhttpCallback;
import com.dalverex.Jp.listener.RewardAdListener;
import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.utils.HiLog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励广告：进服后按服务器配置的广告位预加载，播放获得奖励后回调并加载下一条
 */
public class RewardAdManager {

    private static final String TAG = "RewardAdManager";

    private static volatile RewardAdManager instance;

    /**
     * Stays empty until a config reply with code 1 arrives.
     */
    private String codeId = "";

    public static RewardAdManager getInstance() {
        if(instance == null) {
            synchronized (RewardAdManager.class) {
                if(instance == null) {
                    instance = new RewardAdManager();
                }
            }
        }
        return instance;
    }

    private RewardAdManager() {

    }

    public void prepare(Activity activity) {
        RequestHelper.requestRewardAdConfig(new OkhttpCallback() {
            @Override
            public void onError(Call call, Exception e) {
                HiLog.et(TAG, "广告配置请求失败: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 1) {
                        // getString throws when data.codeId is missing, so such a reply is only
                        // printed and no load starts.
                        codeId = json.getJSONObject("data").getString("codeId");
                        CsjAdHelper.getInstance().load(activity, codeId);
                    } else {
                        HiLog.it(TAG, "无广告配置: " + json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showRewardAd(Activity activity, RewardAdListener listener) {
        // Fails at once through the caller's listener instead of waiting for a load that may be in
        // progress.
        if (!CsjAdHelper.getInstance().isReady()) {
            listener.onFailed("广告尚未准备好，请稍后再试");
            return;
        }
        CsjAdHelper.getInstance().play(activity, new RewardAd.PlayListener() {
            @Override
            public void onReward() {
                // Success is tied to the reward event only, so closing the ad calls nothing on the
                // listener.
                listener.onSuccess();
            }

            @Override
            public void onClose() {
                // Reloads on close instead of after the reward, so a new ad is requested even when
                // no reward was earned.
                CsjAdHelper.getInstance().load(activity, codeId);
            }
        });
    }
}
