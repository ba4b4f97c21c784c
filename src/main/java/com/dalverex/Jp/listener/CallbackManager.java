/*
 * Turns SDK events (init, login, account binding, payment and logout) into calls on the listeners
 * the game registered, and adds the side effects each event needs. setActivity must come before
 * any login or logout event, because those paths use the stored activity and the SPHelper it
 * creates; the init, bind and pay paths do not touch them. Login success can first ask
 * OpenServerConfig whether a server-opening notice applies, and then either shows OpenServerDialog
 * or finishes the login. Logout and login failure reset the saved auto_login_type, and logout also
 * clears game, role and user state.
 */
package com.dalverex.Jp.listener;

import android.app.Activity;

import com.dalverex.Jp.config.CurrentRoleConfig;
import com.dalverex.Jp.config.CurrentUserConfig;
import com.dalverex.Jp.config.OpenServerConfig;
import com.dalverex.Jp.ui.dialog.OpenServerDialog;
import com.dalverex.Jp.ui.view.FloatIconView;
import com.dalverex.Jp.utils.HiLog;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.SPHelper;
import com.dalverex.Jp.utils.ToastUtil;
import com.dalverex.Jp.utils.helper.GameHelper;
import com.taptap.sdk.login.TapTapLogin;

public class CallbackManager {

    private static final String TAG = "CallbackManager";

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile CallbackManager instance;

    /**
     * Set by setActivity; used for the UI thread, toasts, the float icon and the dialog.
     */
    private Activity mActivity;

    /**
     * Built on the "LoginMemory" store by setActivity; it holds auto_login_type, last_login_type
     * and tap_sdk_auto_login.
     */
    private SPHelper spHelper;

    //初始化回调
    private InitListener initListener;

    //登陆回调
    private LoginListener loginListener;

    //支付回调
    private PayListener payListener;

    //绑定账号回调
    private LoginListener bindLoginListener;

    //游戏登出回调
    private LogoutListener logoutListener;

    // 开服提示弹窗
    private OpenServerDialog openServerDialog;

    private CallbackManager() {

    }

