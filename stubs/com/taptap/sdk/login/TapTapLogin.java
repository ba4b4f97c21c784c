// Stand-in for the TapTap SDK's sign-in (TapTap's service can't be reached here). Sign-in answers
// at once, on the calling thread, with an open id made once for this device and a new token.
package com.taptap.sdk.login;

import android.app.Activity;

import java.util.UUID;

public class TapTapLogin {

    public interface Callback {
        void onSuccess(String openId, String accessToken);

        void onFail(String msg);
    }

    private static final String OPEN_ID = "tap-" + UUID.randomUUID();

    private static String accessToken;

    public static void login(Activity activity, Callback callback) {
        accessToken = UUID.randomUUID().toString();
        callback.onSuccess(OPEN_ID, accessToken);
    }

    public static void logout() {
        accessToken = null;
    }
}
