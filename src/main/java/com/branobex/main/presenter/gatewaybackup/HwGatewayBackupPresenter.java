/*
 * Builds a JSON backup request from a caller-supplied name, frames it with opcode 0x08 and sends
 * it through the HwGatewayBackupDataInfo instance fetched in the constructor.
 */
package com.branobex.main.presenter.gatewaybackup;

import android.content.Context;

import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.gatewaybackup.HwGatewayBackupDataInfo;
import com.smarthome.main.util.HwProjectUtil;

/**
 * Sends a backup request naming the backup to create.
 */
public class HwGatewayBackupPresenter {
    private Context mContext;
    private HwGatewayBackupDataInfo hwGatewayBackupDataInfo;

    public HwGatewayBackupPresenter(Context mContext) {
        this.mContext = mContext;
        hwGatewayBackupDataInfo = HwGatewayBackupDataInfo.getInstance(mContext);
    }

    public void addGatewayBackupInfo(String backupName) {
        // The name is inserted without escaping, e.g. "home" gives {"BakupTo":"home"}.
        String backupJsonString = "{\"BakupTo\":\"" + backupName + "\"}";
        HwMyLog.d(HwMyLog.log, HwMyLog.userLog + "备份主机Json格式---" + backupJsonString);
        byte[] backupJsonByte = backupJsonString.getBytes();
        byte[] sendCmdByteBackup = HwProjectUtil.backSendCmdByte(backupJsonByte, (byte) 0x08);
        hwGatewayBackupDataInfo.sendGatewayBackupJsonCmd(sendCmdByteBackup, 8000);
    }
}