    /**
     * The second null check inside the lock stops two racing threads from each building an
     * instance.
     */
    public static CallbackManager getInstance() {
        if(instance == null) {
            synchronized (CallbackManager.class) {
                if(instance == null) {
                    instance = new CallbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces both the activity and the helper, so later events use the newest
     * activity.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
        this.spHelper = new SPHelper(activity, "LoginMemory");
    }

    /**
     * Each slot holds one listener; setting it again replaces it, and with null that event's
     * listener call is skipped.
     */
    public void setInitListener(InitListener listener) {
        this.initListener = listener;
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    public void setBindLoginListener(LoginListener listener) {
        this.bindLoginListener = listener;
    }

    public void setPayListener(PayListener listener) {
        this.payListener = listener;
    }

    public void setLogoutListener(LogoutListener listener) {
        this.logoutListener = listener;
    }

    /**
     * Nothing is logged or called when no init listener is registered.
     */
    public void onInitSuccess() {
        if(initListener != null) {
            HiLog.it(TAG, "onInitSuccess");
            initListener.onSuccess();
        }
    }

    public void onInitFailed() {
        if(initListener != null) {
            HiLog.it(TAG, "onInitFailed");
            initListener.onFailed();
        }
    }

    /**
     * 登陆成功回调，
     *
     * @param sdkUid   账号ID
     * @param token    验证token
     * @param needCheck    是否需要开服提示弹窗
     */
    public void onLoginSuccess(final String sdkUid, final String token, boolean needCheck) {
        //开启开服提示弹窗
        if(needCheck) {
            // When the dialog is shown, this method never calls doAfterLoginSuccess. The login
            // listener's onSuccess is reached from here only when no dialog is needed.
            OpenServerConfig.getInstance().checkOpenServerDialog(sdkUid, new OpenServerConfig.ReqOpenServerConfigCallback() {
                @Override
                public void onSuccess(boolean showOpenServer) {
                    // Both branches touch views (the dialog, float icon and toasts), so they run
                    // on the activity's UI thread whichever thread delivered the reply.
                    mActivity.runOnUiThread(() -> {
                        if(showOpenServer) {
                            HiLog.dt(TAG, "开启开服提示弹窗");
                            // Reads the values that checkOpenServerDialog cached just before it
                            // called onSuccess.
                            new OpenServerDialog(mActivity, OpenServerConfig.getInstance().getOpenServerTime(), OpenServerConfig.getInstance().getContent(), OpenServerConfig.getInstance().getUrl()).show();
                        } else {
                            doAfterLoginSuccess(sdkUid, token);
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    // A config error is passed on to the game as a failed login.
                    ToastUtil.show(mActivity, msg);
                    // This also sets auto_login_type back to 0.
                    onLoginFailed(msg);
                }
            });
        }else {
            // With needCheck false, the login finishes at once on the caller's thread.
            doAfterLoginSuccess(sdkUid, token);
        }
    }

    /**
     * The early return means that, with no login listener, none of the side effects (float icon,
     * toast, game time, saved login type) happen.
     */
    private void doAfterLoginSuccess(String sdkUid, final String token) {
        if(loginListener == null) {
            return;
        }
        HiLog.it(TAG, "onLoginSuccess");
        // The game is told first; the float icon, toast and saved login type follow.
        loginListener.onSuccess(sdkUid, token);
        //显示浮点
        FloatIconView.getInstance(mActivity).show();
        //Toast提示登陆成功
        ToastUtil.show(mActivity, ResUtil.getString(mActivity, "hg_tip_login_success"));
        //更新游戏时间
        GameHelper.getInstance().updateGameTime(mActivity);
        // 保存本次登录时的账号平台
        spHelper.put("auto_login_type", CurrentUserConfig.getInstance().getLoginType());
        //记住上次登陆成功的账号类型
        spHelper.put("last_login_type", CurrentUserConfig.getInstance().getLoginType());
        HiLog.dt(TAG, "sdk login finish! sdkUid = " + sdkUid);
    }

    /**
     * 用户绑定账号成功回调
     * @param newToken      新账号token
     */
    public void onBindLoginSuccess(Activity activity, String uid, String newToken) {
        // Without a bind listener, the game-time update and the toast are skipped as well.
        if(bindLoginListener != null) {
            HiLog.it(TAG, "onBindLoginSuccess: sdkUid = " + uid);
            //更新游戏时间
            GameHelper.getInstance().updateGameTime(activity);
            //Toast提示登陆成功
            ToastUtil.show(activity, ResUtil.getString(activity, "hg_tip_login_success"));
            bindLoginListener.onSuccess(uid, newToken);
        }
    }

    /**
     * 登陆失败回调
     *
     * @param msg 错误信息
     */
    public void onLoginFailed(String msg) {
        // Unlike onLoginSuccess, the auto_login_type reset below runs even when no listener is
        // set.
        if(loginListener != null) {
            HiLog.it(TAG, "onLoginFailed: err = " + msg);
            loginListener.onFailed(msg);
        }
        //登陆失败，重置自动登陆状态
        spHelper.put("auto_login_type", 0);
    }

    /**
     * 用户绑定账号失败回调
     * @param msg 错误信息
     */
    public void onBindLoginFailed(String msg) {
        if(bindLoginListener != null) {
            HiLog.it(TAG, "onBindLoginFailed: err = " + msg);
            bindLoginListener.onFailed(msg);
        }
    }

    /**
     * 支付成功回调
     *
     * @param orderId 支付结果
     */
    public void onPaySuccess(String orderId) {
        // Skipped quietly when no pay listener is registered.
        if(payListener != null) {
            HiLog.it(TAG, "onPaySuccess: result = " + orderId);
            payListener.onSuccess(orderId);
        }
    }

    /**
     * 支付失败回调
     *
     * @param msg 错误信息
     */
    public void onPayFailed(int code, String msg) {
        if(payListener != null) {
            HiLog.it(TAG, "onPayFailed: code = " + code + ", msg = " + msg);
            payListener.onFailed(code, msg);
        }
    }

    /**
     * 注销回调
     *
     * @param msg 事件信息
     */
    public void onLogoutSuccess(int code, String msg) {
        //隐藏浮点
        FloatIconView.getInstance(mActivity).hide();

        //退出登陆，重置自动登陆状态
        spHelper.put("auto_login_type", 0);
        //TapTap注销
        try {
            // When the login type is 3, this calls TapTapLogin.logout and clears
            // tap_sdk_auto_login; any exception is printed and the rest of logout still runs.
            if(CurrentUserConfig.getInstance().getLoginType() == 3){
                HiLog.it(TAG,"TapTap账号登出");
                TapTapLogin.logout();
                spHelper.put("tap_sdk_auto_login",false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        //重置游戏、角色信息、用户信息
        GameHelper.getInstance().reset();
        // The login type check above runs before these resets, so it sees the type of the account
        // that is logging out.
        CurrentRoleConfig.getInstance().reset();
        CurrentUserConfig.getInstance().reset();
        // The game is told last, after all state has been cleared; the cleanup runs even with no
        // logout listener.
        if(logoutListener != null) {
            HiLog.it(TAG, "onLogoutSuccess: code = " + code + ", event = " + msg);
            logoutListener.onLogoutSuccess(code, msg);
        }
    }
}
