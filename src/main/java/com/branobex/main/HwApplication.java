/*
 * Keeps process-wide state in public static fields. When the process starts, it stores the
 * external storage root in fileAddress and then runs the voice-command and error-code setup calls
 * with the application context.
 */
package com.branobex.main;

import android.app.Application;
import android.os.Environment;

import com.branobex.main.common.HwErrorCode;
import com.smarthome.main.HwVoiceHandle;
import com.videogo.openapi.EZOpenSDK;

/**
 * 应用入口：存储路径、登录状态、天气和全局数据的初始化
 */
public class HwApplication extends Application {

    //存储根目录（启动后追加 /HwSmartHome/）
    public static String fileAddress;
    //收到网关列表后是否自动登录网关
    public static boolean isAutoLoginGateway;
    //是否使用内部服务器
    public static boolean isSwitchLogin;
    //是否已登录网关
    public static boolean isLoginGateway;
    //天气：最高温、最低温
    public static String highTemp = "";
    public static String lowTemp = "";
    //应用内广播的接收权限（签名级，只有本应用持有）：其他应用发不进来
    public static final String BROADCAST_PERMISSION = "com.branobex.main.permission.APP_BROADCAST";

    @Override
    public void onCreate() {
        super.onCreate();
        // String.valueOf turns the storage File into its path string. Nothing here appends a
        // subfolder, so callers get the bare root.
        fileAddress = String.valueOf(Environment.getExternalStorageDirectory());
        // 设备厂家命令表
        new HwVoiceHandle(this);
        // 错误码与报警信息
        HwErrorCode.getErrorCode(this);
        HwErrorCode.getAlarmInfo(this);
    }

    /**
     * 摄像头 SDK 实例，由 SdkInitTool.initSdk 初始化，之前为 null
     */
    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }
}
