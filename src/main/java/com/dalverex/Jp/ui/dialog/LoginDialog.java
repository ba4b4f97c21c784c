/*
 * Builds the interactive login form and turns each button into a server request, with every reply
 * funnelled through the shared AccountCallback. Input is checked on the device first: the phone
 * number, then the code or password, and a blank field shows a toast and stops the request. A
 * successful reply fills CurrentUserConfig and stores the access token under LoginMemory for later
 * auto-login. AutoLoginDialog also uses the static tapLogin and AccountCallback, so changes here
 * affect both flows.
 */
package com.dalverex.Jp.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverex.Jp.config.CurrentUserConfig;
import com.dalverex.Jp.listener.CallbackManager;
import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.net.request.BaseRequest;
import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.HiLog;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.SPHelper;
import com.dalverex.Jp.utils.ToastUtil;
import com.dalverex.Jp.utils.helper.TapV4Helper;
import com.taptap.sdk.login.TapTapLogin;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录弹窗：手机验证码（1）、手机密码（2）、TapTap（3，仅在 taptapLoginSwitch 为 "1" 时显示）。
 * 失败时提示，弹窗保留以便重试。
 */
public class LoginDialog extends BaseDialog {

    private static final String TAG = "LoginDialog";

    /**
     * These fields are null until createDialogView runs on first show; only click handlers and
     * helpers invoked from them read them.
     */
    private EditText etPhone;

    private EditText etCode;

    private EditText etPassword;

    public LoginDialog(Activity activity) {
        super(activity);
        setCancelable(false);
    }

