/*
 * Carries the values that start the camera SDK, and toString turns every public field into JSON
 * through Gson.
 */
package com.videogo.ui.login;

import com.google.gson.Gson;

/**
 * SDK 初始化参数；toString 返回字段的 JSON，可用 Gson 读回
 */
public class SdkInitParams {
    public String appKey;
    public String appSecret;
    public String accessToken;
    public String openApiServer;
    public String openAuthApiServer;
    /**
     * Stays 0 when createBy gets null, which is the same value as ASIA's id.
     */
    public int serverAreaId;

    /**
     * 按区域创建参数；area 为 null 时不记区域
     */
    public static SdkInitParams createBy(ServerAreasEnum area) {
        SdkInitParams params = new SdkInitParams();
        if (area != null) {
            params.serverAreaId = area.id;
        }
        return params;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
