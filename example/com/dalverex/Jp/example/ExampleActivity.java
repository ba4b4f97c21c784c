/*
 * Shows the call order a game follows when it integrates the SDK. The game fills SdkConfig,
 * registers the global logout listener and calls sdkInitialize. Login starts only from the init
 * success callback. Each Activity lifecycle step then goes to one SDKImpl that lives as long as
 * this Activity.
 */
package com.dalverex.Jp.example;

import android.app.Activity;
import android.os.Bundle;

import com.dalverex.Jp.config.SdkConfig;
import com.dalverex.Jp.listener.InitListener;
import com.dalverex.Jp.listener.LoginListener;
import com.dalverex.Jp.utils.SDKImpl;

/**
 * A game's Activity as it calls the SDK: settings first, then sdkInitialize, then login once init
 * succeeds; the lifecycle is forwarded. Every listener prints what it receives.
 */
public class ExampleActivity extends Activity {

    /**
     * One SDKImpl per Activity instance; every call below goes to this object, so a recreated
     * Activity starts with a fresh one.
     */
    private final SDKImpl sdk = new SDKImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkConfig.getInstance().setGameId("1001");
        SdkConfig.getInstance().setClientSecret("example-secret");
        SdkConfig.getInstance().setTapClientId("example-tap-client-id");
        SdkConfig.getInstance().setTapClientToken("example-tap-client-token");
        // Registered before sdkInitialize, so a logout reported at any later point already has a
        // receiver.
        sdk.setGlobalLogoutListener((code, msg) -> System.out.println("[game] logout: " + code + " " + msg));
        sdk.sdkInitialize(this, new InitListener() {
            @Override
            public void onSuccess() {
                System.out.println("[game] init: success");
                // ExampleActivity.this is needed because a plain this here is the anonymous
                // InitListener, not an Activity.
                sdk.login(ExampleActivity.this, new LoginListener() {
                    @Override
                    public void onSuccess(String sdkUid, String token) {
                        System.out.println("[game] login: uid " + sdkUid + ", sign " + token);
                    }

                    @Override
                    public void onFailed(String msg) {
                        System.out.println("[game] login failed: " + msg);
                    }
                });
            }

            @Override
            public void onFailed() {
                System.out.println("[game] init: failed");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy(), the reverse of the other hooks, which call
        // super first.
        sdk.onDestroy(this);
        super.onDestroy();
    }
}
