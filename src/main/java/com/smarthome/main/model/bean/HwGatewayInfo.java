/*
 * Describes one gateway: its ID, IP, name, digit-string password, background index and online
 * flag. Unlike most beans here, its string fields start null, so code that reads a partly filled
 * gateway must check for null.
 */
package com.smarthome.main.model.bean;

/**
 * 网关信息
 */
public class HwGatewayInfo {
    //网关ID
    private String gatewayId;
    //网关IP
    private String gatewayIp;
    //网关名称
    private String gatewayName;
    //网关密码（数字串）
    private String gatewayPwd;
    //网关背景
    private int gatewayBgIndex;
    //是否在线
    private boolean onLine;

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getGatewayIp() {
        return gatewayIp;
    }

    public void setGatewayIp(String gatewayIp) {
        this.gatewayIp = gatewayIp;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getGatewayPwd() {
        return gatewayPwd;
    }

    public void setGatewayPwd(String gatewayPwd) {
        this.gatewayPwd = gatewayPwd;
    }

    public int getGatewayBgIndex() {
        return gatewayBgIndex;
    }

    public void setGatewayBgIndex(int gatewayBgIndex) {
        this.gatewayBgIndex = gatewayBgIndex;
    }

    /**
     * Stays false until a caller marks the gateway online; nothing in this class refreshes it.
     */
    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }
}
