/*
 * Turns recognized speech text into device, mode and login commands for a smart-home gateway. The
 * constructor fetches the data objects for users, gateways, notices, devices, modes, joint control
 * and slaves, and it fills the shared factory map. init hands the storage path, the factory name
 * and the client version to the native HwNet layer. ctlDevice and ctlMode match the utterance
 * against the names in the cached device and mode lists and pass each match to ElectricSendCmd or
 * sendModeInfo. Those two methods build short byte frames and give them to the owning data object
 * with an 8000 ms timeout.
 */
package com.smarthome.main;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.jni.HwNet;
import com.smarthome.main.constant.HwConstantSendDeviceCmd;
import com.smarthome.main.model.HwNoticeNewsDataInfo;
import com.smarthome.main.model.JointControl.HwJointControlDataInfo;
import com.smarthome.main.model.SlaveList.HwSlaveListDataInfo;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.smarthome.main.model.bean.HwGatewayInfo;
import com.smarthome.main.model.bean.HwModeFandationInfo;
import com.smarthome.main.model.control.HwControlDataInfo;
import com.smarthome.main.model.gateway.HwGatewayDataInfo;
import com.smarthome.main.model.mode.HwModeControlDataInfo;
import com.smarthome.main.model.use.HwUserDataInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音解析的类
 */

public class HwVoiceHandle {

    /**
     * 提供应用有关的资源的Android系统
     */
    Context mContext;
    /**
     * 权限数据基层
     */
    HwUserDataInfo hwUserDataInfo;
    /**
     * 网关数据基层
     */
    HwGatewayDataInfo gatewayDataInfo;
    /**
     * 通知数据信息
     */
    HwNoticeNewsDataInfo hwNoticeNewsDataInfo;
    /**
     * 电器数据对象
     */
    HwControlDataInfo hwControlDataInfo;
    /**
     * 模式数据对象
     */
    HwModeControlDataInfo hwModeControlDataInfo;
    /**
     * 联动控制数据对象
     */
    HwJointControlDataInfo hwJointControlDataInfo;

    /**
     * 从机数据对象
     */
    HwSlaveListDataInfo hwSlaveListDataInfo;

    /**
     * 文件所在路径
     */
    String fileAddress;



    /**
     * Each data object is fetched through getInstance rather than created here.
     */
    public HwVoiceHandle(Context mContext) {
        this.mContext = mContext;
        hwUserDataInfo = HwUserDataInfo.getInstance(mContext);
        gatewayDataInfo = HwGatewayDataInfo.getInstance(mContext);
        hwNoticeNewsDataInfo = HwNoticeNewsDataInfo.getInstance(mContext);
        hwControlDataInfo = HwControlDataInfo.getInstance(mContext);
        hwModeControlDataInfo = HwModeControlDataInfo.getInstance(mContext);
        hwJointControlDataInfo = HwJointControlDataInfo.getInstance(mContext);
        hwSlaveListDataInfo = HwSlaveListDataInfo.getInstance(mContext);
        // Pairs the factory table entry and the command array at the same index, so mFactoryCmd
        // needs at least as many entries as mFactoryTableInfo. A repeated factory name keeps the
        // later command array, and each new handler puts the same pairs again.
        for (int i = 0; i < HwConstantSendDeviceCmd.mFactoryTableInfo.length; i++) {
            HwConstantSendDeviceCmd.mFactoryMap.put(HwConstantSendDeviceCmd.mFactoryTableInfo[i],
                    HwConstantSendDeviceCmd.mFactoryCmd[i]);
        }
    }

    /**
     * 初始化
     *
     * @param strFactoryName
     * @param mClientVersion
     */
    public void init(String strFactoryName, int mClientVersion) {
        //文件所在路径
        this.fileAddress = String.valueOf(Environment.getExternalStorageDirectory());
        // The path and the factory name reach native code as bytes in the platform default
        // charset.
        HwNet.Init(fileAddress.getBytes(), strFactoryName.getBytes(), mClientVersion);
    }


