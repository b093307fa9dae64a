package com.videogo.errorlayer;

/**
 * 摄像头云 SDK 的替身（stand-in）：错误信息，只带调用方读取的描述。
 */
public class ErrorInfo {
    // 错误描述
    public String description;

    public ErrorInfo(String description) {
        this.description = description;
    }
}
