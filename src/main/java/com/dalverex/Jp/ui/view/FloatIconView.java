/*
 * A single floating icon for the whole process, attached to the activity's content FrameLayout at
 * the vertical middle of the start edge. getInstance builds one view tied to the first Activity it
 * receives. show attaches the view once and makes it visible, while hide only sets it GONE and
 * leaves it attached. destroy detaches the view and clears the singleton, so the next getInstance
 * builds a fresh one.
 */
package com.dalverex.Jp.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalverex.Jp.utils.ResUtil;

/**
 * 登录后悬浮在游戏画面左侧的 SDK 图标
 */
public class FloatIconView extends ImageView {

    /**
     * Shared across calls, so the Activity passed to later getInstance calls is ignored until
     * destroy clears this.
     */
    private static FloatIconView instance;

    private final Activity activity;

    public static FloatIconView getInstance(Activity activity) {
        if (instance == null) {
            instance = new FloatIconView(activity);
        }
        return instance;
    }

    private FloatIconView(Activity activity) {
        super(activity);
        this.activity = activity;
        setImageResource(ResUtil.getId(activity, "drawable", "hg_float_icon"));
    }

    public void show() {
        // Prevents adding the view twice, which would throw because a view can have only one
        // parent.
        if (getParent() == null) {
            // Converts 48 dp to pixels; for example, a density of 3.0 gives 144 px.
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            FrameLayout content = activity.findViewById(android.R.id.content);
            content.addView(this, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        instance = null;
    }
}
