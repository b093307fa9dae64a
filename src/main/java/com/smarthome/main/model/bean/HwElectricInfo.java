/*
 * Holds one device record: the owning slave index, the ID, name and attribute byte arrays, the
 * area, factory, type and check type, plus the device's current status. deviceCode locates the
 * record in the device table, while devIndex is its key in the owning area's map in HwAreaInfo.
 * The arrays start at 6, 22 and 15 bytes, but the setters store whatever array they are given, so
 * those sizes hold only while callers keep them. The name is kept both as raw bytes and as decoded
 * text, and each form must be set separately.
 */
package com.smarthome.main.model.bean;

/**
 * 设备信息（48字节记录：从机、设备ID、区域、名称、厂家、类型、校验类型、属性）
 */
public class HwElectricInfo {
    //从机索引
    private byte auxIdx;
    //设备唯一ID
    private byte[] deviceId = new byte[6];
    //区域码
    private int areaId;
    //设备名称字节
    private byte[] deviceName = new byte[22];
    //设备名称
    private String deviceNames = "";
    //厂家
    private byte deviceFactory;
    //设备类型
    private byte deviceType;
    //校验类型
    private byte checkType;
    //属性
    private byte[] attribute = new byte[15];
    //设备码（记录索引）
    private int deviceCode;
    //区域内的设备下标
    private int devIndex;
    //设备状态
    private HwElectricStatus electricStatus = new HwElectricStatus();

    public byte getAuxIdx() {
        return auxIdx;
    }

    public void setAuxIdx(byte auxIdx) {
        this.auxIdx = auxIdx;
    }

    /**
     * Returns the internal array itself, so writing into it changes this device's ID.
     */
    public byte[] getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(byte[] deviceId) {
        this.deviceId = deviceId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public byte[] getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(byte[] deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceNames() {
        return deviceNames;
    }

    public void setDeviceNames(String deviceNames) {
        this.deviceNames = deviceNames;
    }

    public byte getDeviceFactory() {
        return deviceFactory;
    }

    public void setDeviceFactory(byte deviceFactory) {
        this.deviceFactory = deviceFactory;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public byte getCheckType() {
        return checkType;
    }

    public void setCheckType(byte checkType) {
        this.checkType = checkType;
    }

    public byte[] getAttribute() {
        return attribute;
    }

    public void setAttribute(byte[] attribute) {
        this.attribute = attribute;
    }

    public int getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(int deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getDevIndex() {
        return devIndex;
    }

    public void setDevIndex(int devIndex) {
        this.devIndex = devIndex;
    }

    /**
     * Returns the live status object, so updates made through it show up for every holder of this
     * device.
     */
    public HwElectricStatus getElectricStatus() {
        return electricStatus;
    }

    public void setElectricStatus(HwElectricStatus electricStatus) {
        this.electricStatus = electricStatus;
    }
}
