/*
 * Holds one unlock event: the time as ready-made text, the lock's device code, the user number and
 * the unlock method byte. unlockId and unlockUserId carry the same kind of values as lockDevId and
 * lockUserId in HwFingerprintLockInfo, so an event can be matched to a named user.
 */
package com.smarthome.main.model.bean;

/**
 * 指纹门锁开锁记录（8字节记录）
 */
public class HwFingerprintLockUnlockRecordInfo {
    //开锁时间
    private String unlockRecordTime = "";
    //门锁设备码
    private int unlockId;
    //用户编号
    private int unlockUserId;
    //开锁方式
    private byte lockType;

    public String getUnlockRecordTime() {
        return unlockRecordTime;
    }

    public void setUnlockRecordTime(String unlockRecordTime) {
        this.unlockRecordTime = unlockRecordTime;
    }

    public int getUnlockId() {
        return unlockId;
    }

    public void setUnlockId(int unlockId) {
        this.unlockId = unlockId;
    }

    public int getUnlockUserId() {
        return unlockUserId;
    }

    public void setUnlockUserId(int unlockUserId) {
        this.unlockUserId = unlockUserId;
    }

    public byte getLockType() {
        return lockType;
    }

    public void setLockType(byte lockType) {
        this.lockType = lockType;
    }
}
