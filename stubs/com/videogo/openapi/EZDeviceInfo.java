package com.videogo.openapi;

/**
 * 摄像头云 SDK 的替身（stand-in）：设备列表里的一台摄像头。
 */
public class EZDeviceInfo {
    private final String deviceName;

    public EZDeviceInfo(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
