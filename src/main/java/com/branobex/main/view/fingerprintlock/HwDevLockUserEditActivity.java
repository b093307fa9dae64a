/*
 * Edits an existing fingerprint lock user on the base class's form. initData fills the name and
 * mode from hwFingerprintLockInfo. Saving writes the chosen mode and name back and calls
 * editLockUserInfo. editSuccess and editFailed send the same lock command as the add screen, wait,
 * set result 1004 and close.
 */
package com.branobex.main.view.fingerprintlock;

import android.content.Intent;

import com.branobex.main.common.HwErrorCode;
import com.smarthome.main.model.HwSendData;
import com.smarthome.main.util.HwProjectUtil;

public class HwDevLockUserEditActivity extends HwDevLockUserIncreaseActivity {

    @Override
    public void onSaveLockInfo() {
        hwFingerprintLockInfo.setLockMode((byte)modeId);
        hwFingerprintLockInfo.setLockUserName(mLockUserName.getText().toString());
        hwFingerprintLockPresenter.editLockUserInfo(hwFingerprintLockInfo);
    }

    @Override
    public void editSuccess() {
        byte devUuidBytes[] = new byte[4];
        byte fingerIndexBytes [] = new byte[2];
        fingerIndexBytes[0] = -1;
        fingerIndexBytes[1] = -1;
        // Produces {0, 0, -1, -1}, the same bytes the add screen sends.
        System.arraycopy(fingerIndexBytes,0,devUuidBytes,2,fingerIndexBytes.length);
        byte [] sendCmdByte =  HwProjectUtil.backSendCmdByte2(devUuidBytes, (byte) 20, (byte) 36);
        HwSendData.SendCmd(sendCmdByte, 8000);

        try {
            // Holds the calling thread for 500 ms before closing; an interruption is printed and
            // the wait ends early.
            Thread.sleep(500);
        }
        catch (Exception e){
            System.out.print(e);
        }

        setResult(1004);
        finish();
    }

    @Override
    public void initData(){
        mLockUserName.setText(hwFingerprintLockInfo.getLockUserName());
        // Type 3 entries, which the add screen creates, keep their name fixed.
        if(hwFingerprintLockInfo.getLockUserType() == 3) {
            mLockUserName.setEnabled(false);
        }
        // 保存时沿用已关联的情景
        modeId = hwFingerprintLockInfo.getLockMode();
        // -1 marks no bound mode, and the mode label is then left unchanged.
        if(hwFingerprintLockInfo.getLockMode() != (byte)-1){
            mLockUserModeName.setText(hwModePresenter.getModeName(hwFingerprintLockInfo.getLockMode()));
        }
    }

    @Override
    public void setModeName(int position) {
        // position is an index into getModeList, not a mode code.
        mLockUserModeName.setText(hwModePresenter.getModeList().get(position).modeName);
    }

    @Override
    public void editFailed(Intent intent) {
        // Toasts the error, then runs the same steps as editSuccess.
        HwErrorCode.toastErrorInfo(intent,getApplicationContext());
        byte devUuidBytes[] = new byte[4];
        byte fingerIndexBytes [] = new byte[2];
        fingerIndexBytes[0] = -1;
        fingerIndexBytes[1] = -1;
        System.arraycopy(fingerIndexBytes,0,devUuidBytes,2,fingerIndexBytes.length);
        byte [] sendCmdByte =  HwProjectUtil.backSendCmdByte2(devUuidBytes, (byte) 20, (byte) 36);
        HwSendData.SendCmd(sendCmdByte, 8000);

        try {
            Thread.sleep(500);
        }
        catch (Exception e){
            System.out.print(e);
        }

        setResult(1004);
        finish();
    }
}
