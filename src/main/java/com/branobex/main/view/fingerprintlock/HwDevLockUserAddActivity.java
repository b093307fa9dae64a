/*
 * Adds a user to a fingerprint lock, with form and save rules chosen by the device's factory value
 * from the device presenter. For factory 125 the user name is the app account name and cannot be
 * edited, the user-id row is hidden, and the new entry gets its id from
 * HwProjectUtil.algorithmSorting. For factory -61 the user types both a name and a numeric id. The
 * presenter reports back through addSuccess or addFailed, and both send the same lock command,
 * pause, set result 1004 and close.
 */
package com.branobex.main.view.fingerprintlock;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.common.HwErrorCode;
import com.smarthome.main.model.HwSendData;
import com.smarthome.main.model.bean.HwFingerprintLockInfo;
import com.smarthome.main.util.HwProjectUtil;

public class HwDevLockUserAddActivity extends HwDevLockUserIncreaseActivity {

    @Override
    public void initLockIncrease() {
        deviceFactory = hwDevicePresenter.getElectricFactoryaByDevCode(devCode);
        // Any other factory value leaves the form as the base class set it up, and onSaveLockInfo
        // then adds nothing.
        if(deviceFactory == 125){
            mLockUserName.setFocusable(false);
            mLockUserName.setText(HwAppConfigManager.getAccountUserName(this));
            userIdLinearLayout.setVisibility(View.GONE);
        }
        else if(deviceFactory == -61){
            mLockUserName.setText("");
            userIdLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveLockInfo() {
        hwFingerprintLockInfo = new HwFingerprintLockInfo();
        hwFingerprintLockInfo.setLockDevId(devCode);
        // Every user added here gets type 3, the type the edit screen keeps from being renamed.
        hwFingerprintLockInfo.setLockUserType((byte) 3);
        hwFingerprintLockInfo.setLockMode((byte) modeId);

        if(deviceFactory == 125){
            // The id is computed from the lock's current user list before the duplicate check
            // below.
            hwFingerprintLockInfo.setLockUserId(HwProjectUtil.algorithmSorting(hwFingerprintLockPresenter.getLockInfoList(devCode)));
            hwFingerprintLockInfo.setLockUserName(HwAppConfigManager.getAccountUserName(this));
            if(hwFingerprintLockPresenter.getLockInfoList(devCode).size() <= 0) {
                hwFingerprintLockPresenter.addLockUserInfo(hwFingerprintLockInfo);
            }
            else {
                // Refuses a second entry with the same account name on this lock.
                if( hwFingerprintLockPresenter.getAllLockUserName(devCode).contains(HwAppConfigManager.getAccountUserName(mContext))) {
                    HwProjectUtil.showToast(mContext, getResources().getString(R.string.hw_dev_lock_current_user_has_added), Toast.LENGTH_SHORT);
                    return;
                }

                hwFingerprintLockPresenter.addLockUserInfo(hwFingerprintLockInfo);
            }

        }
        else if(deviceFactory == -61){
            // An empty or too long user number is refused with a toast.
            try {
                hwFingerprintLockInfo.setLockUserId(Integer.parseInt(mLockUserCode.getText().toString()));
            } catch (NumberFormatException e) {
                HwProjectUtil.showToast(mContext, getString(R.string.hw_dev_lock_user_id_error), Toast.LENGTH_SHORT);
                return;
            }
            hwFingerprintLockInfo.setLockUserName(mLockUserName.getText().toString());
            hwFingerprintLockPresenter.addLockUserInfo(hwFingerprintLockInfo);
        }
    }

    @Override
    public void addSuccess() {
        // Bytes 0 and 1 stay 0 and the copy sets bytes 2 and 3 to -1, giving {0, 0, -1, -1}.
        byte devUuidBytes[] = new byte[4];
        byte fingerIndexBytes [] = new byte[2];
        fingerIndexBytes[0] = -1;
        fingerIndexBytes[1] = -1;
        System.arraycopy(fingerIndexBytes,0,devUuidBytes,2,fingerIndexBytes.length);
        byte [] sendCmdByte =  HwProjectUtil.backSendCmdByte2(devUuidBytes, (byte) 20, (byte) 36);
        HwSendData.SendCmd(sendCmdByte, 8000);

        try {
            // Holds the calling thread for 500 ms after sending, before the screen closes; an
            // interruption is printed and the wait ends early.
            Thread.sleep(500);
        }
        catch (Exception e){
            System.out.print(e);
        }

        // The caller gets result 1004 whether the add succeeded or failed.
        setResult(1004);
        finish();
    }

    @Override
    public void addFailed(Intent intent) {
        // The error toast comes first; the remaining steps match addSuccess.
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
