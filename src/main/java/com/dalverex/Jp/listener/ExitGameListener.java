/*
 * Two-way outcome of the exit prompt: the player confirmed or cancelled.
 */
package com.dalverex.Jp.listener;

/**
 * 退出游戏回调
 */
public interface ExitGameListener {
    void onConfirm();

    void onCancel();
}
