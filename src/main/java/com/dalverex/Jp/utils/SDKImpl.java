/*
 * Implements the IDalverexSDK entry points by routing each game call to dialogs, config singletons
 * and helper classes. sdkInitialize must run first: it stores the activity and opens the
 * "LoginMemory" preferences that login reads. openTapShare, openTapReview, enterServer and
 * jumpToTap then use that stored activity, not one passed with the call. Listeners for init,
 * login, logout and pay are registered with CallbackManager. Role data flows into
 * CurrentRoleConfig and GameHelper, and the lifecycle methods check for a review prompt on resume
 * and tear down helpers on destroy.
 */
package com.dalverex.Jp.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalverex.Jp.config.CurrentRoleConfig;
import com.dalverex.Jp.config.CurrentUserConfig;
import com.dalverex.Jp.config.SdkConfig;
import com.dalverex.Jp.listener.CallbackManager;
import com.dalverex.Jp.listener.ExitGameListener;
import com.dalverex.Jp.listener.IDalverexSDK;
import com.dalverex.Jp.listener.InitListener;
import com.dalverex.Jp.listener.LoginListener;
import com.dalverex.Jp.listener.LogoutListener;
import com.dalverex.Jp.listener.PayListener;
import com.dalverex.Jp.listener.RewardAdListener;
import com.dalverex.Jp.ui.dialog.AutoLoginDialog;
import com.dalverex.Jp.ui.dialog.BannedDialog;
import com.dalverex.Jp.ui.dialog.InviteReviewDialog;
import com.dalverex.Jp.ui.dialog.LoginDialog;
import com.dalverex.Jp.ui.dialog.PayDialog;
import com.dalverex.Jp.ui.dialog.TipsDialog;
import com.dalverex.Jp.ui.view.FloatIconView;
import com.dalverex.Jp.utils.helper.BindLoginHelper;
import com.dalverex.Jp.utils.helper.CsjAdHelper;
import com.dalverex.Jp.utils.helper.GameHelper;
import com.dalverex.Jp.utils.helper.InitializeHelper;
import com.dalverex.Jp.utils.helper.RewardAdManager;
import com.dalverex.Jp.utils.helper.ReyunHelper;
import com.dalverex.Jp.utils.helper.ShareHelper;
import com.dalverex.Jp.utils.helper.TapV4Helper;
import com.reyun.tracking.sdk.Tracking;

import java.util.ArrayList;

public class SDKImpl implements IDalverexSDK {
    private static final String TAG = "DalverexSDK";
    /**
     * Holds saved login choices. It stays null until sdkInitialize runs, so calling login earlier
     * throws a NullPointerException.
     */
    private SPHelper spHelper;
    /**
     * The activity given to sdkInitialize, used by the methods that take no activity and by
     * openTapShare in place of its own parameter.
     */
    private Activity mActivity;

    @Override
    public void sdkInitialize(Activity activity, InitListener initListener) {
        HiLog.dt(TAG, "call >>> sdkInitialize [" + Thread.currentThread().getName() + "]");
        mActivity = activity;
        spHelper = new SPHelper(activity, "LoginMemory");

        // 保存初始化回调监听
        CallbackManager.getInstance().setActivity(activity);
        CallbackManager.getInstance().setInitListener(initListener);

        // The activity and init listener are registered before start, so CallbackManager already
        // holds them when InitializeHelper starts.
        InitializeHelper.getInstance().start(activity);
    }

    @Override
    public void login(Activity activity, LoginListener loginListener) {
        HiLog.dt(TAG, "call >>> login [" + Thread.currentThread().getName() + "]");

        CallbackManager.getInstance().setActivity(activity);
        CallbackManager.getInstance().setLoginListener(loginListener);
        // Both configs are reset before any dialog opens, so the new login starts from their reset
        // state.
        CurrentUserConfig.getInstance().reset();
        CurrentRoleConfig.getInstance().reset();

        // The stored type picks the flow. Types 1 and 2 always auto-login, and type 3 auto-logs in
        // only when the saved switch is "1". Any other value, including the default 0 when nothing
        // is stored, shows the normal login dialog. For example, type 3 with the switch saved as
        // "0" or missing falls through to LoginDialog.
        int loginType = (int) spHelper.get("auto_login_type", 0);
        if (loginType == 1 || loginType == 2) {
            HiLog.i("自动登录，loginType = " + loginType);
            new AutoLoginDialog(activity, loginType).show();
        } else if (loginType == 3) {
            String taptapLoginSwitch = (String) spHelper.get("taptapLoginSwitch", "");
            if ("1".equals(taptapLoginSwitch)) {
                HiLog.i("自动登录，loginType = " + loginType);
                new AutoLoginDialog(activity, loginType).show();
            } else {
                HiLog.d("自动登录: tap登录关闭");
                new LoginDialog(activity).show();
            }
        } else {
            HiLog.i("非自动登录");
            new LoginDialog(activity).show();
        }
    }

