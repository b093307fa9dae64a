package com.videogo.global;

/**
 * SpTool 存取用的键
 */
public class ValueKeys {
    // 上次登录成功的 SDK 初始化参数（JSON）
    public static final String SDK_INIT_PARAMS = "sdk_init_params";
}
