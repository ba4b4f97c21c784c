/*
 * Shows a dialog while the game's server is not yet open: HTML content, an optional link and an OK
 * button. A tap on OK, throttled, asks OpenServerConfig whether the server is still closed for the
 * current user; if it is open, the dialog dismisses and reports login success to CallbackManager
 * with that user's uid and sign.
 */
package com.dalverex.Jp.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverex.Jp.config.CurrentUserConfig;
import com.dalverex.Jp.config.OpenServerConfig;
import com.dalverex.Jp.listener.CallbackManager;
import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.HiLog;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.ToastUtil;

public class OpenServerDialog extends BaseDialog {
    private long openServerTime;
    private String content;
    private String url;

    /**
     * Time of the last OK tap that was let through, used to throttle the server check.
     */
    private long lastClickOkTime = 0;

    public OpenServerDialog(Activity activity, long openServerTime, String content, String url) {
        super(activity);
        this.openServerTime = openServerTime;
        this.content = content;
        this.url = url;
    }

    @Override
    public View createDialogView() {
        LinearLayout contentView = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(),"hg_dialog_open_server"), contentView);
        TextView tvContent = contentView.findViewById(ResUtil.getId(getActivity(),"id","tv_content"));
        TextView tvJumpUrl = contentView.findViewById(ResUtil.getId(getActivity(),"id","tv_jump_url"));
        TextView tvOk = contentView.findViewById(ResUtil.getId(getActivity(),"id","tv_ok"));
        AnimationUtil.click(0.5f,tvJumpUrl,tvOk);
        // With an empty link the tap does nothing; if no app can open the link, the exception is
        // caught and the dialog stays open.
        tvJumpUrl.setOnClickListener(v -> {
            if(TextUtils.isEmpty(url)){
                return;
            }
            try{
                HiLog.d("即将跳转链接: "+ url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                getActivity().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        });

        tvOk.setOnClickListener(v -> {
            long time = System.currentTimeMillis();
            // Throttling example: a tap at T passes and sets lastClickOkTime to T; a tap at T+1000
            // is rejected; a tap at T+2500 passes. Rejected taps leave the timestamp unchanged.
            if (time-lastClickOkTime<2500){
                HiLog.d("频繁点击");
                return;
            }
            lastClickOkTime = time;
            // The uid is read once before the async check, so the success callback reports the
            // same uid that was checked.
            String sdkUid = CurrentUserConfig.getInstance().getUid();
            OpenServerConfig.getInstance().checkOpenServerDialog(sdkUid, new OpenServerConfig.ReqOpenServerConfigCallback() {
                @Override
                public void onSuccess(boolean isBeforeOpenServer) {
                    // While the server is still closed, only a toast is shown and the dialog stays
                    // open for another try.
                    if(isBeforeOpenServer) {
                        HiLog.d("尚未开服");
                        ToastUtil.show(getActivity(),"游戏尚未开服");
                    }else {
                        dismiss();
                        //回调登陆成功
                        CallbackManager.getInstance().onLoginSuccess(
                                sdkUid,
                                CurrentUserConfig.getInstance().getSign(),
                                false
                                );
                    }
                }

                @Override
                public void onError(String reason) {

                }
            });
        });

        // The content is rendered as HTML markup and keeps the layout's own text when it is empty.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(Html.fromHtml(content));
        }
        // Without a link, the link view is hidden so it cannot be tapped.
        if (TextUtils.isEmpty(url)) {
            tvJumpUrl.setVisibility(View.GONE);
        }
        return contentView;
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }
}
