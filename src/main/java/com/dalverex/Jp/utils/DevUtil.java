/*
 * Decides whether the device is rooted by checking the build tags and looking for an su binary in
 * a fixed list of directories.
 */
package com.dalverex.Jp.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 设备检测
 */
public class DevUtil {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/data/local/bin/su", "/data/local/xbin/su"};

    /**
     * 常见位置存在 su，或系统以 test-keys 签名，视为已 ROOT
     */
    public static boolean isRootAvailable(Context context) {
        // The tag check comes first because it needs no file access, and the first hit of either
        // kind returns true at once.
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            // Only existence is tested, so a file that is not readable or executable still counts.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
