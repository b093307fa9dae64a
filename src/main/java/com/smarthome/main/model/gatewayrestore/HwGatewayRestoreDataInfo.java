/*
 * Relays gateway restore commands to HwSendData and turns the restore reply into a broadcast. The
 * holder class creates the singleton lazily. The static Context used for broadcasting is set only
 * by getInstance(Context), which must be called before analysisGatewayRestoreInfo.
 */
package com.smarthome.main.model.gatewayrestore;

import android.content.Context;
import android.content.Intent;

import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.HwSendData;
import com.smarthome.main.util.HwProjectUtil;

public class HwGatewayRestoreDataInfo {

    /**
     * Static, so the last Context passed to getInstance(Context) serves every broadcast.
     */
    private static Context mContext;

    // 私有的默认构造子
    private HwGatewayRestoreDataInfo() {
    }

    // 静态内部类
    private static class HwGatewayRestoreDataInfoHolder {
        private static HwGatewayRestoreDataInfo instance = new HwGatewayRestoreDataInfo();
    }

    // 获取实例
    public static HwGatewayRestoreDataInfo getInstance() {
        return HwGatewayRestoreDataInfoHolder.instance;
    }

    // 获取实例,返回该实例
    public static HwGatewayRestoreDataInfo getInstance(Context context) {
        HwGatewayRestoreDataInfo.mContext = context;
        return HwGatewayRestoreDataInfoHolder.instance;
    }

    //发送json格式的网关控制信息
    public void sendGatewayRestoreJsonCmd(byte[] data, int timeMs) {
        HwSendData.SendCmd(data, timeMs);
    }

    public void analysisGatewayRestoreInfo(byte[] data) {
        int errorCode;
        byte[] errorData = new byte[4];
        // A null reply or one shorter than the four-byte error code is dropped without any
        // broadcast.
        if (data == null || data.length < errorData.length) {
            return;
        }
        System.arraycopy(data, 0, errorData, 0, errorData.length);
        //错误码
        errorCode = HwProjectUtil.byteArrayToInt(errorData);
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + "主机恢复返回结果：" + errorCode);
        // Non-negative codes mean success. -8130 gets its own action with no extra. Every other
        // negative code goes out as action_gateway_restore_failed with the code in error_code.
        if (errorCode >= 0) {
            //广播恢复成功
            Intent intent = new Intent("action_gateway_restore_success");
            mContext.sendBroadcast(intent);
        } else if (errorCode == -8130) {
            //错误码-8130时单独广播
            Intent intent = new Intent("action_gateway_restore_local");
            mContext.sendBroadcast(intent);
        } else {
            //广播出错
            Intent intent = new Intent("action_gateway_restore_failed");
            intent.putExtra("error_code", errorCode);
            mContext.sendBroadcast(intent);
        }
    }
}
