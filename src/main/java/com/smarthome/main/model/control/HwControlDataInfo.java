/*
 * Keeps the gateway's device and room tables as fixed-size byte tables and turns them into object
 * lists for the app. analysisDataInfo reads a reply's command byte and does one of three things:
 * it copies in a full table snapshot, patches one record for an add, edit or delete, or hands the
 * payload to the mode, joint-control, alarm or fingerprint-lock holders. Each change to the device
 * or room table is followed by analysisAreaData. That call rebuilds the rooms and then calls
 * analysisDeviceData to rebuild the devices and attach them to those rooms, after which a
 * broadcast tells listeners to reload. Broadcasts go through the static Context, so
 * getInstance(Context) must run before any reply that triggers one.
 */
package com.smarthome.main.model.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.smarthome.main.SystemConfig;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.HwSendData;
import com.smarthome.main.model.JointControl.HwJointControlDataInfo;
import com.smarthome.main.model.alarmphone.HwAlarmDataInfo;
import com.smarthome.main.model.bean.HwAreaInfo;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.smarthome.main.model.bean.HwElectricStatus;
import com.smarthome.main.model.fingerprintLock.HwFingerprintLockDataInfo;
import com.smarthome.main.model.mode.HwModeControlDataInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对获取的数据进行分析再封装
 *
 */
@SuppressLint("UseSparseArrays")
public class HwControlDataInfo {
    /**
     * 存放所有索引下的设备信息和房间信息
     */
    private static byte[] deviceInfoByte = new byte[512 * 48];
    /**
     * The device table above holds 512 slots of 48 bytes, and this room table holds 64 slots of 28
     * bytes. A slot's position is its device or room code, and a slot whose first byte is -1
     * counts as empty. Both arrays start zero-filled, so setDeviceInfoByte and setAreaInfoByte
     * must run before unfilled slots read as empty.
     */
    private static byte[] areaInfoByte = new byte[64 * 28];


    /**
     * 区域数据
     */
    private List<HwAreaInfo> areaList = new ArrayList<HwAreaInfo>();

    /**
     * 区域code和区域索引对应的map集合
     */
    private Map<Integer, Integer> mAreaCodeIndexMap = new HashMap<>();

    /**
     * 区域数据集合
     */
    private Map<Integer, HwAreaInfo> mAreaDataMap = new HashMap<>();

    /**
     * 区域索引集合
     */
    private ArrayList<Integer> mAreaIndexList = new ArrayList<>();

    /**
     * 电器数据
     */
    private List<HwElectricInfo> electricList = new ArrayList<HwElectricInfo>();

    /**
     * 电器设备码值集合（按顺序升序保存）
     */
    private ArrayList<Integer> mElectricCodeList = new ArrayList<>();


    /**
     * 电器状态数据集合
     */
    private ArrayList<HwElectricStatus> mElectricStatusList = new ArrayList<>();

    /**
     * 设备状态,key为数据索引
     */
    private HashMap<Integer, HwElectricStatus> mElectricStatusMap = new HashMap<>();

    /**
     * 上下文
     */
    private static Context mContext;
    int loginLogo = 0;

    /**
     * Private, so the holder's instance is the only one.
     */
    private HwControlDataInfo() {}

    /**
     * 获取HwControlDataInfo对象
     *
     * @return HwControlDataInfo
     */
    public static HwControlDataInfo getInstance() {
        // Does not touch mContext, so callers of this overload rely on an earlier
        // getInstance(Context) having stored one.
        return HwControlDataInfo.ControlDataInfoHolder.instance;
    }

    /**
     * 静态内部类,用于生成单例模式实例对象
     */
    private static class ControlDataInfoHolder {
        /**
         * Created when the holder class is first loaded, which the JVM does once, on the first
         * getInstance call.
         */
        private static HwControlDataInfo instance = new HwControlDataInfo();
    }

    /**
     * 初始化房间数据，把未有值的置为-1
     */
    public void setAreaInfoByte() {
        // Writes -1 into every byte so the first-byte check in analysisAreaData treats every slot
        // as empty until a snapshot fills it.
        for (int i = 0; i < areaInfoByte.length; i++) {
            areaInfoByte[i] = (byte) -1;
        }
    }

    /**
     * 初始化电器数据，把未有值的置为-1
     */
    public void setDeviceInfoByte() {
        // Same reset for all 512 device slots; analysisDataInfo runs it before a full device
        // snapshot.
        for (int i = 0; i < deviceInfoByte.length; i++) {
            deviceInfoByte[i] = (byte) -1;
        }
    }

    /**
     * 初始化Context
     *
     * @param mContext 上下文
     * @return HwControlDataInfo对象
     */
    public static HwControlDataInfo getInstance(Context mContext) {
        // Stored in a static field shared by every later call; each broadcast in this class goes
        // through it.
        HwControlDataInfo.mContext = mContext;
        return HwControlDataInfo.ControlDataInfoHolder.instance;
    }

