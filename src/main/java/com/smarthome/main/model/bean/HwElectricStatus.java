/*
 * Holds a device's status as a one-byte code plus a 7-byte value array, which together make the 8
 * bytes the class comment describes.
 */
package com.smarthome.main.model.bean;

/**
 * 设备状态：[0] 状态码，[1..7] 状态值
 */
public class HwElectricStatus {
    //状态码
    private byte cmdData;
    //状态值
    private byte[] value = new byte[7];

    public byte getCmdData() {
        return cmdData;
    }

    public void setCmdData(byte cmdData) {
        this.cmdData = cmdData;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
