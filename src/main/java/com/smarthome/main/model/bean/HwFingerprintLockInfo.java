/*
 * Holds one user of a fingerprint lock: the lock's device code, the user's number and type, a
 * name, a scene mode to run on unlock and the record's index in the user table. It is
 * Serializable, so every field must stay a serializable type. HwProjectUtil.algorithmSorting picks
 * new user numbers by checking lockUserId.
 */
package com.smarthome.main.model.bean;

import java.io.Serializable;

/**
 * 指纹门锁用户（32字节记录）
 */
public class HwFingerprintLockInfo implements Serializable {
    //门锁设备码
    private int lockDevId;
    //用户编号
    private int lockUserId;
    //用户类型
    private byte lockUserType;
    //用户名称
    private String lockUserName = "";
    //开锁联动的情景模式码，-1为无
    private byte lockMode = (byte) -1;
    //用户表记录索引
    private int lockUserCode;

    public int getLockDevId() {
        return lockDevId;
    }

    public void setLockDevId(int lockDevId) {
        this.lockDevId = lockDevId;
    }

    public int getLockUserId() {
        return lockUserId;
    }

    public void setLockUserId(int lockUserId) {
        this.lockUserId = lockUserId;
    }

    public byte getLockUserType() {
        return lockUserType;
    }

    public void setLockUserType(byte lockUserType) {
        this.lockUserType = lockUserType;
    }

    public String getLockUserName() {
        return lockUserName;
    }

    public void setLockUserName(String lockUserName) {
        this.lockUserName = lockUserName;
    }

    /**
     * -1 means no linked mode. Real mode codes run from 0 to 63 in HwModeControlDataInfo, so they
     * fit a signed byte without clashing with -1.
     */
    public byte getLockMode() {
        return lockMode;
    }

    public void setLockMode(byte lockMode) {
        this.lockMode = lockMode;
    }

    public int getLockUserCode() {
        return lockUserCode;
    }

    public void setLockUserCode(int lockUserCode) {
        this.lockUserCode = lockUserCode;
    }
}
