// Stand-in for the CSJ ad SDK's reward ads (an ad service that can't be had here). A load for a
// code id answers on the main thread; playing an ad reports the reward, then the close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardAd {

    public interface LoadListener {
        void onLoaded(RewardAd ad);

        void onError(int code, String msg);
    }

    public interface PlayListener {
        void onReward();

        void onClose();
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void load(Context context, String codeId, LoadListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(codeId)) {
                listener.onError(-1, "empty code id");
            } else {
                listener.onLoaded(new RewardAd());
            }
        });
    }

    public void show(Activity activity, PlayListener listener) {
        handler.post(() -> {
            listener.onReward();
            listener.onClose();
        });
    }
}
