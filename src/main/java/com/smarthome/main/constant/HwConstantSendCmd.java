/*
 * Pairs command type bytes with their descriptions by position. Both arrays hold 20 entries, and
 * entry 0 stands for an unknown command.
 */
package com.smarthome.main.constant;

/**
 * 与主机/云端通信的命令类型及其说明（下标0为未知类型）
 */
public class HwConstantSendCmd {

    public static final byte[] HW_CMD_BYTE_DEC = {(byte) 0xFF, 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06,
            0x07, 0x08, 0x09, 0x0A, 0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1A, 0x1B};

    public static final String[] HW_CMD_STRING_DESC = {"未知命令", "消息通知", "用户注册/修改密码", "用户登录",
            "获取网关列表", "局域网搜索网关", "添加网关", "删除网关", "登录网关", "备份主机数据", "恢复主机数据",
            "从机列表", "获取数据", "添加", "删除", "编辑", "设备控制", "搜索设备码", "执行情景模式", "布防/撤防"};
}
