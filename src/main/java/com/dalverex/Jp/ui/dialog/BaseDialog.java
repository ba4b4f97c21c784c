/*
 * Common base for the SDK dialogs. Subclasses supply their view in createDialogView, which runs
 * once from onCreate when the dialog is first shown.
 */
package com.dalverex.Jp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * SDK 弹窗基类：无标题，首次显示时以 createDialogView() 的视图作为内容
 */
public abstract class BaseDialog extends Dialog {

    private final Activity activity;

    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Android needs requestWindowFeature before content is set; calling it in the constructor
        // puts it ahead of onCreate's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract View createDialogView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclass view fields stay null until this runs during the first show(), which is why
        // subclasses call super.show() before touching them.
        setContentView(createDialogView());
    }
}
