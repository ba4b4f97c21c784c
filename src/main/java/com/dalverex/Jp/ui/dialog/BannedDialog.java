/*
 * Shows the given message with a single confirm button. Confirming closes the dialog and also
 * finishes the host Activity, so the game cannot carry on behind it.
 */
package com.dalverex.Jp.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.ResUtil;

/**
 * 禁止游戏弹窗：不可取消，确定后结束当前 Activity
 */
public class BannedDialog extends BaseDialog {

    private final String message;

    public BannedDialog(Activity activity, String message) {
        super(activity);
        this.message = message;
        setCancelable(false);
    }

    @Override
    public View createDialogView() {
        LinearLayout contentView = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "hg_dialog_banned"), contentView);
        TextView tvContent = contentView.findViewById(ResUtil.getId(getActivity(), "id", "tv_content"));
        TextView tvOk = contentView.findViewById(ResUtil.getId(getActivity(), "id", "tv_ok"));
        // The message is bound once, when the view is first created; later changes are not
        // possible because the field is final.
        tvContent.setText(message);
        AnimationUtil.click(0.5f, tvOk);
        tvOk.setOnClickListener(v -> {
            dismiss();
            // finish() ends the host Activity itself, not just the dialog.
            getActivity().finish();
        });
        return contentView;
    }
}
