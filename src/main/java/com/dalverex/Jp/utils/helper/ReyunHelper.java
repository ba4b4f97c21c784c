/*
 * Forwards the SDK exit call to the Reyun tracking library.
 */
package com.dalverex.Jp.utils.helper;

import com.reyun.tracking.sdk.Tracking;

/**
 * 热云统计
 */
public class ReyunHelper {

    public static void exitSdk() {
        Tracking.exitSdk();
    }
}
