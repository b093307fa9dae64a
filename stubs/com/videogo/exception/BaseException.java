package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

/**
 * 摄像头云 SDK 的替身（stand-in）：SDK 调用失败时抛出的异常，带错误码和错误信息。
 */
public class BaseException extends Exception {
    private final int errorCode;
    private final ErrorInfo errorInfo;

    public BaseException(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
        this.errorCode = errorCode;
        this.errorInfo = new ErrorInfo(description);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
