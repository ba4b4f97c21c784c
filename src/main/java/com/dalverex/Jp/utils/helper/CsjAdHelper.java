/*
 * Holds at most one loaded rewarded ad in a lazily created singleton. load requests an ad and
 * keeps it once loading finishes, and isReady reports whether an ad is held. play removes the held
 * ad before showing it, so each loaded ad plays once and a new load is needed afterward.
 */
package com.dalverex.Jp.utils.helper;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.RewardAd;
import com.dalverex.Jp.utils.HiLog;

/**
 * 穿山甲激励广告：加载、播放与释放
 */
public class CsjAdHelper {

    private static final String TAG = "CsjAdHelper";

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile CsjAdHelper instance;

    private RewardAd rewardAd;

    public static CsjAdHelper getInstance() {
        if(instance == null) {
            synchronized (CsjAdHelper.class) {
                if(instance == null) {
                    instance = new CsjAdHelper();
                }
            }
        }
        return instance;
    }

    private CsjAdHelper() {

    }

    public void load(Activity activity, String codeId) {
        RewardAd.load(activity, codeId, new RewardAd.LoadListener() {
            @Override
            public void onLoaded(RewardAd ad) {
                HiLog.it(TAG, "激励广告加载完成: " + codeId);
                // A later successful load replaces any ad that is still held.
                rewardAd = ad;
            }

            @Override
            public void onError(int code, String msg) {
                HiLog.et(TAG, "激励广告加载失败: " + code + ", " + msg);
            }
        });
    }

    public boolean isReady() {
        return rewardAd != null;
    }

    /**
     * 每条广告只播放一次
     */
    public void play(Activity activity, RewardAd.PlayListener listener) {
        // Precondition: isReady() is true, which RewardAdManager checks before calling.
        RewardAd ad = rewardAd;
        // Cleared before show, so isReady turns false at once and a second play cannot reuse this
        // ad.
        rewardAd = null;
        ad.show(activity, listener);
    }

    public void destroy() {
        rewardAd = null;
    }
}
