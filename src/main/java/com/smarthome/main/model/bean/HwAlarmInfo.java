/*
 * Carries one alarm for display: time text, area name, device or user name and an integer alarm
 * code, as plain mutable fields. The three strings start empty rather than null, so a new entry
 * can be shown before every setter has run.
 */
package com.smarthome.main.model.bean;

/**
 * 报警信息
 */
public class HwAlarmInfo {
    //报警时间
    private String dataInfo = "";
    //区域名称
    private String areaName = "";
    //设备/用户名称
    private String userName = "";
    //报警码
    private int alarmCode;

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getAlarmCode() {
        return alarmCode;
    }

    public void setAlarmCode(int alarmCode) {
        this.alarmCode = alarmCode;
    }
}