    /**
     * 用户登录
     *
     * @param userName 用户名
     * @param userPwd  用户密码
     */
    public void userLogin(String userName, String userPwd) {
        // Builds a one-pair JSON object with the user name as the key and the password as a string
        // value; user a with password b gives {"a":"b"}.
        String loginCmd = "{\"" + userName + "\":\"" + userPwd + "\"}";
        // The frame type argument is 2 here and 7 for gateway login.
        byte[] sendCmdInfo = HwProjectUtil.backSendCmdByte(loginCmd.getBytes(), (byte) 2);
        //发送数据： 超时返回时间8000毫秒
        hwUserDataInfo.sendUserCmd(sendCmdInfo, 8000);
    }

    /**
     * 网关登录
     */
    public void loginGateway(HwGatewayInfo mGatewayInfo) {
        // The password is inserted without quotes, so id g1 with password 123 gives {"g1":123}.
        String loginCmd = "{\"" + mGatewayInfo.getGatewayId() + "\":" + mGatewayInfo.getGatewayPwd() + "}";
        // Only the id is printed; the password appears as *** in the log line.
        System.out.println("网关登录Json格式：" + "{\"" + mGatewayInfo.getGatewayId() + "\":***}");
        byte[] sendCmdInfo = HwProjectUtil.backSendCmdByte(loginCmd.getBytes(), (byte) 7);
        //发送数据： 超时返回时间8000毫秒
        gatewayDataInfo.sendGatewayCmd(sendCmdInfo, 8000);
    }

