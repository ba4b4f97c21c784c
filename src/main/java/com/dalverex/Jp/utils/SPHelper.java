/*
 * Wraps one private SharedPreferences file named by the caller. put picks the editor method from
 * the runtime type of the value, and get picks the getter from the type of the default. A key must
 * therefore be read with a default of the same type it was written with.
 */
package com.dalverex.Jp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写 SharedPreferences，值的类型由所存的值或默认值决定
 */
public class SPHelper {

    private final SharedPreferences sp;

    public SPHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // Double is not matched here, so 1.5d is stored as the string "1.5", and null is stored as
        // the string "null" through String.valueOf.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes asynchronously and returns at once, without reporting failure.
        editor.apply();
    }

    public Object get(String key, Object defaultValue) {
        // A null default falls through to getString with a null default.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Throws ClassCastException if the default is a non-String type such as Double, or if the
        // stored value under the key is not a string.
        return sp.getString(key, (String) defaultValue);
    }
}
