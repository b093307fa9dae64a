/*
 * Sends user login and registration commands and turns the gateway's replies into broadcasts. Both
 * reply handlers share sendResult, which reads a 4-byte result code and broadcasts a success or an
 * error action. The broadcast goes through the Context saved by getInstance(Context), so that
 * overload must run before any reply arrives.
 */
package com.smarthome.main.model.use;

import android.content.Context;
import android.content.Intent;

import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.HwSendData;
import com.smarthome.main.util.HwProjectUtil;

/**
 * 用户数据类：用户登录、注册、修改密码的命令与返回结果
 */
public class HwUserDataInfo {

    private static Context mContext;

    private HwUserDataInfo() {
    }

    // 静态内部类
    private static class HwUserDataInfoHolder {
        private static HwUserDataInfo instance = new HwUserDataInfo();
    }

    // 获取实例
    public static HwUserDataInfo getInstance() {
        return HwUserDataInfoHolder.instance;
    }

    // 获取实例,返回该实例
    public static HwUserDataInfo getInstance(Context context) {
        HwUserDataInfo.mContext = context;
        return HwUserDataInfoHolder.instance;
    }

    //发送用户命令
    public void sendUserCmd(byte[] data, int timeMs) {
        HwSendData.SendCmd(data, timeMs);
    }

    //注册、修改密码返回结果
    public void userRegisterResult(byte[] data) {
        sendResult(data, "action_user_resgister_success", "action_user_resgister_error");
    }

    //登录返回结果
    public void userLoginResult(byte[] data) {
        sendResult(data, "action_user_login_success", "action_user_login_error");
    }

    /**
     * A reply that is null or shorter than 4 bytes is dropped with no broadcast. The code is
     * big-endian and signed: 0 or more means success, while e.g. FF FF FF FE gives -2, which is
     * sent as error_code on the error action.
     */
    private void sendResult(byte[] data, String successAction, String errorAction) {
        byte[] errorData = new byte[4];
        if (data == null || data.length < errorData.length) {
            return;
        }
        System.arraycopy(data, 0, errorData, 0, errorData.length);
        //错误码
        int errorCode = HwProjectUtil.byteArrayToInt(errorData);
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.userLog + "用户返回结果：" + errorCode);
        Intent intent;
        if (errorCode >= 0) {
            intent = new Intent(successAction);
        } else {
            intent = new Intent(errorAction);
            intent.putExtra("error_code", errorCode);
        }
        mContext.sendBroadcast(intent);
    }
}
