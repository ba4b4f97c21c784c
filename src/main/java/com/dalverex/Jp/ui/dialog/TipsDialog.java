/*
 * A two-button confirmation dialog. The caller supplies the title and message, and
 * createDialogView inflates the hg_dialog_tips layout by name and fills its two text views. It
 * also wires the cancel and OK buttons so that each one dismisses the dialog and then calls the
 * matching Callback method.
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
 * 提示弹窗：取消 / 确定，点击后关闭并回调
 */
public class TipsDialog extends BaseDialog {

    public interface Callback {
        void cancel();

        void submit();
    }

    private final Callback callback;

    /**
     * Defaults to empty, so the dialog shows blank text when setMessage is never called.
     */
    private String title = "";

    private String message = "";

    public TipsDialog(Activity activity, Callback callback) {
        super(activity);
        this.callback = callback;
    }

    /**
     * Takes effect only if called before createDialogView runs, because that method copies the
     * text into the views once.
     */
    public void setMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public View createDialogView() {
        // The LinearLayout is the parent that the layout is inflated into, so the layout's root
        // keeps its layout params.
        LinearLayout contentView = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "hg_dialog_tips"), contentView);
        TextView tvTitle = contentView.findViewById(ResUtil.getId(getActivity(), "id", "tv_title"));
        TextView tvContent = contentView.findViewById(ResUtil.getId(getActivity(), "id", "tv_content"));
        TextView tvCancel = contentView.findViewById(ResUtil.getId(getActivity(), "id", "tv_cancel"));
        TextView tvOk = contentView.findViewById(ResUtil.getId(getActivity(), "id", "tv_ok"));
        tvTitle.setText(title);
        tvContent.setText(message);
        AnimationUtil.click(0.5f, tvCancel, tvOk);
        // The dialog is dismissed before the callback, so the callback runs with the dialog
        // already gone.
        tvCancel.setOnClickListener(v -> {
            dismiss();
            callback.cancel();
        });
        tvOk.setOnClickListener(v -> {
            dismiss();
            callback.submit();
        });
        return contentView;
    }
}
