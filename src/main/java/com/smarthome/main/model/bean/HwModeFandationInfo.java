/*
 * Holds one scene mode as decoded by HwModeControlDataInfo.analysisModeData: name, slot code, week
 * selection, a timer time, a time window and a picture index. Each time arrives as minutes since
 * midnight and is split into hour and minute, e.g. 510 becomes 8 and 30. The week byte is also the
 * slot's first byte, so a value of -1 marks an empty slot, and such a mode is never listed.
 */
package com.smarthome.main.model.bean;

/**
 * 情景模式信息（34字节记录：星期、定时、时段、图片、名称）
 */
public class HwModeFandationInfo {
    //模式名称
    public String modeName = "";
    //模式码（记录索引）
    private int modeCode;
    //定时
    private int hour;
    /**
     * Falls between 0 and 59 when it is built from a non-negative minute count.
     */
    private int minute;
    //时段开始
    private int startHour;
    private int startMinute;
    //时段结束
    private int endHour;
    private int endMinute;
    //图片
    private int picIndex;
    //星期选择
    private byte weekSelFlag;

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public int getModeCode() {
        return modeCode;
    }

    public void setModeCode(int modeCode) {
        this.modeCode = modeCode;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    /**
     * Comes from one signed record byte, so it ranges from -128 to 127.
     */
    public int getPicIndex() {
        return picIndex;
    }

    public void setPicIndex(int picIndex) {
        this.picIndex = picIndex;
    }

    public byte getWeekSelFlag() {
        return weekSelFlag;
    }

    public void setWeekSelFlag(byte weekSelFlag) {
        this.weekSelFlag = weekSelFlag;
    }
}
