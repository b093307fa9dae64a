/*
 * Keeps a 4096-byte mirror of linkage records and a list parsed from it. The buffer holds 64 slots
 * of 64 bytes each, and a slot whose first byte is 0xFF is empty. getAllJointData loads the whole
 * buffer, while the add, edit and delete methods overwrite one slot chosen by a two-byte index.
 * Each of these reparses the buffer into a fresh list through analysisJointData, and the three
 * slot methods then broadcast the slot index. Those broadcasts use the static Context stored by
 * getInstance(Context).
 */
package com.smarthome.main.model.JointControl;

import android.content.Context;
import android.content.Intent;

import com.smarthome.main.model.HwSendData;
import com.smarthome.main.model.bean.HwJointControlInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.List;

public class HwJointControlDataInfo {

    private HwJointControlDataInfo() {
    }

    //3:定义一个方法返回单例的对象
    public static HwJointControlDataInfo getInstance() {
        //返回内部类中单例的对象
        return HwJointControlDataInfoHolder.instance;
    }


    /**
     * Add, edit and delete call this directly, so getInstance(Context) must run before any of
     * them.
     */
    private static Context mContext;

    public static HwJointControlDataInfo getInstance(Context context) {
        //返回内部类中单例的对象
        mContext = context;
        return HwJointControlDataInfoHolder.instance;
    }

    // 2：在内部类中定义类的唯一实例
    private static class HwJointControlDataInfoHolder {
        private static HwJointControlDataInfo instance = new HwJointControlDataInfo();
    }

    /**
     * analysisJointData replaces this list rather than changing it, so a list obtained earlier
     * from getJointList keeps its old contents.
     */
    private List<HwJointControlInfo> jointList = new ArrayList<>();

    public List<HwJointControlInfo> getJointList() {
        return jointList;
    }

    /**
     * Java fills a new array with zeros, so until setJointInfoByte or a full load runs, every
     * slot's first byte is 0 and analysisJointData reads all 64 slots as occupied.
     */
    private static byte[] jointInfoByte = new byte[4096];

    /**
     * Filling with 0xFF marks all 64 slots empty; the parsed list is not rebuilt here.
     */
    public void setJointInfoByte() {
        for (int i = 0; i < jointInfoByte.length; i++) {
            jointInfoByte[i] = (byte) 0xff;
        }
    }

    public void sendCmd(byte[] data, int time) {
        HwSendData.SendCmd(data, time);
    }


    public void getAllJointData(byte[] dataByte) {
        // The copy starts at offset 0: input longer than 4096 bytes throws, and shorter input
        // leaves the rest of the buffer as it was.
        System.arraycopy(dataByte, 0, jointInfoByte, 0, dataByte.length);
        analysisJointData();
    }

    public void analysisJointData() {
        List<HwJointControlInfo> jointInfos = new ArrayList<>();
        //联动个数
        for (int i = 0; i < 64; i++) {

            // Slot i starts at i*64, for example slot 3 at 192; bytes 0–21 hold the name and bytes
            // 22–63 hold up to 21 two-byte device codes.
            if (jointInfoByte[i * 64] != (byte) 0xff) {
                HwJointControlInfo jointInfo = new HwJointControlInfo();
                //联动名称
                byte[] nameByte = new byte[22];
                System.arraycopy(jointInfoByte, i * 64, nameByte, 0, nameByte.length);
                String name = HwProjectUtil.byteToString(nameByte);
                jointInfo.setJointName(name);
                //设备联动列表
                List<Integer> jointInfoList = new ArrayList<>();
                //设备列表
                byte[] codeByte = new byte[42];
                System.arraycopy(jointInfoByte, i * 64 + 22, codeByte, 0, codeByte.length);
                for (int j = 0; j < 21; j++) {

                    // Codes are read until the first pair with either byte equal to 0xFF. For
                    // example, two valid pairs followed by FF FF give a two-element list, and any
                    // later pairs are ignored.
                    if (codeByte[j * 2] != (byte) 0xff) {
                        if (codeByte[j * 2 + 1] != (byte) 0xff) {
                            byte[] byteA = new byte[2];
                            byteA[0] = codeByte[j * 2];
                            byteA[1] = codeByte[j * 2 + 1];
                            int jointDevCode = HwProjectUtil.byte2short(byteA);
                            jointInfoList.add(jointDevCode);
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                //所有情景设备码
                jointInfo.setJointIndex(i);
                jointInfo.setJointDevCode(jointInfoList);
                jointInfos.add(jointInfo);
            }
        }
        jointList = jointInfos;
    }

    public void addJointSynchronize(byte[] dataByte) {
        byte[] indexArr = new byte[2];
        indexArr[0] = dataByte[0];
        indexArr[1] = dataByte[1];
        // The first two bytes of dataByte give the slot index and the next 64 bytes the slot
        // contents. The frame therefore needs at least 66 bytes, and the index must be 0 to 63 or
        // arraycopy throws.
        int jointIndex = HwProjectUtil.byte2short(indexArr);
        System.arraycopy(dataByte, 2, jointInfoByte, jointIndex * 64, 64);
        analysisJointData();
        Intent intent = new Intent("action_joint_increase_change");
        intent.putExtra("joint_code", jointIndex);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    public void editJointSynchronize(byte[] dataByte) {
        byte[] indexArr = new byte[2];
        indexArr[0] = dataByte[0];
        indexArr[1] = dataByte[1];
        int jointIndex = HwProjectUtil.byte2short(indexArr);
        System.arraycopy(dataByte, 2, jointInfoByte, jointIndex * 64, 64);
        analysisJointData();
        // Edit uses the same action as add and delete, so receivers get only the changed slot
        // index and must reread getJointList.
        Intent intent = new Intent("action_joint_increase_change");
        intent.putExtra("joint_code", jointIndex);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    public void delJointSynchronize(byte[] dataByte) {
        byte[] indexArr = new byte[2];
        indexArr[0] = dataByte[0];
        indexArr[1] = dataByte[1];
        int jointIndex = HwProjectUtil.byte2short(indexArr);
        // Filling the slot with 0xFF makes analysisJointData treat it as empty and leave it out of
        // the list.
        byte[] delByte = new byte[64];
        for (int j = 0; j < delByte.length; j++) {
            delByte[j] = (byte) 0xFF;
        }
        System.arraycopy(delByte, 0, jointInfoByte, jointIndex * 64, delByte.length);
        analysisJointData();
        Intent intent = new Intent("action_joint_increase_change");
        intent.putExtra("joint_code", jointIndex);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}
