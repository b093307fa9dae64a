/*
 * Holds one linkage: its name, its index and the device codes it covers. getJointDevCode returns
 * the live list, so adding codes to it changes this linkage. setJointDevCode swaps in a new list,
 * and older references then stop seeing changes.
 */
package com.smarthome.main.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动信息（64字节记录：名称、设备码列表）
 */
public class HwJointControlInfo {
    //联动名称
    private String jointName = "";
    //联动索引
    private int jointIndex;
    //联动设备码
    private List<Integer> jointDevCode = new ArrayList<>();

    public String getJointName() {
        return jointName;
    }

    public void setJointName(String jointName) {
        this.jointName = jointName;
    }

    public int getJointIndex() {
        return jointIndex;
    }

    public void setJointIndex(int jointIndex) {
        this.jointIndex = jointIndex;
    }

    public List<Integer> getJointDevCode() {
        return jointDevCode;
    }

    public void setJointDevCode(List<Integer> jointDevCode) {
        this.jointDevCode = jointDevCode;
    }
}
