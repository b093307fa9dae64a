/*
 * Builds alarm command frames with HwProjectUtil.backSendCmdByte2 and sends them through the
 * shared HwAlarmDataInfo, always with 8000 as the second argument. The phone and history lists are
 * passed straight through from that data object. Each frame takes a payload and two code bytes.
 * The arm-state commands use 0x1b with the state as the second byte. Writing phone settings uses
 * 0x17, 0x21, and requesting them uses 0x14, 0x21.
 */
package com.branobex.main.presenter.control;

import android.content.Context;

import com.smarthome.main.model.alarmphone.HwAlarmDataInfo;
import com.smarthome.main.model.bean.HwAlarmInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.List;

public class HwAlarmPresenter {
    Context mContext;
    private HwAlarmDataInfo hwAlarmDataInfo;

    public HwAlarmPresenter(Context mContext) {
        this.mContext = mContext;
        hwAlarmDataInfo = HwAlarmDataInfo.getInstance(mContext);
    }

    /**
     * Only armState 0, 1 or 2 builds a command. Any other value passes the zeroed two-byte array to
     * sendCmd.
     */
    public void sendArmDisarmed(int armState) {
        byte[] bytes = new byte[2];
        if (armState == 0) {
            bytes = HwProjectUtil.backSendCmdByte2(new byte[]{}, (byte) 0x1b, (byte) 0x0);
        } else if (armState == 1) {
            bytes = HwProjectUtil.backSendCmdByte2(new byte[]{}, (byte) 0x1b, (byte) 0x1);
        } else if (armState == 2) {
            bytes = HwProjectUtil.backSendCmdByte2(new byte[]{}, (byte) 0x1b, (byte) 0x2);
        }
        hwAlarmDataInfo.sendCmd(bytes, 8000);
    }

    public void editAlarmUpdate(byte[] data) {
        byte[] phoneSettings = hwAlarmDataInfo.getAlarmPhoneSet();
        // Copies data over the start of the settings array, so data must not be longer than that
        // array or arraycopy throws. Bytes after data.length keep their old values. The merged
        // array is then placed two bytes in, behind two zero bytes. Example: 40 settings bytes and
        // 10 data bytes give a 42-byte payload whose bytes 2 to 11 are the new data.
        System.arraycopy(data, 0, phoneSettings, 0, data.length);
        byte[] payload = new byte[phoneSettings.length + 2];
        System.arraycopy(phoneSettings, 0, payload, 2, phoneSettings.length);
        byte[] bytes = HwProjectUtil.backSendCmdByte2(payload, (byte) 0x17, (byte) 0x21);
        hwAlarmDataInfo.sendCmd(bytes, 8000);
    }

    public void getAlarmDatainfo() {
        // The request carries a payload of two zero bytes.
        byte[] bytes = HwProjectUtil.backSendCmdByte2(new byte[2], (byte) 0x14, (byte) 0x21);
        hwAlarmDataInfo.sendCmd(bytes, 8000);
    }

    public List<String> getAlarmPhoneList() {
        return hwAlarmDataInfo.getAlarmPhoneList();
    }


    public List<HwAlarmInfo> getAlarmHistoryList() {
        return hwAlarmDataInfo.getAlarmHistoryList();
    }
}
