/*
 * Names the camera cloud's server areas, each with a numeric id and a display name.
 */
package com.videogo.ui.login;

import java.util.Arrays;
import java.util.List;

/**
 * 摄像头云的服务器区域（服务器地址由登录时给出）
 */
public enum ServerAreasEnum {
    ASIA(0, "亚洲"),
    NORTH_AMERICA(1, "北美"),
    SOUTH_AMERICA(2, "南美"),
    INDIA(3, "印度"),
    RUSSIA(4, "俄罗斯"),
    EUROPE(5, "欧洲");

    public final int id;
    public final String areaName;

    ServerAreasEnum(int id, String areaName) {
        this.id = id;
        this.areaName = areaName;
    }

    /**
     * 全部区域，按 id 排列（下标即 id）
     */
    public static List<ServerAreasEnum> getAllServers() {
        // values() keeps declaration order, so a list index matches the id only while the ids run
        // 0 to 5 in that order.
        return Arrays.asList(values());
    }
}
