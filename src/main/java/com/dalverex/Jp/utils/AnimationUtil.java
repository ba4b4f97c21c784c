/*
 * Gives views press feedback by dropping their alpha on touch down and restoring full opacity on
 * release.
 */
package com.dalverex.Jp.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按压效果：按下时变为给定透明度，松开或取消时恢复；不消费事件，点击照常触发
 */
public class AnimationUtil {

    public static void click(final float alpha, View... views) {
        for (View view : views) {
            // Replaces any touch listener already set on each view.
            view.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(alpha);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                return false;
            });
        }
    }
}
