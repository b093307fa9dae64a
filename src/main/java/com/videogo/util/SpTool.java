/*
 * Keeps strings in one private preferences file held in a static field; init must run before the
 * other calls, since they use the field it sets.
 */
package com.videogo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于 SharedPreferences 的字符串存取，使用前先 init
 */
public class SpTool {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("videogo_sp", Context.MODE_PRIVATE);
    }

    public static void storeValue(String key, String value) {
        // apply saves in the background, but the new value reads back at once.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 没有存过时返回 null
     */
    public static String obtainValue(String key) {
        return sp.getString(key, null);
    }
}