    /**
     * 电器控制
     *
     * @param eletricSpeack
     */
    public void ctlDevice(String eletricSpeack) {
        // Copies the device list into a local list first, so the loop walks the entries present at
        // this point even if the source list changes.
        List<HwElectricInfo> hwElectricInfo = new ArrayList<HwElectricInfo>();

        for (int i = 0; i < hwControlDataInfo.getElectricList().size(); i++) {
            HwElectricInfo info = hwControlDataInfo.getElectricList().get(i);
            hwElectricInfo.add(info);
        }

        // Every device whose name occurs anywhere in the utterance is handled, so one phrase can
        // reach several devices whose names overlap.
        for (int j = 0; j < hwElectricInfo.size(); j++) {
            final HwElectricInfo info = hwElectricInfo.get(j);
            switch (info.getDeviceType()) {
                case 0://灯
                case 1:
                case 2:
                    // The level stays 0 (off) unless the utterance is exactly 打开 plus the name.
                    // For a device named 台灯, both 关闭台灯 and 打开客厅台灯 contain the name, so both send
                    // 0.
                    int cldLevel = 0;
                    if (eletricSpeack.contains(info.getDeviceNames())) {
                        if (("打开" + info.getDeviceNames()).equals(eletricSpeack)) {
                            cldLevel = 1;
                        }
                        ElectricSendCmd(info.getDeviceCode(), cldLevel, 0);
                    }
                    break;
                // Only exact phrases send. 常亮 and 打开 share code -64 (0xC0 as a byte), 渐变 sends 64
                // and 跳变 sends -128 (0x80). Any other phrase that contains the name sends nothing.
                case 5:// 多功能吸顶灯
                    if (eletricSpeack.contains(info.getDeviceNames())) {

                        if (("关闭" + info.getDeviceNames()).equals(eletricSpeack)) {
                            ElectricSendCmd(info.getDeviceCode(), 0, 0);
                        } else if (("常亮" + info.getDeviceNames()).equals(eletricSpeack) || ("打开" + info.getDeviceNames()).equals(eletricSpeack)) {
                            ElectricSendCmd(info.getDeviceCode(), -64, 0);
                        } else if (("渐变" + info.getDeviceNames()).equals(eletricSpeack)) {
                            ElectricSendCmd(info.getDeviceCode(), 64, 0);
                        } else if (("跳变" + info.getDeviceNames()).equals(eletricSpeack)) {
                            ElectricSendCmd(info.getDeviceCode(), -128, 0);
                        }
                    }
                    break;

                case 6:// RGB灯
                case 7:// 多功能6W球泡灯
                case 8:// 12W筒灯
                case 9:// 18W筒灯
                case 10:// 24W面板灯
                case 11:// 36W面板灯
                case 12:// 24W三排方吸顶灯
                case 13:// 450mm三排圆吸顶灯
                case 14:// 12W大小环LED灯管
                case 15:// 18W大小环LED灯管
                case 16:// 86型RGB灯
                case 17:// 12W大小环LED灯管圆吸顶灯
                case 19:// 6W开关调光电机
                    // Open and close use entries 1 and 2 of the factory's command array, so the
                    // device's factory must be a key in mFactoryMap. A phrase that contains the
                    // name but matches neither still sends code 0.
                    byte bLightCode = 0;
                    if (eletricSpeack.contains(info.getDeviceNames())) {
                        if (("打开" + info.getDeviceNames()).equals(eletricSpeack)) {
                            bLightCode = HwConstantSendDeviceCmd.mFactoryMap.get(info.getDeviceFactory())[1];
                        } else if (("关闭" + info.getDeviceNames()).equals(eletricSpeack)) {
                            bLightCode = HwConstantSendDeviceCmd.mFactoryMap.get(info.getDeviceFactory())[2];
                        }
                        ElectricSendCmd(info.getDeviceCode(), bLightCode, 0);
                    }
                    break;

                // The suffix after the name decides both bytes, and ctlSWLevel becomes frame byte
                // 3 while cmdLevel becomes byte 4. With cmdLevel 2 the codes are 0x0b for up, 0x23
                // for pause and 0x43 for down. With cmdLevel 1 the codes 0x0b, 0x23, 0x53 and 0x43
                // go with 照明, 消毒, 烘干 and 风干. An unmatched phrase sends 0 and 0.
                case 18:// 纱窗
                    int cmdLevel = 0;
                    int ctlSWLevel = 0;
                    if (eletricSpeack.contains(info.getDeviceNames())) {
                        if ((info.getDeviceNames() + "上升").equals(eletricSpeack)) {
                            cmdLevel = 0x02;
                            ctlSWLevel = 0x0b;
                        } else if ((info.getDeviceNames() + "暂停").equals(eletricSpeack)) {
                            cmdLevel = 0x02;
                            ctlSWLevel = 0x23;
                        } else if ((info.getDeviceNames() + "下降").equals(eletricSpeack)) {
                            cmdLevel = 0x02;
                            ctlSWLevel = 0x43;
                        } else if ((info.getDeviceNames() + "照明").equals(eletricSpeack)) {
                            ctlSWLevel = 0x0b;
                            cmdLevel = 0x01;
                        } else if ((info.getDeviceNames() + "消毒").equals(eletricSpeack)) {
                            ctlSWLevel = 0x23;
                            cmdLevel = 0x01;
                        } else if ((info.getDeviceNames() + "烘干").equals(eletricSpeack)) {
                            ctlSWLevel = 0x53;
                            cmdLevel = 0x01;
                        } else if ((info.getDeviceNames() + "风干").equals(eletricSpeack)) {
                            ctlSWLevel = 0x43;
                            cmdLevel = 0x01;
                        } else {
                            cmdLevel = 0x00;
                            ctlSWLevel = 0x00;
                        }
                        ElectricSendCmd(info.getDeviceCode(), ctlSWLevel, cmdLevel);
                    }
                    break;

                // Factory entries 1, 2 and 3 give open, close and auto. Auto is matched as the
                // name followed by 自动, and unmatched phrases send nothing.
                case 20:// 网关模块 开 关 自动
                    byte bytScCode = 0;
                    int ctlJdqLevel = 0;
                    if (eletricSpeack.contains(info.getDeviceNames())) {
                        if (("打开" + info.getDeviceNames()).equals(eletricSpeack)) {
                            bytScCode = HwConstantSendDeviceCmd.mFactoryMap.get(info.getDeviceFactory())[1];
                            ElectricSendCmd(info.getDeviceCode(), bytScCode, ctlJdqLevel);
                        } else if (("关闭" + info.getDeviceNames()).equals(eletricSpeack)) {
                            bytScCode = HwConstantSendDeviceCmd.mFactoryMap.get(info.getDeviceFactory())[2];
                            ElectricSendCmd(info.getDeviceCode(), bytScCode, ctlJdqLevel);
                        } else if ((info.getDeviceNames() + "自动").equals(eletricSpeack)) {
                            bytScCode = HwConstantSendDeviceCmd.mFactoryMap.get(info.getDeviceFactory())[3];
                            ElectricSendCmd(info.getDeviceCode(), bytScCode, ctlJdqLevel);
                        }

                    }
                    break;
                // Only open is handled, using factory entry 1; other curtain phrases send nothing.
                case 26://窗帘
                    byte bcryMpBtCode = 0;
                    int ctlCurtain = 0;
                    if (info.getDeviceType() == 0x1A) {
                        if (eletricSpeack.contains(info.getDeviceNames())) {
                            if (("打开" + info.getDeviceNames()).equals(eletricSpeack)) {
                                bcryMpBtCode = HwConstantSendDeviceCmd.mFactoryMap.get(info.getDeviceFactory())[1];
                                ElectricSendCmd(info.getDeviceCode(), bcryMpBtCode, ctlCurtain);
                            }
                        }
                    }
                    break;


                case 29: //空调
                    byte MpBtAirCode = 0;
                    int ctlAirLevel = 0;
                    // Exact open and close phrases are checked first (10 and 9). Temperatures only
                    // need to occur somewhere in the utterance; 十六度 and 十八度 are also the ends of
                    // 二十六度 and 二十八度, which do not count for them.
                    if (eletricSpeack.contains(info.getDeviceNames())) {
                        if (("打开" + info.getDeviceNames()).equals(eletricSpeack)) {
                            MpBtAirCode = 10;
                        } else if (("关闭" + info.getDeviceNames()).equals(eletricSpeack)) {
                            MpBtAirCode = 9;
                        } else if (eletricSpeack.contains("热风二十四度") || eletricSpeack.contains("热风24度")) {
                            MpBtAirCode = 6;
                        } else if (eletricSpeack.contains("热风二十六度") || eletricSpeack.contains("热风26度")) {
                            MpBtAirCode = 7;
                        } else if (eletricSpeack.contains("热风二十八度") || eletricSpeack.contains("热风28度")) {
                            MpBtAirCode = 8;
                        } else if ((eletricSpeack.contains("十六度") && !eletricSpeack.contains("二十六度")) || eletricSpeack.contains("16度")) {
                            MpBtAirCode = 0;
                        } else if ((eletricSpeack.contains("十八度") && !eletricSpeack.contains("二十八度")) || eletricSpeack.contains("18度")) {
                            MpBtAirCode = 1;
                        } else if (eletricSpeack.contains("二十度") || eletricSpeack.contains("20度")) {
                            MpBtAirCode = 2;
                        } else if (eletricSpeack.contains("二十二度") || eletricSpeack.contains("22度")) {
                            MpBtAirCode = 3;
                        } else if (eletricSpeack.contains("二十四度") || eletricSpeack.contains("24度")) {
                            MpBtAirCode = 4;
                        } else if (eletricSpeack.contains("二十六度") || eletricSpeack.contains("26度")) {
                            MpBtAirCode = 5;
                        } else {
                            // 未识别的指令不发送
                            break;
                        }
                        ElectricSendCmd(info.getDeviceCode(), MpBtAirCode, ctlAirLevel);
                    }
                    break;

                case 30://地暖
                case 31://电力开关
                case 32://虚拟空调底盘
                case 33://16路开关
                    // Fixed codes are used here, not factory entries: 6 opens and 5 closes. A
                    // phrase that contains the name but matches neither sends 0.
                    byte byFrCode = 0;
                    byte byFrlvl = 0;
                    if (eletricSpeack.contains(info.getDeviceNames())) {
                        if (("打开" + info.getDeviceNames()).equals(eletricSpeack)) {
                            byFrCode = 6;
                        } else if (("关闭" + info.getDeviceNames()).equals(eletricSpeack)) {
                            byFrCode = 5;
                        }
                        ElectricSendCmd(info.getDeviceCode(), byFrCode, byFrlvl);
                    }
                    break;


                // The lock codes come from factory entries 1 and 2; other phrases with the name
                // send 0.
                case 60://电动门锁
                    byte bDCode = 0;
                    int ctlDLavel = 0;
                    if (eletricSpeack.contains(info.getDeviceNames())) {
                        if (("打开" + info.getDeviceNames()).equals(eletricSpeack)) {
                            bDCode = HwConstantSendDeviceCmd.mFactoryMap.get(info.getDeviceFactory())[1];
                        } else if (("关闭" + info.getDeviceNames()).equals(eletricSpeack)) {
                            bDCode = HwConstantSendDeviceCmd.mFactoryMap.get(info.getDeviceFactory())[2];
                        }
                        ElectricSendCmd(info.getDeviceCode(), bDCode, ctlDLavel);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 模式控制
     *
     * @param modeSpeack 具体的控制模式
     * @return 是否匹配到模式
     */
    public boolean ctlMode(String modeSpeack) {
        // Copies the mode list, then stops at the first mode whose name occurs in the utterance.
        // List order therefore decides between overlapping names such as 回家 and 回家模式.
        List<HwModeFandationInfo> hwModeFandationInfo = new ArrayList<HwModeFandationInfo>();
        for (int i = 0; i < hwModeControlDataInfo.getModeInfo().size(); i++) {
            HwModeFandationInfo modeFandationInfo = hwModeControlDataInfo.getModeInfo().get(i);
            hwModeFandationInfo.add(modeFandationInfo);
        }
        for (int i = 0; i < hwModeFandationInfo.size(); i++) {
            HwModeFandationInfo info = hwModeFandationInfo.get(i);
            if (modeSpeack.contains(info.getModeName())) {
                if (info.getModeName().contains(modeSpeack) || modeSpeack.contains(info.getModeName())) {
                    sendModeInfo(info.getModeCode());
                    // The toast text is a string resource followed by the mode name.
                    HwProjectUtil.showToast(mContext, mContext.getString(R.string.hw_control_run_mode) + info.getModeName(), Toast.LENGTH_SHORT);
                    return true;
                }
            }
        }
        // Reached when no mode name occurs in the utterance, including when the mode list is
        // empty.
        return false;
    }

    /**
     * 发送模式给集中器
     * @param code 模式代码
     */
    public void sendModeInfo(int code) {
        // The two-byte frame is command 0x1A followed by the mode code cut to its low 8 bits, so
        // code 300 goes out as 44.
        byte[] byMode = new byte[2];
        byMode[0] = 0x1A;
        byMode[1] = (byte) code;
        hwModeControlDataInfo.sendCmd(byMode, 8000);
    }

    /**
     * 发送电器的控制指令封装
     * @param deviceCode 设备代码
     * @param level 控制值
     * @param cmdType 控制类型
     */
    public void ElectricSendCmd(int deviceCode, int level, int cmdType) {
        // deviceCode is cast to short before it is split, so only its low 16 bits reach bytes 1
        // and 2, in the order shortToByteArray gives.
        byte[] deviceCodeBytes = HwProjectUtil.shortToByteArray((short) deviceCode);
        // The frame is 0x18, the two device code bytes, the level and the command type. Level and
        // type are each cut to 8 bits, so level -64 becomes 0xC0 and 200 becomes 0xC8.
        byte[] b = new byte[5];
        b[0] = 0x18;
        b[1] = deviceCodeBytes[0];
        b[2] = deviceCodeBytes[1];
        b[3] = (byte) level;
        b[4] = (byte) cmdType;
        hwControlDataInfo.sendCmd(b, 8000);
    }

    /**
     * 从内存中的网关列表中获取网关列表
     * @return 网关列表
     */
    public List<HwGatewayInfo> getGatewayInfo() {
        // Returns the gateway data object's list as it is; no copy is made here.
        return gatewayDataInfo.getGatewayInfoList();
    }
}
