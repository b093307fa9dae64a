/*
 * Sends a command frame to the native HwNet layer on a new thread, logging the description found
 * by matching byte 0 of the frame against HW_CMD_BYTE_DEC.
 */
package com.smarthome.main.model;

import com.jni.HwNet;
import com.smarthome.main.constant.HwConstantSendCmd;
import com.smarthome.main.constant.HwMyLog;

/**
 * 类描述 Jni发送命令
 */

public class HwSendData {
    public static int SendCmd(final byte[] CmdDatas, final int timeMs) {
        //接近类型，保护
        int typeIndex = 0;
        for (int i = 0; i < HwConstantSendCmd.HW_CMD_BYTE_DEC.length; i++) {
            if (HwConstantSendCmd.HW_CMD_BYTE_DEC[i] == CmdDatas[0]) {
                typeIndex = i;
            }
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HwNet.SendCmd(CmdDatas, timeMs);
            }
        });
        thread.start();
        //打印
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + "发送Jni命令：" + HwConstantSendCmd.HW_CMD_STRING_DESC[typeIndex] + "---返回结果--- " + 0);
        // Always 0: the native call runs on its own thread, and its result is neither awaited nor
        // returned.
        return 0;
    }

}