    @Override
    public View createDialogView() {
        LinearLayout contentView = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "hg_dialog_login"), contentView);
        etPhone = contentView.findViewById(ResUtil.getId(getActivity(), "id", "et_phone"));
        etCode = contentView.findViewById(ResUtil.getId(getActivity(), "id", "et_code"));
        etPassword = contentView.findViewById(ResUtil.getId(getActivity(), "id", "et_password"));
        TextView tvGetCode = contentView.findViewById(ResUtil.getId(getActivity(), "id", "tv_get_code"));
        TextView tvCodeLogin = contentView.findViewById(ResUtil.getId(getActivity(), "id", "tv_code_login"));
        TextView tvPwdLogin = contentView.findViewById(ResUtil.getId(getActivity(), "id", "tv_pwd_login"));
        TextView tvTapLogin = contentView.findViewById(ResUtil.getId(getActivity(), "id", "tv_tap_login"));
        AnimationUtil.click(0.5f, tvGetCode, tvCodeLogin, tvPwdLogin, tvTapLogin);

        // The TapTap button is hidden unless the stored switch is exactly "1"; a missing key reads
        // as empty and also hides it.
        String taptapLoginSwitch = (String) new SPHelper(getActivity(), "LoginMemory").get("taptapLoginSwitch", "");
        if (!"1".equals(taptapLoginSwitch)) {
            tvTapLogin.setVisibility(View.GONE);
        }

        // Requesting a code only toasts whatever msg the server sends back, success or not; no
        // dialog state changes here.
        tvGetCode.setOnClickListener(v -> {
            HashMap<String, String> params = phoneParams();
            if (params == null) {
                return;
            }
            RequestHelper.requestPhoneCode(params, new BaseRequest.Callback() {
                @Override
                public void onError(Call call, Exception e) {
                    ToastUtil.show(getActivity(), "网络异常，请稍后重试");
                }

                @Override
                public void onResponse(String response) {
                    // A body that is not JSON or has no msg field throws JSONException and falls
                    // back to the fixed toast.
                    try {
                        ToastUtil.show(getActivity(), new JSONObject(response).getString("msg"));
                    } catch (JSONException e) {
                        ToastUtil.show(getActivity(), "验证码发送失败，请联系客服");
                    }
                }
            });
        });
        tvCodeLogin.setOnClickListener(v -> {
            HashMap<String, String> params = phoneParams();
            // The phone check runs first and short-circuits, so an empty phone shows only the
            // phone toast and the code is not checked.
            if (params == null || isEmpty(etCode, "请输入验证码")) {
                return;
            }
            params.put("code", etCode.getText().toString().trim());
            // The number given to AccountCallback is what gets stored as the login type on
            // success: 1 here, 2 for password, 3 for TapTap.
            RequestHelper.requestPhoneLogin(params, new AccountCallback(this, 1));
        });
        tvPwdLogin.setOnClickListener(v -> {
            HashMap<String, String> params = phoneParams();
            if (params == null || isEmpty(etPassword, "请输入密码")) {
                return;
            }
            // Unlike the phone and code, the password is sent untrimmed, so spaces stay part of
            // it; a password of only spaces is still rejected, because isEmpty trims before it
            // checks.
            params.put("password", etPassword.getText().toString());
            RequestHelper.requestPwdLogin(params, new AccountCallback(this, 2));
        });
        tvTapLogin.setOnClickListener(v -> tapLogin(this));
        return contentView;
    }

    /**
     * Returns true and shows the tip when the trimmed text is empty, so input of only spaces
     * counts as empty; the field's text is left unchanged.
     */
    private boolean isEmpty(EditText editText, String tip) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.show(getActivity(), tip);
            return true;
        }
        return false;
    }

    /**
     * Returns null after a toast when the phone is blank, otherwise a new map holding the trimmed
     * phone, which callers then extend with code or password.
     */
    private HashMap<String, String> phoneParams() {
        if (isEmpty(etPhone, "请输入手机号")) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString().trim());
        return params;
    }

    /**
     * TapTap 授权后用 openId 与 tapToken 登录（登录类型 3）
     */
    static void tapLogin(BaseDialog dialog) {
        // Accepts any BaseDialog, so the same TapTap flow serves a LoginDialog or an
        // AutoLoginDialog, and the callback's instanceof check picks the failure handling.
        TapV4Helper.getInstance().login(dialog.getActivity(), new TapTapLogin.Callback() {
            @Override
            public void onSuccess(String openId, String tapToken) {
                // Only openId and tapToken go to the server on this path; no phone field is sent.
                HashMap<String, String> params = new HashMap<>();
                params.put("openId", openId);
                params.put("tapToken", tapToken);
                RequestHelper.requestTapLogin(params, new AccountCallback(dialog, 3));
            }

            @Override
            public void onFail(String msg) {
                // An authorization failure goes through a new AccountCallback so it gets the same
                // handling as a rejected server reply: a toast in the login dialog, or dismiss
                // plus the failure callback in the auto-login dialog.
                new AccountCallback(dialog, 3).onFailed(msg);
            }
        });
    }

    /**
     * 处理账号应答（LoginDialog 与 AutoLoginDialog 共用）：code 为 1 时保存账号、关闭弹窗并回调登录成功；
     * 否则交给 onFailed，登录弹窗提示后保留，自动登录弹窗关闭并回调登录失败。
     */
    static class AccountCallback implements BaseRequest.Callback {

        /**
         * The dialog to close on success and whose type decides failure handling; its Activity is
         * also the context for SharedPreferences and toasts.
         */
        private final BaseDialog dialog;

        /**
         * Written into CurrentUserConfig on success; only the value 3 also sets the
         * tap_sdk_auto_login flag.
         */
        private final int loginType;

        AccountCallback(BaseDialog dialog, int loginType) {
            this.dialog = dialog;
            this.loginType = loginType;
        }

        @Override
        public void onError(Call call, Exception e) {
            // Network errors take the same failure path as a rejected login.
            onFailed("网络异常，请稍后重试");
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject json = new JSONObject(response);
                // Any numeric code other than 1 is a rejection shown with the server msg or a
                // default; a missing or non-numeric code throws and ends in the parse-failure
                // branch instead.
                if (json.getInt("code") != 1) {
                    onFailed(json.optString("msg", "登录失败"));
                    return;
                }
                // uid, sign and accessToken must all be present; if, say, sign is missing, uid has
                // already been written to CurrentUserConfig when the exception stops the rest.
                JSONObject data = json.getJSONObject("data");
                CurrentUserConfig user = CurrentUserConfig.getInstance();
                user.setUid(data.getString("uid"));
                user.setSign(data.getString("sign"));
                user.setAccessToken(data.getString("accessToken"));
                user.setLoginType(loginType);
                // The saved token is what AutoLoginDialog later puts in its authorization header
                // for types 1 and 2.
                SPHelper spHelper = new SPHelper(dialog.getActivity(), "LoginMemory");
                spHelper.put("auto_login_token", user.getAccessToken());
                if (loginType == 3) {
                    // Only TapTap logins set this flag; nothing here clears it for other types.
                    spHelper.put("tap_sdk_auto_login", true);
                }
                HiLog.it(TAG, "登录成功，loginType = " + loginType);
                // The dialog closes before the success callback, so the game's handler runs with
                // it already gone.
                dialog.dismiss();
                CallbackManager.getInstance().onLoginSuccess(user.getUid(), user.getSign(), true);
            } catch (JSONException e) {
                e.printStackTrace();
                onFailed("登录数据解析失败，请联系客服");
            }
        }

        void onFailed(String msg) {
            // An auto-login dialog has no inputs to retry with, so it closes and reports failure
            // to the game; the login dialog only toasts and stays open.
            if (dialog instanceof AutoLoginDialog) {
                dialog.dismiss();
                CallbackManager.getInstance().onLoginFailed(msg);
            } else {
                ToastUtil.show(dialog.getActivity(), msg);
            }
        }
    }
}
