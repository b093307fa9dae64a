/*
 * Holds one device action of a scene mode. cmd is public and is also returned by getCmd, so both
 * reach the same array. delayTime is in seconds and may be fractional, because analysisModeDevData
 * halves a half-second count, e.g. 3 becomes 1.5.
 */
package com.smarthome.main.model.bean;

/**
 * 情景模式中一个设备的动作（16字节：设备码、8字节命令、延时）
 */
public class HwModeDevCMD {
    //设备码
    private int devCode;
    //设备命令
    public byte[] cmd = new byte[8];
    //延时（秒）
    private double delayTime;

    public int getDevCode() {
        return devCode;
    }

    public void setDevCode(int devCode) {
        this.devCode = devCode;
    }

    public byte[] getCmd() {
        return cmd;
    }

    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public double getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(double delayTime) {
        this.delayTime = delayTime;
    }
}
