/*
 * Builds add, edit and delete commands for joints and keeps the working list of device codes for
 * the joint being set up. jointDevCode is reset by addJointGetDev or loaded from a stored joint by
 * editJointGetDev, changed by addJointDevCode and delJointDevCode, and read by getJointByte, so it
 * must be prepared before addJoint or editJoint is called. Each command is framed by
 * HwProjectUtil.backSendCmdByte2 with 0x05 and an operation byte (0x15 in addJoint, 0x16 in
 * delJoint, 0x17 in editJoint). It is sent through the shared HwJointControlDataInfo instance,
 * whose getJointList is what joint indexes refer to.
 */
package com.branobex.main.presenter.joint;

import android.content.Context;

import com.smarthome.main.model.JointControl.HwJointControlDataInfo;
import com.smarthome.main.model.bean.HwJointControlInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.List;

public class HwJointPresenter {

    Context mContext;
    private HwJointControlDataInfo hwJointControlDataInfo;


    /**
     * 联动临时储存数据集合
     */
    private List<Integer> jointDevCode = new ArrayList<>();

    public HwJointPresenter(Context mContext) {

        this.mContext = mContext;
        hwJointControlDataInfo = HwJointControlDataInfo.getInstance(mContext);

    }

    //添加联动
    public void addJoint(String jointName) {

        byte[] jointCMD1 = getJointByte(jointName);

        byte[] jointCMD = HwProjectUtil.backSendCmdByte2(jointCMD1, (byte) 0x15, (byte) 0x05);

        hwJointControlDataInfo.sendCmd(jointCMD, 8000);

    }

    //编辑联动
    public void editJoint(String jointName, int jointIndex) {

        // 66 bytes: the joint index in byte 0, byte 1 left zero, then the 64-byte block from
        // getJointByte at offset 2; an index above 255 keeps only its low byte.
        byte[] jointCMD1 = new byte[66];

        jointCMD1[0] = (byte) jointIndex;
        byte[] jointByte = getJointByte(jointName);

        System.arraycopy(jointByte, 0, jointCMD1, 2, jointByte.length);

        byte[] jointCMD = HwProjectUtil.backSendCmdByte2(jointCMD1, (byte) 0x17, (byte) 0x05);

        hwJointControlDataInfo.sendCmd(jointCMD, 8000);

    }

    //删除联动
    public void delJoint(int jointIndex) {

        // Delete sends just two bytes, the index and a zero, for example index 3 gives {3, 0}.
        byte[] jointCMD1 = new byte[2];

        jointCMD1[0] = (byte) jointIndex;

        byte[] jointCMD = HwProjectUtil.backSendCmdByte2(jointCMD1, (byte) 0x16, (byte) 0x05);

        hwJointControlDataInfo.sendCmd(jointCMD, 8000);

    }

    //获取联动转成的字节
    public byte[] getJointByte(String jointName) {

        // Block layout: name bytes from 0, device codes two bytes each from 22. A name longer than
        // 22 bytes is overwritten from byte 22 by the codes or the end marker, and one over 64
        // bytes throws.
        byte[] jointCMD1 = new byte[64];

        System.arraycopy(jointName.getBytes(), 0, jointCMD1, 0, jointName.getBytes().length);

        for (int i = 0; i < jointDevCode.size(); i++) {

            byte[] devCodeByte = HwProjectUtil.shortToByteArray(jointDevCode.get(i).shortValue());

            System.arraycopy(devCodeByte, 0, jointCMD1, 22 + i * 2, devCodeByte.length);

        }

        // A 0xFF 0xFF marker follows the last code when there is room; with 3 codes they sit at
        // 22, 24, 26 and the marker at 28..29. Exactly 21 codes fill the block to byte 63 with no
        // marker, and 22 or more throw IndexOutOfBoundsException.
        if (jointDevCode.size() < 21) {

            byte[] devCodeByte = {(byte) 0xff, (byte) 0xff};

            System.arraycopy(devCodeByte, 0, jointCMD1, 22 + jointDevCode.size() * 2, devCodeByte.length);
        }

        return jointCMD1;

    }

    //设备是否被占用
    public boolean devIsBeing(int devCode){

        for (int i = 0; i < jointDevCode.size(); i++) {

            // The stored Integer is unboxed for the comparison, so equal values match.
            if(jointDevCode.get(i) == devCode ) return true;

        }

        return false;
    }

    //添加联动设备
    public void addJointDevCode(int devCode) {
        // No duplicate check is made here; callers use devIsBeing first if a code may only appear
        // once.
        jointDevCode.add(devCode);

    }

    //删除联动设备
    public void delJointDevCode(int devCode) {
        for (int i = 0; i < jointDevCode.size(); i++) {

            if(jointDevCode.get(i) == devCode ){

                jointDevCode.remove(i);
            }

        }
    }

    //获取联动设备编辑
    public void editJointGetDev(int jointIndex) {
        // Works on a copy of the joint's list, so later add, delete and clear calls leave the joint
        // itself unchanged until the gateway confirms a save.
        jointDevCode = new ArrayList<>(getJointByIndex(jointIndex).getJointDevCode());
    }

    //获取联动设备编辑
    public HwJointControlInfo getJointByIndex(int jointIndex) {
        // Indexes the gateway-held joint list directly and throws when jointIndex is out of range.
        return hwJointControlDataInfo.getJointList().get(jointIndex);
    }

    //添加联动获取设备
    public void addJointGetDev() {
        // Starts a new joint with no devices; the codes added afterwards go into this same list.
        jointDevCode.clear();
    }

    //联动的设备
    public List<Integer> getJointDevCode() {

        // Returns the working list itself, so changes made by the caller show up in the next
        // getJointByte.
        return jointDevCode;
    }

    //获取联动列表
    public List<HwJointControlInfo> getJointList() {

        return hwJointControlDataInfo.getJointList();
    }


}
