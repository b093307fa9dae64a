/*
 * Wraps a backup path in a small JSON object, {"RestoreFrom": path}, and sends it to the gateway
 * as a restore request. The JSON bytes are framed by HwProjectUtil.backSendCmdByte with command
 * byte 0x09, then passed with 8000 to the shared HwGatewayRestoreDataInfo instance obtained in the
 * constructor.
 */
package com.branobex.main.presenter.gatewayrestore;

import android.content.Context;

import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.gatewayrestore.HwGatewayRestoreDataInfo;
import com.smarthome.main.util.HwProjectUtil;

public class HwGatewayRestorePresenter {

    private Context mContext;
    private HwGatewayRestoreDataInfo hwGatewayRestoreDataInfo;

    public HwGatewayRestorePresenter(Context context) {

        this.mContext = context;
        // Fetched once per presenter through getInstance, so every presenter built with the same
        // context talks through the shared data-info object.
        hwGatewayRestoreDataInfo = HwGatewayRestoreDataInfo.getInstance(mContext);
    }

    /**
     * Sends {"RestoreFrom":"<backupPath>"} as JSON text. The path is concatenated as given,
     * so it must not contain a double quote.
     */
    public void restoreGatewayInfo(String backupPath, String localUniqueId) {
        String restoreJson = "{\"RestoreFrom\":\"" + backupPath + "\"}";
        HwMyLog.d(HwMyLog.log, HwMyLog.userLog + "恢复主机Json格式---" + restoreJson);
        // getBytes uses the platform default charset, which is UTF-8 on Android, so a non-ASCII
        // path adds several bytes per character.
        byte[] sendCmdByte = HwProjectUtil.backSendCmdByte(restoreJson.getBytes(), (byte) 0x09);
        hwGatewayRestoreDataInfo.sendGatewayRestoreJsonCmd(sendCmdByte, 8000);
    }

}
