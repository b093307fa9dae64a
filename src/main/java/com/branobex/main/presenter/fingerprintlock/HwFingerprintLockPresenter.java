/*
 * Serves the fingerprint lock screens: it reads per-device lock user lists and unlock records from
 * the HwFingerprintLockDataInfo instance fetched in the constructor, and turns add, edit and
 * delete requests into byte frames sent through HwSendData. Every user lookup goes through
 * getLockInfoList, which returns an empty list for a device with no entry, so the search loops
 * need no null check. Add and edit share the 32-byte record built by getLockUserInfoByte. Edit
 * puts a 2-byte user code in front of that record, while delete sends only the code.
 */
package com.branobex.main.presenter.fingerprintlock;

import android.content.Context;

import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.HwSendData;
import com.smarthome.main.model.bean.HwFingerprintLockInfo;
import com.smarthome.main.model.bean.HwFingerprintLockUnlockRecordInfo;
import com.smarthome.main.model.fingerprintLock.HwFingerprintLockDataInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.List;

public class HwFingerprintLockPresenter {
    Context mContext;
    private HwFingerprintLockDataInfo hwFingerprintLockDataInfo;
    private HwFingerprintLockUnlockRecordInfo hwFingerprintLockUnlockRecordInfo;

    public HwFingerprintLockPresenter(Context mContext) {
        this.mContext = mContext;
        hwFingerprintLockDataInfo = HwFingerprintLockDataInfo.getInstance(mContext);
        hwFingerprintLockUnlockRecordInfo = new HwFingerprintLockUnlockRecordInfo();
    }

    public List<HwFingerprintLockInfo> getLockInfoList(int devId) {
        // A device with no stored list gets a fresh empty list, which is not put into the map.
        if (hwFingerprintLockDataInfo.getFingerprintLockInfoListMap().get(devId) != null) {
            return hwFingerprintLockDataInfo.getFingerprintLockInfoListMap().get(devId);
        } else {
            return new ArrayList<>();
        }

    }

    public List<HwFingerprintLockUnlockRecordInfo> getUnlockInfoList(int devId) {
        return hwFingerprintLockDataInfo.getFingerprintLockUnlockRecordListMap().get(devId);
    }

    /**
     * Returns "" when no entry has this user id. The loop does not stop early, so if several
     * entries share the id, the last one's name wins.
     */
    public String getUnlockRecordUserNameToDevIdAndUserId(int devId, int userId) {
        String userName = "";
        List<HwFingerprintLockInfo> lockInfoList = getLockInfoList(devId);
        for (int i = 0; i < lockInfoList.size(); i++) {
            if (userId == lockInfoList.get(i).getLockUserId()) {
                userName = lockInfoList.get(i).getLockUserName();
            }
        }
        return userName;
    }

    /**
     * Works like the name lookup but returns the user type, with 0 when no entry matches and the
     * last match winning.
     */
    public int getUnlockRecordUserTypeToDevIdAndUserId(int devId, int userId) {
        int userType = 0;
        List<HwFingerprintLockInfo> lockInfoList = getLockInfoList(devId);
        for (int i = 0; i < lockInfoList.size(); i++) {
            if (userId == lockInfoList.get(i).getLockUserId()) {
                userType = lockInfoList.get(i).getLockUserType();
            }
        }
        return userType;
    }


    public void editLockUserInfo(HwFingerprintLockInfo hwFingerprintLockInfo) {
        byte[] lockUserInfo = new byte[34];//前2字节为用户编号，其后为32字节的用户信息
        // The cast keeps only the low 16 bits of the code, e.g. 70000 becomes 4464.
        byte[] userCode = HwProjectUtil.shortToByteArray((short) hwFingerprintLockInfo.getLockUserCode());
        System.arraycopy(userCode, 0, lockUserInfo, 0, userCode.length);
        byte[] lockUserInfoByte = getLockUserInfoByte(hwFingerprintLockInfo);
        System.arraycopy(lockUserInfoByte, 0, lockUserInfo, 2, lockUserInfoByte.length);
        // The 34-byte payload (code then record) is framed by HwProjectUtil.backSendCmdByte2 with
        // the bytes 0x17 and 0x24. Add and delete use the same 0x24 byte with 0x15 and 0x16.
        byte[] sendCmdByte2 = HwProjectUtil.backSendCmdByte2(lockUserInfo, (byte) 0x17, (byte) 0x24);
        HwSendData.SendCmd(sendCmdByte2, 8000);
        HwMyLog.d(HwMyLog.log, "编辑门锁用户信息");
    }

