/*
 * Routes each callback frame from the host to the handler for its command. The frame's first four
 * bytes are a length field and byte 4 is the command code. callBackData looks that code up in
 * HW_CMD_BYTE_DEC only to pick a log description. It then compares the code with each known value
 * and passes the whole frame, unchanged, to the matching singleton handler. The one instance comes
 * from the holder class.
 */
package com.smarthome.main.model;

import com.smarthome.main.constant.HwConstantSendCmd;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.SlaveList.HwSlaveListDataInfo;
import com.smarthome.main.model.control.HwControlDataInfo;
import com.smarthome.main.model.gateway.HwGatewayDataInfo;
import com.smarthome.main.model.gatewaybackup.HwGatewayBackupDataInfo;
import com.smarthome.main.model.gatewayrestore.HwGatewayRestoreDataInfo;
import com.smarthome.main.model.use.HwUserDataInfo;
import com.smarthome.main.util.HwProjectUtil;

/**
 * 类描述 主机回调
 */

public class HwCallBackData {

    /**
     * Private so that the holder's instance is the only one.
     */
    private HwCallBackData() {
    }

    //3:定义一个方法返回单例的对象
    public static HwCallBackData getInstance() {
        //返回内部类中单例的对象
        return HwCallBackDataHolder.instance;
    }


    // 2：在内部类中定义类的唯一实例
    private static class HwCallBackDataHolder {
        /**
         * Built when the holder class is first initialized, which is the first getInstance call;
         * JVM class initialization makes this happen once, even across threads.
         */
        private static HwCallBackData instance = new HwCallBackData();
    }

    /**
     * callbackData must hold at least five bytes, because bytes 0–3 and byte 4 are read before any
     * handler runs.
     */
    public void callBackData(byte[] callbackData) {
        //回调数据
        byte[] datas;
        //命令下标
        int cmdIndex = 0;
        //看长度，有可能的话直接封装，这里直接写下标了
        for (int i = 0; i < HwConstantSendCmd.HW_CMD_BYTE_DEC.length; i++) {
            // The loop does not stop at a match, so a code listed twice resolves to its last
            // index. With no match, cmdIndex stays 0 and the log shows the first description.
            if (HwConstantSendCmd.HW_CMD_BYTE_DEC[i] == callbackData[4]) {
                cmdIndex = i;
            }
        }
        datas = callbackData;
        byte[] lengByte = new byte[4];
        // Bytes 0–3 are decoded as an int by HwProjectUtil.byteArrayToInt; here the value is only
        // logged, and handlers such as noticeNews read it again themselves.
        System.arraycopy(datas, 0, lengByte, 0, lengByte.length);
        int len = HwProjectUtil.byteArrayToInt(lengByte);
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + "主机回调类型：" + HwConstantSendCmd.HW_CMD_STRING_DESC[cmdIndex] + "---命令长度：" + datas.length + "---" + len + "主机回调类型：" + datas[4]);
        // Each code has its own if instead of else-if; since byte 4 holds one value, at most one
        // branch runs, and a code with no branch is logged and dropped.
        if (datas[4] == 0x00) {
            //消息通知
            HwNoticeNewsDataInfo.getInstance().noticeNews(datas);
        }
        //用户注册返回信息
        if (datas[4] == 0x01) {
            HwUserDataInfo.getInstance().userRegisterResult(datas);
        }
        //用户登录返回信息
        if (datas[4] == 0x02) {
            HwUserDataInfo.getInstance().userLoginResult(datas);
        }
        //主机信息回调
        if (datas[4] == 0x03) {
            HwGatewayDataInfo.getInstance().analysisGatewayInfo(datas);
        }
        //查询主机回调
        if (datas[4] == 0x04) {
            HwGatewayDataInfo.getInstance().seachGateway(datas);
        }
        //添加主机返回信息
        if (datas[4] == 0x05) {
            HwGatewayDataInfo.getInstance().addGatewayResult(datas);
        }
        //删除主机返回信息
        if (datas[4] == 0x06) {
            HwGatewayDataInfo.getInstance().delGatewayResult(datas);
        }
        //登录主机返回信息
        if (datas[4] == 0x07) {
            HwGatewayDataInfo.getInstance().loginGatewayResult(datas);
        }
        //获取控制端数据
        if (datas[4] == 0x14) {
            HwControlDataInfo.getInstance().analysisDataInfo(datas);
        }
        //添加情景模式返回信息
        if (datas[4] == 0x15) {
            HwControlDataInfo.getInstance().addOperating(datas);
        }
        //删除情景模式删除返回信息
        if (datas[4] == 0x16) {
            HwControlDataInfo.getInstance().delOperating(datas);
        }
        //编辑情景模式返回信息
        if (datas[4] == 0x17) {
            HwControlDataInfo.getInstance().editOperating(datas);
        }
        //设备联动查询返回
        if (datas[4] == 0x19) {
            HwControlDataInfo.getInstance().searchDevice(datas);
        }
        //设备/情景模式操作返回
        if (datas[4] == 0x18) {
            // 0x18 is tested after 0x19, but the order has no effect because the branches are
            // mutually exclusive.
            HwControlDataInfo.getInstance().deviceControl(datas);
        }
        //获取所有从机列表回调
        if (datas[4] == 0x0A) {
            HwMyLog.d(HwMyLog.deviceLog, "从机列表");
            HwSlaveListDataInfo.getInstance().getAllSlaveList(datas);
        }
        //备份主机数据
        if (datas[4] == 0x08) {
            HwMyLog.d(HwMyLog.deviceLog, "备份主机数据");
            HwGatewayBackupDataInfo.getInstance().analysisGatewayBackupInfo(datas);
        }
        //恢复主机数据
        if (datas[4] == 0x09) {
            HwMyLog.d(HwMyLog.deviceLog, "恢复主机数据");
            HwGatewayRestoreDataInfo.getInstance().analysisGatewayRestoreInfo(datas);
        }
    }
}