    @Override
    public void bindLogin(Activity activity, String customParams, LoginListener loginListener) {
        HiLog.dt(TAG, "call >>> bindLogin [" + Thread.currentThread().getName() + "]");
        // Delegates entirely to BindLoginHelper; unlike login, this method does not register the
        // listener with CallbackManager itself.
        BindLoginHelper.bind(activity, customParams, loginListener);
    }

    @Override
    public void setGlobalLogoutListener(LogoutListener logoutListener) {
        HiLog.dt(TAG, "call >>> setLogoutListener [" + Thread.currentThread().getName() + "]");
        // The listener is stored globally and is what logout below reports to.
        CallbackManager.getInstance().setLogoutListener(logoutListener);
    }

    @Override
    public void logout() {
        HiLog.dt(TAG, "call >>> logout [" + Thread.currentThread().getName() + "]");
        // Reports success straight away through CallbackManager with code 1; no request is made
        // here.
        CallbackManager.getInstance().onLogoutSuccess(1, "正常登出账号");
    }

    @Override
    public void exitGame(Activity activity, boolean dealBySdk, ExitGameListener exitGameListener) {
        HiLog.dt(TAG, "call >>> exitGame [" + Thread.currentThread().getName() + "]");
        TipsDialog.Callback tipsDialogCallback = new TipsDialog.Callback() {
            @Override
            public void cancel() {
                exitGameListener.onCancel();
            }

            @Override
            public void submit() {
                exitGameListener.onConfirm();
                // onConfirm runs before finish and System.exit(0), so the game's handler gets to
                // act before the process ends when dealBySdk is true. When it is false, closing
                // the game is left to the listener.
                if (dealBySdk) {
                    activity.finish();
                    System.exit(0);
                }
            }
        };

        TipsDialog dialog = new TipsDialog(activity, tipsDialogCallback);
        dialog.setMessage("退出游戏", "确定退出游戏吗？");
        dialog.show();
    }

    @Override
    public void openTapShare(Activity activity, String title, String description, String link, String imageUris, ArrayList<Uri> localImageUris, String channel, TapV4Helper.ShareCallback callback) {
        HiLog.dt(TAG, "call >>> openTapShare [" + Thread.currentThread().getName() + "]");
        // Passes the activity stored at sdkInitialize, not the activity parameter.
        TapV4Helper.getInstance().openShare(mActivity, title, description, link, imageUris, localImageUris, channel, callback);
    }

    @Override
    public void openRewardAd(Activity activity, RewardAdListener rewardAdListener) {
        HiLog.dt(TAG, "call >>> openRewardAd [" + Thread.currentThread().getName() + "]");
        RewardAdManager.getInstance().showRewardAd(activity, rewardAdListener);
    }

    @Override
    public void openTapReview(String packageName) {
        HiLog.dt(TAG, "call >>> openTapReview [" + Thread.currentThread().getName() + "]");
        TapV4Helper.getInstance().openReview(mActivity, packageName);
    }

    @Override
    public void pay(Activity activity, String productId, String productName, String fee, PayListener payListener) {
        HiLog.dt(TAG, "call >>> pay [" + Thread.currentThread().getName() + "]");
        // The listener is stored before the dialog opens, so CallbackManager already holds it
        // while PayDialog is showing.
        CallbackManager.getInstance().setPayListener(payListener);
        new PayDialog(activity, productId, productName, fee).show();
    }

    @Override
    public void updateRole(String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel) {
        HiLog.dt(TAG, "call >>> updateRole [" + Thread.currentThread().getName() + "]");
        // Sets the same role fields as enterServer, but without capturing the tracking device id
        // or preparing a reward ad.
        CurrentRoleConfig.getInstance().setServerId(serverId);
        CurrentRoleConfig.getInstance().setServerName(serverName);
        CurrentRoleConfig.getInstance().setRoleId(roleId);
        CurrentRoleConfig.getInstance().setRoleName(roleName);
        CurrentRoleConfig.getInstance().setLevel(roleLevel);
        CurrentRoleConfig.getInstance().setVip(vipLevel);
        GameHelper.getInstance().updateRoleInfo(serverId, serverName, roleId, roleName, roleLevel, vipLevel);
    }