    public void addLockUserInfo(HwFingerprintLockInfo hwFingerprintLockInfo) {
        // Add sends the 32-byte record alone with no user-code prefix.
        byte[] lockUserInfoByte = getLockUserInfoByte(hwFingerprintLockInfo);
        byte[] sendCmdByte2 = HwProjectUtil.backSendCmdByte2(lockUserInfoByte, (byte) 0x15, (byte) 0x24);
        HwSendData.SendCmd(sendCmdByte2, 8000);
        HwMyLog.d(HwMyLog.log, "添加门锁用户信息");
    }

    public void deleteLockUserInfo(int userCode) {
        // Only the 2-byte code goes out, built the same way as the prefix in editLockUserInfo.
        byte[] userCodeByte = HwProjectUtil.shortToByteArray((short) userCode);
        byte[] sendCmdByte2 = HwProjectUtil.backSendCmdByte2(userCodeByte, (byte) 0x16, (byte) 0x24);
        HwSendData.SendCmd(sendCmdByte2, 8000);
        HwMyLog.d(HwMyLog.log, "删除门锁用户信息");
    }

    public byte[] getLockUserInfoByte(HwFingerprintLockInfo hwFingerprintLockInfo) {
        byte[] lockUserInfo = new byte[32];//[0-1]设备ID，[2]用户ID，[3]用户类型，[4..]用户名，[26]开锁方式
        byte[] devId = HwProjectUtil.shortToByteArray((short) hwFingerprintLockInfo.getLockDevId());
        System.arraycopy(devId, 0, lockUserInfo, 0, devId.length);
        // The id keeps only its low 8 bits, e.g. 300 becomes 44.
        lockUserInfo[2] = (byte) hwFingerprintLockInfo.getLockUserId();
        lockUserInfo[3] = hwFingerprintLockInfo.getLockUserType();
        System.arraycopy(hwFingerprintLockInfo.getLockUserName().getBytes(), 0, lockUserInfo, 4, hwFingerprintLockInfo.getLockUserName().getBytes().length);
        // The lock mode is written after the name is copied, at a fixed offset inside the record.
        lockUserInfo[26] = hwFingerprintLockInfo.getLockMode();
        return lockUserInfo;
    }

    /**
     * Both maps live on the shared data instance, so after this call every device yields an empty
     * user list and a missing record list.
     */
    public void clearAllLockInfo() {
        hwFingerprintLockDataInfo.getFingerprintLockUnlockRecordListMap().clear();
        hwFingerprintLockDataInfo.getFingerprintLockInfoListMap().clear();
    }

    public List<String> getAllLockUserName(int devId) {
        List<String> userNameList = new ArrayList<>();
        // Names come back in list order, and an unknown device yields an empty list.
        for (int i = 0; i < getLockInfoList(devId).size(); i++) {
            userNameList.add(getLockInfoList(devId).get(i).getLockUserName());
        }
        return userNameList;
    }

    public String getLockAdminUserName(int devId) {
        String adminUserName = "";
        // Returns the name of the last entry whose user id is 254, or "" if there is none.
        for (int i = 0; i < getLockInfoList(devId).size(); i++) {
            if (getLockInfoList(devId).get(i).getLockUserId() == 254) {
                adminUserName = getLockInfoList(devId).get(i).getLockUserName();
            }
        }
        return adminUserName;
    }

}
