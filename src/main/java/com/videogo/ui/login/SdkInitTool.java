/*
 * Starts the camera SDK with the app key and, only if that start succeeds, sets the access token
 * on the SDK singleton.
 */
package com.videogo.ui.login;

import android.app.Application;

import com.videogo.openapi.EZOpenSDK;

/**
 * 用 SdkInitParams 初始化摄像头 SDK 并设置令牌
 */
public class SdkInitTool {

    public static boolean initSdk(Application application, SdkInitParams params) {
        if (!EZOpenSDK.initLib(application, params.appKey)) {
            return false;
        }
        EZOpenSDK.getInstance().setAccessToken(params.accessToken);
        return true;
    }
}
