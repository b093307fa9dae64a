/*
 * Defines the preference keys for the local gateway login, the remote account login and the
 * service addresses, and reads and writes them through HwAppPreference. Every value therefore goes
 * to the one package-named shared preferences file, and each write is committed before the method
 * returns. Getters fall back to an empty string, false or 0 when nothing has been stored yet.
 */
package com.branobex.main.common;

import android.content.Context;

public class HwAppConfigManager {

    public final static String IS_REMOTE = "is_remote";
    public final static String LOCAL_PWD = "gateway_pwd";
    public final static String LOCAL_UNIQUEID = "gateway_id";
    public final static String LOCAL_IS_AUTO = "gateway_auto";
    public final static String LOCAL_GATEWAY_NAME = "gateway_name";
    public final static String LOCAL_GATEWAY_BG = "gateway_bg";
    public final static String REMOTE_NAME = "user_name";
    public final static String REMOTE_PW = "user_pwd";
    //服务地址（默认为代码给出的地址）
    public final static String URL_CAMERA_TOKEN = "url_camera_token";
    /**
     * These keys are not read directly here; callers pass one of them to getServiceUrl together
     * with their own default address.
     */
    public final static String URL_PUBLIC_IP = "url_public_ip";
    public final static String URL_CITY = "url_city";
    public final static String URL_WEATHER = "url_weather";
    public final static String URL_SYNC_DEVICE = "url_sync_device";
    public final static String URL_SYNC_STATE = "url_sync_state";

    /**
     * Writes the same IS_REMOTE flag that saveAccount also sets and getAccountUserAuto reads back.
     */
    public static void setRemoteBoolean(Context context, boolean isRemote) {
        HwAppPreference.setBooleanData(context, IS_REMOTE, isRemote);
    }

    //保存本地配置
    public static void saveLocal(Context context, String pwd, String uniqueId, boolean isAuto, String name, int background) {
        // Each of the five values is committed on its own, one after another, rather than in a
        // single edit.
        HwAppPreference.setStringData(context, LOCAL_PWD, pwd);
        HwAppPreference.setStringData(context, LOCAL_UNIQUEID, uniqueId);
        HwAppPreference.setBooleanData(context, LOCAL_IS_AUTO, isAuto);
        HwAppPreference.setStringData(context, LOCAL_GATEWAY_NAME, name);
        HwAppPreference.setIntData(context, LOCAL_GATEWAY_BG, background);
    }

    //保存账号
    public static void saveAccount(Context context, String userName, String pw, boolean isRemote) {
        HwAppPreference.setStringData(context, REMOTE_NAME, userName);
        HwAppPreference.setStringData(context, REMOTE_PW, pw);
        // The remote flag is stored under IS_REMOTE, the same key setRemoteBoolean writes, so the
        // last of the two calls wins.
        HwAppPreference.setBooleanData(context, IS_REMOTE, isRemote);
    }

    public static String getAccountUserName(Context context) {
        // Returns an empty string until saveAccount has stored a name.
        return HwAppPreference.getStringData(context, REMOTE_NAME, "");
    }

    public static String getAccountUserPwd(Context context) {
        return HwAppPreference.getStringData(context, REMOTE_PW, "");
    }

    public static boolean getAccountUserAuto(Context context) {
        // Reads IS_REMOTE rather than a separate auto-login key, so it returns whatever
        // saveAccount or setRemoteBoolean last wrote, or false if neither has run.
        return HwAppPreference.getBooleanData(context, IS_REMOTE, false);
    }

    public static boolean getGatewayAuto(Context context) {
        return HwAppPreference.getBooleanData(context, LOCAL_IS_AUTO, false);
    }

    public static String getLocalPwd(Context context) {
        return HwAppPreference.getStringData(context, LOCAL_PWD, "");
    }

    public static String getLocalUniqueId(Context context) {
        return HwAppPreference.getStringData(context, LOCAL_UNIQUEID, "");
    }

    public static String getLocalName(Context context) {
        return HwAppPreference.getStringData(context, LOCAL_GATEWAY_NAME, "");
    }

    //服务地址，未设置时为默认地址
    public static String getServiceUrl(Context context, String key, String defaultUrl) {
        // The key is used as given. For example, getServiceUrl(context, URL_CITY, def) returns def
        // until some string has been stored under "url_city".
        return HwAppPreference.getStringData(context, key, defaultUrl);
    }

    public static Integer getLocalBg(Context context) {
        // The stored int is boxed into an Integer. It is 0 when saveLocal has never run.
        return HwAppPreference.getIntData(context, LOCAL_GATEWAY_BG, 0);
    }

}
