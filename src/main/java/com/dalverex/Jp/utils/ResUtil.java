/*
 * Looks up resource ids at run time by type and name in the host app's package.
 */
package com.dalverex.Jp.utils;

import android.content.Context;

/**
 * 按名称查找资源（SDK 以源码或库的形式接入，不直接引用 R）
 */
public class ResUtil {

    public static int getId(Context context, String type, String name) {
        // getIdentifier returns 0 when nothing matches, and getString would then throw
        // Resources.NotFoundException for that id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, "layout", name);
    }

    public static String getString(Context context, String name) {
        return context.getString(getId(context, "string", name));
    }
}
