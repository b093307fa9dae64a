/*
 * Provides typed static getters and setters over a single SharedPreferences file named after the
 * app's package and opened in private mode. Each call looks the file up again through the Context.
 * Setters use commit(), which writes synchronously on the calling thread, so a get that follows
 * sees the new value. Getters return the caller's default only when the key is absent.
 */
package com.branobex.main.common;

import android.content.Context;
import android.content.SharedPreferences;

public class HwAppPreference {

    public static void setIntData(Context context, String key, int value) {
        SharedPreferences shared = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt(key, value);
        // commit() blocks until the write is done; the boolean it returns is not used here.
        editor.commit();
    }

    public static int getIntData(Context context, String key, int defaultValue) {
        SharedPreferences shared = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        // Android's getInt throws ClassCastException when the key holds a value of another type,
        // such as a string written under the same key.
        return shared.getInt(key, defaultValue);
    }

    public static void setStringData(Context context, String key, String value) {
        SharedPreferences shared = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getStringData(Context context, String key,
                                       String defaultValue) {
        SharedPreferences shared = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        // The default is returned only for a missing key. A key that was stored with a null string
        // yields null.
        return shared.getString(key, defaultValue);
    }

    public static void setBooleanData(Context context, String key, boolean value) {
        SharedPreferences shared = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBooleanData(Context context, String key,
                                         boolean defaultValue) {
        SharedPreferences shared = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        // Takes the same file and lookup path as the int and string getters; only the value type
        // differs.
        return shared.getBoolean(key, defaultValue);
    }

    public static void setFloatData(Context context, String key, float value) {
        SharedPreferences shared = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putFloat(key, value);
        // Like the other setters, this commits on the calling thread before returning.
        editor.commit();
    }

    public static float getFloatData(Context context, String key,
                                     float defaultValue) {
        SharedPreferences shared = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return shared.getFloat(key, defaultValue);
    }

    /**
     * Unlike the other members, this is an instance method, so it needs a HwAppPreference object
     * to be called.
     */
    public void removeSharedPreference(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Removing a key makes the typed getters return their defaults for it again.
        editor.remove(key);
        editor.commit();
    }
}
