/*
 * Describes one area and the devices in it. The name and the password are each held twice, as raw
 * record bytes and as text. The setters do not keep the two forms in step, so whoever fills one
 * must also fill the other. The byte arrays start null, while the strings start empty.
 */
package com.smarthome.main.model.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 区域信息（28字节记录：名称、密码、图片）
 */
public class HwAreaInfo {
    //区域码（记录索引）
    private byte areaCode;
    //区域名称字节
    private byte[] areaDescribe;
    //区域名称
    private String areaName = "";
    //区域密码字节
    private byte[] areaPwd;
    //区域密码
    private String areaPassword = "";
    //区域图片
    private byte areaImage;
    //区域下的设备，key为区域内下标
    private Map<Integer, HwElectricInfo> electricInfoDataMap = new HashMap<>();

    public byte getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(byte areaCode) {
        this.areaCode = areaCode;
    }

    public byte[] getAreaDescribe() {
        return areaDescribe;
    }

    public void setAreaDescribe(byte[] areaDescribe) {
        this.areaDescribe = areaDescribe;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public byte[] getAreaPwd() {
        return areaPwd;
    }

    public void setAreaPwd(byte[] areaPwd) {
        this.areaPwd = areaPwd;
    }

    public String getAreaPassword() {
        return areaPassword;
    }

    public void setAreaPassword(String areaPassword) {
        this.areaPassword = areaPassword;
    }

    public byte getAreaImage() {
        return areaImage;
    }

    public void setAreaImage(byte areaImage) {
        this.areaImage = areaImage;
    }

    /**
     * Returns the live map, keyed by each device's in-area index (HwElectricInfo.devIndex), so
     * callers that add or remove devices change this area directly.
     */
    public Map<Integer, HwElectricInfo> getElectricInfoDataMap() {
        return electricInfoDataMap;
    }

    public void setElectricInfoDataMap(Map<Integer, HwElectricInfo> electricInfoDataMap) {
        this.electricInfoDataMap = electricInfoDataMap;
    }
}
