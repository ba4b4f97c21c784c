/*
 * Declares the whole SDK surface a game calls: initialization and the account flow, exit, sharing,
 * rewarded ads, payment, role reporting and Activity lifecycle forwarding. Results that arrive
 * later come back through the listener interfaces in this package, and openTapShare reuses
 * TapV4Helper.ShareCallback. ExampleActivity shows the expected order: initialize, then log in
 * from the init success callback.
 */
package com.dalverex.Jp.listener;

import android.app.Activity;
import android.net.Uri;

import com.dalverex.Jp.utils.helper.TapV4Helper;

import java.util.ArrayList;

/**
 * SDK 对外接口，由 SDKImpl 实现
 */
public interface IDalverexSDK {

    void sdkInitialize(Activity activity, InitListener initListener);

    void login(Activity activity, LoginListener loginListener);

    void bindLogin(Activity activity, String customParams, LoginListener loginListener);

    void setGlobalLogoutListener(LogoutListener logoutListener);

    void logout();

    void exitGame(Activity activity, boolean dealBySdk, ExitGameListener exitGameListener);

    void openTapShare(Activity activity, String title, String description, String link, String imageUris, ArrayList<Uri> localImageUris, String channel, TapV4Helper.ShareCallback callback);

    void openRewardAd(Activity activity, RewardAdListener rewardAdListener);

    void openTapReview(String packageName);

    void pay(Activity activity, String productId, String productName, String fee, PayListener payListener);

    void updateRole(String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel);

    /**
     * Takes the same six role fields as updateRole and the deprecated selectRole.
     */
    void enterServer(String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel);

    @Deprecated
    void selectRole(String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel);

    int shareImagesNatively(Activity activity, ArrayList<Uri> imageUris, int type);

    int shareTextNatively(Activity activity, String text, int type);

    @Deprecated
    void jumpToTap(String url);

    boolean isRootAvailable(Activity activity, boolean showDialog);

    /**
     * Meant to be called from the matching Activity lifecycle callbacks, as ExampleActivity does
     * for each of the five.
     */
    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onStart(Activity activity);

    void onDestroy(Activity activity);
}