    /**
     * 对获取到的数据进行分析，存储到对应数据类里
     *
     * @param data 接收到的数据
     */
    public void analysisDataInfo(byte[] data) {
        // A frame holds a 4-byte status and header bytes with the command at byte 5. Incremental
        // handlers get the body from byte 6, whose first two bytes are the record index;
        // full-table handlers get the body from byte 8.
        if (data == null || data.length < 8) {
            return;
        }
        byte[] statusByte = new byte[4];
        System.arraycopy(data, 0, statusByte, 0, statusByte.length);
        // The status is only logged; dispatch does not depend on it.
        int status = HwProjectUtil.byteArrayToInt(statusByte);
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + "获取数据返回结果：" + status);
        byte headAgreement = data[5];
        byte[] noStatusByte = new byte[data.length - 8];
        System.arraycopy(data, 8, noStatusByte, 0, noStatusByte.length);

        byte[] noHeadByte = new byte[data.length - 6];
        System.arraycopy(data, 6, noHeadByte, 0, noHeadByte.length);
        // In the shown cases the high bits pick the action (0x00 get all, 0x40 add, 0x80 edit,
        // 0xC0 delete) and the low bits pick the table (0 device, 2 room, 3 mode, 5 joint). 0x01
        // and 0x81 carry device status and 0x20 to 0x24 other lists; any other command is ignored.
        switch (headAgreement) {
            case 0x40:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.deviceLog + "添加设备数据");
                addDeviceSynchronize(noHeadByte);
                break;
            case 0x42:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.areaLog + "添加房间数据");
                addAreaSynchronize(noHeadByte);
                break;
            case 0x43:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.modeeLog + "添加情景数据");
                HwModeControlDataInfo.getInstance().addModeSynchronize(noHeadByte);
                break;

            case 0x45:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.modeeLog + "添加联控数据");
                HwJointControlDataInfo.getInstance().addJointSynchronize(noHeadByte);
                break;
            // The (byte) casts are needed because 0xC5 and the other values from 0x80 up lie
            // outside the signed byte range that headAgreement holds.
            case (byte) 0xC5:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.modeeLog + "删除联控数据");
                HwJointControlDataInfo.getInstance().delJointSynchronize(noHeadByte);
                break;
            case (byte) 0xC0:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.deviceLog + "删除设备数据");
                delDeviceSynchronize(noHeadByte);
                break;
            case (byte) 0xC2:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.areaLog + "删除房间数据");
                delAreaSynchronize(noHeadByte);
                break;
            case (byte) 0xC3:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.modeeLog + "删除情景数据");
                HwModeControlDataInfo.getInstance().delModeSynchronize(noHeadByte);
                break;
            case (byte) 0x85:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.modeeLog + "编辑联控数据");
                HwJointControlDataInfo.getInstance().editJointSynchronize(noHeadByte);
                break;
            case (byte) 0x80:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.deviceLog + "编辑设备数据");
                editDeviceSynchronize(noHeadByte);
                break;
            case (byte) 0x81:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.deviceStatusLog + "获取单个设备状态数据" + noHeadByte.length);
                setElectricStatusByDevCodeUnique(noHeadByte);
                break;
            case (byte) 0x82:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.areaLog + "编辑房间数据");
                editAreaSynchronize(noHeadByte);
                break;
            case (byte) 0x83:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.modeeLog + "编辑情景数据");
                HwModeControlDataInfo.getInstance().editModeSynchronize(noHeadByte);
                break;
            case 0x00:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.deviceLog + "获取设备数据");
                // Reset first: getAllDeviceData copies only as many bytes as arrived, so without
                // this, slots past a short snapshot would keep old records.
                setDeviceInfoByte();
                getAllDeviceData(noStatusByte);
                // 发送广播
                Intent deviceIntent = new Intent("action_get_device_info");
                // Sent after the rebuild, so receivers that read getElectricList get the new list.
                mContext.sendBroadcast(deviceIntent);
                break;
            case 0x01:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.deviceStatusLog + "获取设备状态数据");
                // Only the status collections are replaced here; existing HwElectricInfo objects
                // keep their old status until the next device rebuild reads mElectricStatusMap.
                refreshElectricStatus(noStatusByte);

                break;
            case 0x02:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.areaLog + "获取房间数据");
                setAreaInfoByte();
                getAllAreaData(noStatusByte);
                // 发送广播
                Intent roomIntent = new Intent("action_get_device_info");
                mContext.sendBroadcast(roomIntent);
                break;
            case 0x03:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.modeeLog + "获取情景数据");
                // Same reset-then-copy order as the device and room cases, applied to the mode
                // holder's table.
                HwModeControlDataInfo.getInstance().setModeInfoByte();
                HwModeControlDataInfo.getInstance().getAllModeData(noStatusByte);
                Intent modeIntent = new Intent("action_get_mode_info");
                mContext.sendBroadcast(modeIntent);
                break;
            case 0x04:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.videoLog + "获取视频数据");
                // No payload is parsed for this command; only the broadcast is sent.
                Intent videoIntent = new Intent("action_get_video_info");
                mContext.sendBroadcast(videoIntent);
                break;
            case 0x05:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.modeeLog + "获取联控数据" + noStatusByte.length);
                // Reset-then-copy again, so joint slots missing from a short snapshot end up
                // empty.
                HwJointControlDataInfo.getInstance().setJointInfoByte();
                HwJointControlDataInfo.getInstance().getAllJointData(noStatusByte);
                Intent jointIntent = new Intent("action_get_joint_info");
                mContext.sendBroadcast(jointIntent);
                break;


            case 0x20:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.modeeLog + "获取情景动作数据");
                HwModeControlDataInfo.getInstance().analysisModeDevData(noStatusByte);

                break;

            case 0x21:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.modeeLog + "获取报警电话" + noStatusByte.length);
                //解析电话数据
                HwAlarmDataInfo.getInstance().getAllAlarmPhoneData(noStatusByte);
                break;
            case 0x22:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.modeeLog + "获取报警历史信息" + noStatusByte.length);
                //解析报警历史数据
                HwAlarmDataInfo.getInstance().getAlarmHistoryInfo(noStatusByte);
                break;
            case 0x23:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.deviceStatusLog + "获取指纹门锁用户开锁记录");
                // The lock holder's unlock-record table is reset before parsing, in the same order
                // as the other full snapshots.
                HwFingerprintLockDataInfo.getInstance().setLockUnlockRecordInfoByte();// 初始化所有指纹门锁用户开锁记录byte
                HwFingerprintLockDataInfo.getInstance(mContext).getAllUnlockRecordData(noStatusByte);
                break;
            case 0x24:
                HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.deviceStatusLog + "获取指纹门锁用户表" + noStatusByte.length);
                HwFingerprintLockDataInfo.getInstance().setlockUserInfoByte();// 初始化所有指纹门锁用户表byte
                HwFingerprintLockDataInfo.getInstance(mContext).getAllLockUserData(noStatusByte);
                break;

        }
    }

    /**
     * 根据区域索引，解析区域信息存到list里
     */
    public void analysisAreaData() {
        // New map and list are built and swapped in at the end, so references fetched earlier keep
        // the old snapshot. mAreaCodeIndexMap and mAreaIndexList are instead cleared and refilled
        // in place.
        Map<Integer, HwAreaInfo> areaMap = new HashMap<>();
        List<HwAreaInfo> areaList = new ArrayList<>();


        //清空缓存
        mAreaCodeIndexMap.clear();

        //清空缓存
        mAreaIndexList.clear();

        // Walks all 64 slots in order; occupied slot i becomes room code i, and its dense position
        // is the count of rooms found so far. Example: slots 0, 3 and 7 occupied give
        // mAreaCodeIndexMap {0→0, 3→1, 7→2}, mAreaDataMap keys 0 to 2 and mAreaIndexList [0, 3,
        // 7].
        for (int i = 0; i < 64; i++) {
            int offset = i * 28;// Ps:每个区域占28个字节，请留意索引的取值
            if (areaInfoByte[offset] != -1) {
                byte[] areaByteInfo = new byte[28];
                System.arraycopy(areaInfoByte, offset, areaByteInfo, 0, areaByteInfo.length);
                HwAreaInfo areaInfo = areaByteToAreaInfo(areaByteInfo);
                // The code comes from the slot position, not from any byte of the record.
                areaInfo.setAreaCode((byte) i);
                //区域code和区域索引对应
                mAreaCodeIndexMap.put(i, areaMap.size());
                areaMap.put(areaMap.size(), areaInfo);
                areaList.add(areaInfo);
                mAreaIndexList.add(i);
            }
        }
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.areaLog + "获取的房间数量：" + areaMap.size());
        this.mAreaDataMap = areaMap;
        this.areaList = areaList;
        // Devices are rebuilt after rooms so each device attaches to the newly created HwAreaInfo
        // found through the new maps. Running the device rebuild alone would add devices to the
        // previous room objects a second time.
        analysisDeviceData();
    }

    /**
     * 把房间byte转换为HwAreaInfo对象
     *
     * @param areaByteInfo 房间表byte
     * @return HwAreaInfo对象
     */
    public HwAreaInfo areaByteToAreaInfo(byte[] areaByteInfo) {
        HwAreaInfo areaInfo = new HwAreaInfo();
        // Room record layout: bytes 0 to 21 are the name, 22 to 25 the password and 26 the image;
        // byte 27 is not read. The raw bytes and their decoded strings are both stored.
        byte[] areaByteDescribe = new byte[22];
        System.arraycopy(areaByteInfo, 0, areaByteDescribe, 0, areaByteDescribe.length);
        areaInfo.setAreaDescribe(areaByteDescribe);
        areaInfo.setAreaName(HwProjectUtil.byteToString(areaByteDescribe));

        byte[] areaPwdByte = new byte[4];
        System.arraycopy(areaByteInfo, 22, areaPwdByte, 0, areaPwdByte.length);
        areaInfo.setAreaPwd(areaPwdByte);
        areaInfo.setAreaPassword(HwProjectUtil.byteToString(areaPwdByte));

        areaInfo.setAreaImage(areaByteInfo[26]);// 加载图标
        return areaInfo;

    }

    /**
     * 获取所有的房间数据
     *
     * @param noStatusByte byte数组
     */
    public void getAllAreaData(byte[] noStatusByte) {
        // 所有房间信息
        System.arraycopy(noStatusByte, 0, areaInfoByte, 0, Math.min(noStatusByte.length, areaInfoByte.length));

        // The copy takes the smaller of payload and table size, so a longer payload is cut. A
        // shorter one leaves later slots as they were, which is why analysisDataInfo resets the
        // table first.
        analysisAreaData();
    }

    /**
     * 添加房间时的信息同步
     *
     * @param noHeadByte byte数组
     */
    public void addAreaSynchronize(byte[] noHeadByte) {
        // Needs the 2-byte index plus a full 28-byte record.
        if (noHeadByte.length < 2 + 28) {
            return;
        }
        byte[] index = new byte[]{noHeadByte[0], noHeadByte[1]};
        // Example: index 3 passes the 0 to 63 range check and the record is written at byte 84 (3
        // × 28).
        int roomIndex = HwProjectUtil.byte2short(index);
        if (!isRecordInRange(roomIndex, 28, areaInfoByte)) {
            return;
        }
        // The whole slot is replaced, and the rebuild then recreates every room object.
        System.arraycopy(noHeadByte, 2, areaInfoByte, roomIndex * 28, 28);
        analysisAreaData();
        // Add, edit and delete of a room all send this same action.
        Intent intent = new Intent("action_area_increase_change");
        mContext.sendBroadcast(intent);
    }

    /**
     * 编辑房间时的信息同步
     *
     * @param noHeadByte byte数组
     */
    public void editAreaSynchronize(byte[] noHeadByte) {
        // Same steps as addAreaSynchronize; an edit simply overwrites the whole 28-byte slot.
        if (noHeadByte.length < 2 + 28) {
            return;
        }
        byte[] index = new byte[]{noHeadByte[0], noHeadByte[1]};
        int roomIndex = HwProjectUtil.byte2short(index);
        if (!isRecordInRange(roomIndex, 28, areaInfoByte)) {
            return;
        }
        System.arraycopy(noHeadByte, 2, areaInfoByte, roomIndex * 28, 28);
        analysisAreaData();
        Intent intent = new Intent("action_area_increase_change");
        mContext.sendBroadcast(intent);
    }

    /**
     * 删除房间同步信息
     *
     * @param noHeadByte byte数组
     */
    public void delAreaSynchronize(byte[] noHeadByte) {
        // A delete carries only the 2-byte index, no record.
        if (noHeadByte.length < 2) {
            return;
        }
        byte[] index = new byte[]{noHeadByte[0], noHeadByte[1]};
        int roomIndex = HwProjectUtil.byte2short(index);
        if (!isRecordInRange(roomIndex, 28, areaInfoByte)) {
            return;
        }
        // Filling the slot with -1 makes its first byte mark it empty, so the rebuild drops the
        // room. Devices whose area byte named it then find no room.
        byte[] emptyArea = new byte[28];
        for (int i = 0; i < emptyArea.length; i++) {
            emptyArea[i] = (byte) -1;
        }
        System.arraycopy(emptyArea, 0, areaInfoByte, roomIndex * 28, 28);
        analysisAreaData();
        Intent intent = new Intent("action_area_increase_change");
        mContext.sendBroadcast(intent);
    }

    /**
     * 根据设备索引，解析出设备码值对应的设备信息
     */
    public void analysisDeviceData() {
        ArrayList<Integer> deviceCodeList = new ArrayList<>();
        List<HwElectricInfo> devList = new ArrayList<>();
        // The voice keyword map is static; it is cleared here and refilled from the current device
        // names, so after each rebuild it matches the device list.
        SystemConfig.elecVoidCmds.clear();
        // Slot i is the device code; each of the 512 slots is 48 bytes.
        for (int i = 0; i < 512; i++) {
            int offset = i * 48;// Ps:每个设备占48个字节，请留意索引的取值
            HwElectricInfo info = new HwElectricInfo();
            if (deviceInfoByte[offset] != -1) {
                byte[] deviceByte = new byte[48];
                System.arraycopy(deviceInfoByte, offset, deviceByte, 0, deviceByte.length);
                info = devByteToHwElectirc(deviceByte);

                //将设备码值保存
                info.setDeviceCode(i);
                // Status is looked up by slot index, the same key setElectricStatusByDevCodeUnique
                // writes. A device with no entry gets a new default status object.
                info.setElectricStatus(mElectricStatusMap.get(i) == null ? new HwElectricStatus() : mElectricStatusMap.get(i));

                //房间存储设备
                HwAreaInfo areaInfo = mAreaDataMap.get(mAreaCodeIndexMap.get(info.getAreaId()));
                // The device's area byte is a room code, turned into a dense position through
                // mAreaCodeIndexMap. A device whose room is not found still goes into devList but
                // belongs to no room.
                if (areaInfo != null) {
                    // devIndex is the room's device count so far, so a room's devices get keys 0,
                    // 1, 2 in slot order. setElectricStatusByDevCodeUnique depends on this when it
                    // walks keys from 0.
                    info.setDevIndex((byte) areaInfo.getElectricInfoDataMap().size());
                    areaInfo.getElectricInfoDataMap().put(info.getDevIndex(), info);
                }

                /*
                语言控制关键字
                 */
                SystemConfig.elecVoidCmds.put("打开" + info.getDeviceNames(), new String[]{"打开" + info.getDeviceNames()});
                // Keys are built from the name, so two devices with the same name share one open
                // and one close entry.
                SystemConfig.elecVoidCmds.put("关闭" + info.getDeviceNames(), new String[]{"关闭" + info.getDeviceNames()});

                devList.add(info);
                deviceCodeList.add(i);
            }
        }
        // mElectricCodeList is ascending because slots are visited in order.
        this.mElectricCodeList = deviceCodeList;
        this.electricList = devList;


        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.deviceLog + "获取设备数量：" + electricList.size());
    }

    /**
     * 获取所有的设备数据
     *
     * @param noStatusByte byte数组
     */
    public void getAllDeviceData(byte[] noStatusByte) {
        // 所有设备信息
        System.arraycopy(noStatusByte, 0, deviceInfoByte, 0, Math.min(noStatusByte.length, deviceInfoByte.length));
        // Calls analysisAreaData rather than analysisDeviceData, so rooms are rebuilt first and
        // the devices attach to the new room objects.
        analysisAreaData();
    }

    /**
     * 添加设备时的信息同步
     *
     * @param noHeadByte byte数组
     */
    public void addDeviceSynchronize(byte[] noHeadByte) {
        // Needs the 2-byte index plus a full 48-byte record.
        if (noHeadByte.length < 2 + 48) {
            return;
        }
        byte[] index = new byte[]{noHeadByte[0], noHeadByte[1]};
        int deviceIndex = HwProjectUtil.byte2short(index);
        if (!isRecordInRange(deviceIndex, 48, deviceInfoByte)) {
            return;
        }
        System.arraycopy(noHeadByte, 2, deviceInfoByte, deviceIndex * 48, 48);

        analysisAreaData();
        // noHeadByte[9] is byte 7 of the record (the record starts at offset 2), the area byte
        // devByteToHwElectirc reads. getAreaIndex, run after the rebuild, turns that room code
        // into the room's position in areaList for the receiver.
        int areaIndex = getAreaIndex(noHeadByte[9]);
        Intent intent = new Intent("action_device_increase_change");
        intent.putExtra("device_area", areaIndex);
        mContext.sendBroadcast(intent);

    }

    /**
     * 编辑设备时的信息同步
     *
     * @param noHeadByte byte数组
     */
    public void editDeviceSynchronize(byte[] noHeadByte) {
        if (noHeadByte.length < 2 + 48) {
            return;
        }
        byte[] index = new byte[]{noHeadByte[0], noHeadByte[1]};
        int deviceIndex = HwProjectUtil.byte2short(index);
        if (!isRecordInRange(deviceIndex, 48, deviceInfoByte)) {
            return;
        }
        System.arraycopy(noHeadByte, 2, deviceInfoByte, deviceIndex * 48, 48);
        // Same area byte as in addDeviceSynchronize: record offset 7, seen at body offset 9.
        byte deviceRelationRoom = noHeadByte[9];
        HwMyLog.d(HwMyLog.dataLog, "修改设备成功！：" + deviceRelationRoom);
        analysisAreaData();
        int areaIndex = getAreaIndex(deviceRelationRoom);
        Intent intent = new Intent("action_device_increase_change");
        intent.putExtra("device_area", areaIndex);
        mContext.sendBroadcast(intent);

    }

    /**
     * 删除设备时的信息同步
     *
     * @param noHeadByte byte数组
     */
    public void delDeviceSynchronize(byte[] noHeadByte) {// 删除设备
        if (noHeadByte.length < 2) {
            return;
        }
        byte[] index = new byte[]{noHeadByte[0], noHeadByte[1]};
        int deviceIndex = HwProjectUtil.byte2short(index);
        if (!isRecordInRange(deviceIndex, 48, deviceInfoByte)) {
            return;
        }
        byte[] emptyDevice = new byte[48];
        for (int i = 0; i < emptyDevice.length; i++) {
            emptyDevice[i] = (byte) -1;
        }
        // The old record is saved before the slot is blanked because its byte 7 names the room the
        // deleted device belonged to. After blanking, that byte reads -1.
        byte[] oldDeviceBytes = new byte[48];
        System.arraycopy(HwControlDataInfo.deviceInfoByte, deviceIndex * 48, oldDeviceBytes, 0, 48);
        System.arraycopy(emptyDevice, 0, HwControlDataInfo.deviceInfoByte, deviceIndex * 48, 48);

        analysisAreaData();
        int areaIndex = getAreaIndex(oldDeviceBytes[7]);
        Intent intent = new Intent("action_device_increase_change");
        intent.putExtra("device_area", areaIndex);
        mContext.sendBroadcast(intent);

    }

    /**
     * 判断记录索引是否位于数据表范围内
     *
     * @param index      记录索引
     * @param recordSize 每条记录的字节数
     * @param table      数据表
     * @return 在范围内返回true
     */
    private static boolean isRecordInRange(int index, int recordSize, byte[] table) {
        // The record count is table length divided by record size: 512 for devices, 64 for rooms.
        // Negative indexes are rejected too.
        return index >= 0 && index < table.length / recordSize;
    }

    /**
     * 通过区域CODE获取对应的区域索引
     *
     * @param areaCode 区域CODE
     * @return 区域索引
     */
    public Integer getAreaIndex(int areaCode) {
        // Linear search over areaList for the room whose code matches, returning its list
        // position. When none matches it returns 0, which a caller cannot tell apart from a match
        // on the first room. Example: codes [0, 3, 7] and areaCode 7 give 2.
        int areaIndex = 0;// 默认为0区域
        for (int i = 0; i < areaList.size(); i++) {
            HwAreaInfo area = areaList.get(i);
            if (area.getAreaCode() == areaCode) {
                areaIndex = i;
                break;
            }
        }
        return areaIndex;
    }

    /**
     * 把设备byte转换为HwElectricInfo对象
     *
     * @param electricByteInfo 设备byte
     * @return HwElectricInfo对象
     */
    public HwElectricInfo devByteToHwElectirc(byte[] electricByteInfo) {
        // Device record layout: byte 0 aux index, 1 to 6 device id, 7 area code, 8 to 29 name, 30
        // factory, 31 type, 32 check type, 33 to 47 attribute, which is 48 bytes in all.
        HwElectricInfo info = new HwElectricInfo();
        info.setAuxIdx(electricByteInfo[0]);
        byte[] idBytes = new byte[6];
        System.arraycopy(electricByteInfo, 1, idBytes, 0, idBytes.length);
        info.setDeviceId(idBytes);
        info.setAreaId(electricByteInfo[7]);
        byte[] nameBytes = new byte[22];
        System.arraycopy(electricByteInfo, 8, nameBytes, 0, nameBytes.length);
        info.setDeviceName(nameBytes);
        info.setDeviceNames(HwProjectUtil.byteToString(nameBytes));
        info.setDeviceFactory(electricByteInfo[30]);
        info.setDeviceType(electricByteInfo[31]);
        info.setCheckType(electricByteInfo[32]);
        byte[] attByte = new byte[15];
        System.arraycopy(electricByteInfo, 33, attByte, 0, attByte.length);
        info.setAttribute(attByte);
        return info;

    }

    /**
     * 获取设备状态数据
     *
     * @param allData byte数组
     */
    public void refreshElectricStatus(byte[] allData) {
        // Replaces every status. Each 8-byte record is one command byte plus 7 value bytes, and
        // record j is keyed by j, the same key analysisDeviceData uses for device slot j. A
        // trailing partial record is dropped; for example, 20 bytes give 2 records.
        mElectricStatusList.clear();
        mElectricStatusMap.clear();
        int recordCount = allData.length / 8;
        if (allData.length > 0) {
            for (int j = 0; j < recordCount; j++) {
                HwElectricStatus status = new HwElectricStatus();
                int offset = j * 8;
                status.setCmdData(allData[offset]);
                byte[] value = new byte[7];
                System.arraycopy(allData, offset + 1, value, 0, status.getValue().length);
                status.setValue(value);

                mElectricStatusList.add(status);
                mElectricStatusMap.put(j, status);
            }
        }
    }

    /**
     * 通过设备码值设置设备状态
     *
     * @param devStatusBytes 设备状态byte
     */
    public void setElectricStatusByDevCodeUnique(byte[] devStatusBytes) {
        // Payload is a 2-byte device code, a command byte, then 7 value bytes, which is 10 bytes
        // in all.
        if (devStatusBytes.length < 3 + 7) {
            return;
        }
        int areaSize = mAreaDataMap.size();
        int devCode = HwProjectUtil.byte2short(new byte[]{devStatusBytes[0], devStatusBytes[1]});
        byte cmdData = devStatusBytes[2];//数据状态码
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.deviceStatusLog + "获取单个设备状态数据---" + devCode + "----" + cmdData);
        // Walks rooms by dense key 0 to size-1 and each room's devices by key 0 to size-1, relying
        // on the rebuild numbering both from 0. A device attached to no room is never reached, so
        // its status is not stored here.
        for (int areaIndex = 0; areaIndex < areaSize; areaIndex++) {
            //每个房间下面的电器状态数据
            Map<Integer, HwElectricInfo> electricInfoDataMap = mAreaDataMap.get(areaIndex).getElectricInfoDataMap();
            if (electricInfoDataMap.size() > 0) {
                for (int areaElecIndex = 0; areaElecIndex < electricInfoDataMap.size(); areaElecIndex++) {
                    HwElectricInfo electricInfo = electricInfoDataMap.get(areaElecIndex);
                    if (electricInfo != null && electricInfo.getDeviceCode() == devCode) {
                        HwElectricStatus status = new HwElectricStatus();
                        status.setCmdData(cmdData);
                        byte[] value = new byte[7];
                        System.arraycopy(devStatusBytes, 3, value, 0, value.length);
                        //存储改电器码值对应状态
                        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.deviceStatusLog + "获取单个设备状态数据---" + value[0] + "-" + value[1] + "-" + value[2] + "-" + value[3] + "--4444444--" + cmdData);

                        status.setValue(value);
                        // Keyed by device code so the next rebuild gives the device this status
                        // again; mElectricStatusList is not updated.
                        mElectricStatusMap.put(devCode, status);
                        //将电器状态赋值上
                        electricInfo.setElectricStatus(status);
                    }

                }
            }

        }

        // 发送广播
        Intent intent = new Intent("action_device_state_change");
        // The broadcast goes out even when no device matched. Unlike the other handlers, this one
        // skips it when no Context has been set.
        if (mContext != null) {
            intent.putExtra("dev_code", devCode);
            intent.putExtra("dev_status", cmdData);
            mContext.sendBroadcast(intent);
        }

    }

    /**
     * 发送单条设备指令
     *
     * @param sendData   byte数组
     * @param deviceAddr 设备地址
     */
    public void sendCmd(byte[] sendData, int deviceAddr) {
        // Logs the outgoing bytes, then hands them to HwSendData with the target address.
        HwMyLog.d(HwMyLog.deviceLog, "发码：" + Arrays.toString(sendData));
        HwSendData.SendCmd(sendData, deviceAddr);
    }

    /**
     * 添加操作返回的结果数据处理
     *
     * @param noHeadByte byte数组
     */
    public void addOperating(byte[] noHeadByte) {
        // The reply starts with a 4-byte result: a non-negative value means success, and a
        // negative one is passed on as error_code. A body shorter than 4 bytes makes arraycopy
        // throw.
        byte[] byteResult = new byte[4];
        System.arraycopy(noHeadByte, 0, byteResult, 0, byteResult.length);
        int result = HwProjectUtil.byteArrayToInt(byteResult);
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + "返回结果：" + result);
        if (result >= 0) {
            Intent intent = new Intent("action_add_success");
            mContext.sendBroadcast(intent);

        } else {
            Intent intent = new Intent("action_add_error");
            intent.putExtra("error_code", result);
            mContext.sendBroadcast(intent);
        }

    }

    /**
     * 删除操作返回的结果数据处理
     *
     * @param noHeadByte byte数组
     */
    public void delOperating(byte[] noHeadByte) {
        // Same result handling as addOperating, with delete action names.
        byte[] byteResult = new byte[4];
        System.arraycopy(noHeadByte, 0, byteResult, 0, byteResult.length);
        int result = HwProjectUtil.byteArrayToInt(byteResult);
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + "返回结果：" + result);
        if (result >= 0) {
            Intent intent = new Intent("action_del_success");
            mContext.sendBroadcast(intent);
        } else {
            Intent intent = new Intent("action_del_error");
            intent.putExtra("error_code", result);
            mContext.sendBroadcast(intent);
        }

    }

    /**
     * 编辑操作返回的结果数据处理
     *
     * @param noHeadByte byte数组
     */
    public void editOperating(byte[] noHeadByte) {
        // Same result handling as addOperating, with edit action names.
        byte[] byteResult = new byte[4];
        System.arraycopy(noHeadByte, 0, byteResult, 0, byteResult.length);
        int result = HwProjectUtil.byteArrayToInt(byteResult);
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + "返回结果：" + result);
        if (result >= 0) {
            Intent intent = new Intent("action_edit_success");
            mContext.sendBroadcast(intent);
        } else {
            Intent intent = new Intent("action_edit_error");
            intent.putExtra("error_code", result);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * 搜索设备码值返回的结果处理
     *
     * @param noHeadByte byte数组
     */
    public void searchDevice(byte[] noHeadByte) {
        byte[] byteResult = new byte[4];
        System.arraycopy(noHeadByte, 0, byteResult, 0, byteResult.length);
        int result = HwProjectUtil.byteArrayToInt(byteResult);
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + "搜索设备码值操作   返回结果：" + result);
        if (result >= 0) {
            Intent intent = new Intent("action_search_device_id_success");
            // The whole body goes out as the extra, so the array the receiver gets starts with the
            // 4 result bytes before the searched code.
            intent.putExtra("device_code", noHeadByte);
            mContext.sendBroadcast(intent);

        } else {// 搜索码失败
            Intent intent = new Intent("action_search_device_id_error");
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * 设备控制返回的结果数据处理
     *
     * @param noHeadByte byte数组
     */
    public void deviceControl(byte[] noHeadByte) {
        // Same result handling as addOperating; failure carries the negative result as error_code.
        byte[] byteResult = new byte[4];
        System.arraycopy(noHeadByte, 0, byteResult, 0, byteResult.length);
        int result = HwProjectUtil.byteArrayToInt(byteResult);
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + "设备控制操作   返回结果：" + result);
        if (result >= 0) {
            Intent intent = new Intent("action_device_control_success");
            mContext.sendBroadcast(intent);
        } else {
            Intent intent = new Intent("action_device_control_failed");
            intent.putExtra("error_code", result);
            mContext.sendBroadcast(intent);
        }

    }

    /**
     * 发送单条网关指令
     *
     * @param sendData   byte数组
     * @param deviceAddr 设备地址
     */
    public void sendGatewayCmd(byte[] sendData, int deviceAddr) {
        // Same call as sendCmd, without the log line.
        HwSendData.SendCmd(sendData, deviceAddr);
    }

    /**
     * 获取所有的电器信息
     *
     * @return List<HwElectricInfo> 获取到的所有电器信息集合
     */
    public List<HwElectricInfo> getElectricList() {
        // Returns the live list. It is replaced, not changed in place, on each device rebuild, so
        // a held reference keeps the old devices after the next change.
        return electricList;
    }

    /**
     * 保存所有的电器信息集合
     *
     * @param electricList 电器信息集合
     */
    public void setElectricList(List<HwElectricInfo> electricList) {
        // A list set here is replaced by the next device rebuild.
        this.electricList = electricList;
    }

    /**
     * 获取所有的房间信息
     *
     * @return List<HwAreaInfo> 获取到的所有房间信息集合
     */
    public List<HwAreaInfo> getAreaList() {
        // Replaced on each room rebuild, so a held reference keeps the rooms as they were when it
        // was fetched.
        return areaList;
    }

    /**
     * 保存所有的房间信息集合
     *
     * @param areaList 房间信息集合
     */
    public void setAreaList(List<HwAreaInfo> areaList) {
        this.areaList = areaList;
    }

    /**
     * 获取所有区域数据集合
     *
     * @return Map<Integer, HwAreaInfo> 所有的区域数据集合
     */
    public Map<Integer, HwAreaInfo> getmAreaDataMap() {
        // Keys are dense positions 0 to n-1, not room codes; use getmAreaCodeIndexMap to convert a
        // code.
        return mAreaDataMap;
    }

    /**
     * 保存所有的区域集合
     *
     * @param mAreaDataMap 区域集合数据
     */
    public void setmAreaDataMap(Map<Integer, HwAreaInfo> mAreaDataMap) {
        this.mAreaDataMap = mAreaDataMap;
    }

    /**
     * 获取区域索引集合
     *
     * @return ArrayList<Integer> 区域索引集合
     */
    public ArrayList<Integer> getmAreaIndexList() {
        // Cleared and refilled in place on each room rebuild, so a held reference sees the new
        // slot indexes.
        return mAreaIndexList;
    }

    /**
     * 设置房间索引集合
     *
     * @param mAreaIndexList 房间索引集合
     */
    public void setmAreaIndexList(ArrayList<Integer> mAreaIndexList) {
        this.mAreaIndexList = mAreaIndexList;
    }

    /**
     * 获取电器码值集合
     *
     * @return ArrayList<Integer> 电器码值集合
     */
    public ArrayList<Integer> getmElectricCodeList() {
        // Device codes (slot indexes) in ascending order, replaced on each device rebuild.
        return mElectricCodeList;
    }

    /**
     * 设置电器码值集合
     *
     * @param mElectricCodeList 电器码值集合
     */
    public void setmElectricCodeList(ArrayList<Integer> mElectricCodeList) {
        this.mElectricCodeList = mElectricCodeList;
    }

    /**
     * 获取设备状态集合
     *
     * @return ArrayList<HwElectricStatus> 设备状态集合
     */
    public ArrayList<HwElectricStatus> getmElectricStatusList() {
        // Cleared and refilled in place by refreshElectricStatus only; single-device status
        // updates do not touch it.
        return mElectricStatusList;
    }

    /**
     * 设置设备状态集合
     *
     * @param mElectricStatusList 设备状态集合
     */
    public void setmElectricStatusList(ArrayList<HwElectricStatus> mElectricStatusList) {
        this.mElectricStatusList = mElectricStatusList;
    }

    /**
     * 获取房间码值与数据下标对应的集合
     *
     * @return Map<Integer, Integer> 房间码值与数据下标对应的集合
     */
    public Map<Integer, Integer> getmAreaCodeIndexMap() {
        // Maps room code to dense position; cleared and refilled in place on each room rebuild.
        return mAreaCodeIndexMap;
    }
}