    @Override
    public void enterServer(String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel) {
        HiLog.dt(TAG, "call >>> enterServer [" + Thread.currentThread().getName() + "]");
        // Only a non-empty device id is stored, so an id saved earlier is kept when the tracking
        // library returns "".
        if (!Tracking.getDeviceId().equals("")) {
            SdkConfig.getInstance().setTrackingDeviceId(Tracking.getDeviceId());
        }
        CurrentRoleConfig.getInstance().setServerId(serverId);
        CurrentRoleConfig.getInstance().setServerName(serverName);
        CurrentRoleConfig.getInstance().setRoleId(roleId);
        CurrentRoleConfig.getInstance().setRoleName(roleName);
        CurrentRoleConfig.getInstance().setLevel(roleLevel);
        CurrentRoleConfig.getInstance().setVip(vipLevel);
        // GameHelper receives the stored activity because enterServer has no activity parameter.
        GameHelper.getInstance().enterServer(mActivity, serverId, serverName, roleId, roleName, roleLevel, vipLevel);
        // 准备激励广告
        RewardAdManager.getInstance().prepare(mActivity);
    }

    @Override
    @Deprecated
    public void selectRole(String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel) {
        HiLog.dt(TAG, "call >>> selectRole [" + Thread.currentThread().getName() + "]");
        // Behaves exactly like enterServer.
        enterServer(serverId, serverName, roleId, roleName, roleLevel, vipLevel);
    }

    @Override
    public int shareImagesNatively(Activity activity, ArrayList<Uri> imageUris, int type) {
        HiLog.dt(TAG, "call >>> shareImagesNatively, " + "type = " + type);
        // Returns ShareHelper's result unchanged; the meanings of type and of the returned code
        // are defined there.
        return ShareHelper.getInstance().shareImagesNatively(activity, imageUris, type);
    }

    @Override
    public int shareTextNatively(Activity activity, String text, int type) {
        HiLog.dt(TAG, "call >>> shareTextNatively, " + "text = " + text + ", type = " + type);
        return ShareHelper.getInstance().shareTextNatively(activity, text, type);
    }

    @Override
    @Deprecated
    public void jumpToTap(String url) {
        HiLog.dt(TAG, "call >>> jumpToTap [" + Thread.currentThread().getName() + "]");
        // If no app handles the URL, startActivity throws. The exception is caught here and turned
        // into a toast asking the player to check that the app is installed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(mActivity, "请检查是否安装TapTap应用");
        }
    }


    @Override
    public boolean isRootAvailable(Activity activity, boolean showDialog) {
        HiLog.dt(TAG, "call >>> isRootAvailable, showBanned = " + showDialog);
        // The check result is returned whether or not a dialog is shown. The banned dialog appears
        // only when root is detected and showDialog is true.
        boolean isRoot = DevUtil.isRootAvailable(activity);
        if (isRoot && showDialog) {
            new BannedDialog(activity, "检测到您的设备已开启 ROOT，游玩存在安全风险，请关闭 ROOT 权限后继续进行游戏。").show();
        }
        return isRoot;
    }

    @Override
    public void onPause(Activity activity) {
        // onPause, onStop and onStart only log and have no other effect.
        HiLog.dt(TAG, "call >>> onPause");
    }

    @Override
    public void onResume(Activity activity) {
        HiLog.dt(TAG, "call >>> onResume");
        // 检测展示邀评弹窗
        InviteReviewDialog.getInstance(activity).onResume();
    }

    @Override
    public void onStop(Activity activity) {
        HiLog.dt(TAG, "call >>> onStop");
    }

    @Override
    public void onStart(Activity activity) {
        HiLog.dt(TAG, "call >>> onStart");
    }

    @Override
    public void onDestroy(Activity activity) {
        HiLog.dt(TAG, "call >>> onDestroy");
        // Tears down game state, the floating icon for this activity, the ad helper and the
        // tracking SDK, in that order.
        GameHelper.getInstance().reset();
        FloatIconView.getInstance(activity).destroy();
        CsjAdHelper.getInstance().destroy();
        ReyunHelper.exitSdk();
    }

}
