/*
 * Forwards login, share and review requests to the TapTap SDK and logs each one. openShare adapts
 * TapTap's share callback to ShareCallback, mapping onFail to onFailed with the same message, so
 * callers depend only on that interface.
 */
package com.dalverex.Jp.utils.helper;

import android.app.Activity;
import android.net.Uri;

import com.dalverex.Jp.utils.HiLog;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.review.TapTapReview;
import com.taptap.sdk.share.TapTapShare;

import java.util.ArrayList;

/**
 * TapTap 登录、分享与评价
 */
public class TapV4Helper {

    private static final String TAG = "TapV4Helper";

    private static volatile TapV4Helper instance;

    /**
     * Relayed unchanged and on the same thread that TapTapShare calls back on.
     */
    public interface ShareCallback {
        void onSuccess();

        void onFailed(String msg);
    }

    public static TapV4Helper getInstance() {
        if(instance == null) {
            synchronized (TapV4Helper.class) {
                if(instance == null) {
                    instance = new TapV4Helper();
                }
            }
        }
        return instance;
    }

    private TapV4Helper() {

    }

    public void login(Activity activity, TapTapLogin.Callback callback) {
        HiLog.it(TAG, "TapTap登录");
        TapTapLogin.login(activity, callback);
    }

    /**
     * imageUris is passed through as a single String, separate from the list of local image Uris.
     */
    public void openShare(Activity activity, String title, String description, String link, String imageUris, ArrayList<Uri> localImageUris, String channel, ShareCallback callback) {
        HiLog.it(TAG, "TapTap分享: " + title);
        TapTapShare.share(activity, title, description, link, imageUris, localImageUris, channel, new TapTapShare.Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFail(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    public void openReview(Activity activity, String appId) {
        HiLog.it(TAG, "TapTap评价: " + appId);
        TapTapReview.open(activity, appId);
    }
}
