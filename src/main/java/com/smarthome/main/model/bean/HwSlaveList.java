/*
 * Describes one slave unit for the slave list: its ID, index, name and online flag. The strings
 * start empty and the flag starts false until set.
 */
package com.smarthome.main.model.bean;

/**
 * 从机信息
 */
public class HwSlaveList {
    //从机ID
    private String slaveId = "";
    //从机索引，0为主机
    private int slaveIndex;
    //从机名称
    private String slaveName = "";
    //是否在线
    private boolean slaveOnLine;

    public String getSlaveId() {
        return slaveId;
    }

    public void setSlaveId(String slaveId) {
        this.slaveId = slaveId;
    }

    /**
     * Index 0 stands for the host itself, not a slave.
     */
    public int getSlaveIndex() {
        return slaveIndex;
    }

    public void setSlaveIndex(int slaveIndex) {
        this.slaveIndex = slaveIndex;
    }

    public String getSlaveName() {
        return slaveName;
    }

    public void setSlaveName(String slaveName) {
        this.slaveName = slaveName;
    }

    public boolean getSlaveOnLine() {
        return slaveOnLine;
    }

    public void setSlaveOnLine(boolean slaveOnLine) {
        this.slaveOnLine = slaveOnLine;
    }
}
