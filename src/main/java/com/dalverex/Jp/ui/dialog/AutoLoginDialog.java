/*
 * Non-cancellable dialog with no controls that replays a remembered login as soon as it appears.
 * Only the shared AccountCallback can close it.
 */
package com.dalverex.Jp.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.SPHelper;

import java.util.HashMap;

/**
 * 自动登录弹窗：类型 1、2 用保存的 auto_login_token 登录，类型 3 经 TapTap 登录。
 * 失败时关闭并回调登录失败（同时重置 auto_login_type）。
 */
public class AutoLoginDialog extends BaseDialog {

    private final int loginType;

    public AutoLoginDialog(Activity activity, int loginType) {
        super(activity);
        this.loginType = loginType;
        setCancelable(false);
    }

    @Override
    public View createDialogView() {
        LinearLayout contentView = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "hg_dialog_auto_login"), contentView);
        return contentView;
    }

    @Override
    public void show() {
        // super.show() comes first so the view is built before any request is sent.
        super.show();
        // Type 3 ignores the stored token and runs the TapTap authorization again through the
        // shared LoginDialog.tapLogin path.
        if (loginType == 3) {
            LoginDialog.tapLogin(this);
            return;
        }
        // Reads the token that AccountCallback saved after the last successful login.
        String token = (String) new SPHelper(getActivity(), "LoginMemory").get("auto_login_token", "");
        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + token);
        // The body map is empty, so the header alone identifies the account; loginType is passed
        // along so a success records the same type again.
        RequestHelper.requestAutoPhoneCodeLogin(header, new HashMap<>(), new LoginDialog.AccountCallback(this, loginType));
    }
}
