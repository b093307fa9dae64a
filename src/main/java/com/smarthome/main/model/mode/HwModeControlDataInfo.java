/*
 * Keeps the scene-mode table as one static array of 64 slots of 34 bytes, and rebuilds a list of
 * HwModeFandationInfo from it with analysisModeData after every change. getAllModeData loads the
 * whole table. The add, edit and delete sync methods rewrite one slot and then broadcast its mode
 * code through the Context saved by getInstance(Context), so that overload must run first. A
 * second list holds one mode's device actions and is refilled by analysisModeDevData.
 */
package com.smarthome.main.model.mode;

import android.content.Context;
import android.content.Intent;

import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.HwSendData;
import com.smarthome.main.model.bean.HwModeDevCMD;
import com.smarthome.main.model.bean.HwModeFandationInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景模式数据类：模式表（64 × 34字节）与模式设备动作列表
 */
public class HwModeControlDataInfo {

    /**
     * 模式表，每个模式34字节，首字节为-1表示空位
     */
    private static byte[] modeInfoByte = new byte[64 * 34];

    static {
        // Every byte starts at -1, so all 64 slots read as empty before any data arrives.
        for (int i = 0; i < modeInfoByte.length; i++) {
            modeInfoByte[i] = (byte) -1;
        }
    }

    private static Context mContext;

    //模式列表
    private List<HwModeFandationInfo> modeInfoList = new ArrayList<>();

    //当前模式的设备动作列表
    private final List<HwModeDevCMD> modeDevCmdList = new ArrayList<>();

    private HwModeControlDataInfo() {
    }

    // 静态内部类
    private static class HwModeControlDataInfoHolder {
        private static HwModeControlDataInfo instance = new HwModeControlDataInfo();
    }

    public static HwModeControlDataInfo getInstance() {
        return HwModeControlDataInfoHolder.instance;
    }

    /**
     * Stores the context used by sendModeChange; the sync methods cannot broadcast until this has
     * run.
     */
    public static HwModeControlDataInfo getInstance(Context context) {
        mContext = context;
        return HwModeControlDataInfoHolder.instance;
    }

    public void sendCmd(byte[] data, int time) {
        HwSendData.SendCmd(data, time);
    }

    /**
     * analysisModeData replaces this list rather than editing it, so a list fetched earlier keeps
     * the old modes.
     */
    public List<HwModeFandationInfo> getModeInfo() {
        return modeInfoList;
    }

    /**
     * Returns the same list object every time; analysisModeDevData clears and refills it in place.
     */
    public List<HwModeDevCMD> getModeDevCmd() {
        return modeDevCmdList;
    }

    /**
     * 初始化模式数据，把未有值的置为-1
     */
    public void setModeInfoByte() {
        for (int i = 0; i < modeInfoByte.length; i++) {
            modeInfoByte[i] = (byte) -1;
        }
    }

    /**
     * 获取所有的模式数据
     */
    public void getAllModeData(byte[] noStatusByte) {
        // Copies as many bytes as fit. A shorter input replaces only the leading slots, e.g. 340
        // bytes overwrite slots 0 to 9 and leave the rest as they were.
        System.arraycopy(noStatusByte, 0, modeInfoByte, 0, Math.min(noStatusByte.length, modeInfoByte.length));
        analysisModeData();
    }

    /**
     * 解析模式表：[0] 星期，[2..3] 定时分钟，[4..5] 时段开始分钟，[6..7] 时段结束分钟，[9] 图片，[12..33] 名称
     */
    public void analysisModeData() {
        List<HwModeFandationInfo> list = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            int offset = i * 34;
            // A first byte of -1 marks an empty slot, which is skipped, so the mode codes in the
            // list can have gaps.
            if (modeInfoByte[offset] == -1) {
                continue;
            }
            HwModeFandationInfo info = new HwModeFandationInfo();
            info.setModeCode(i);
            info.setWeekSelFlag(modeInfoByte[offset]);
            // Reads big-endian minutes since midnight; e.g. bytes 0x01 0xFE give 510, so hour 8
            // and minute 30.
            int time = HwProjectUtil.byte2short(new byte[]{modeInfoByte[offset + 2], modeInfoByte[offset + 3]});
            info.setHour(time / 60);
            info.setMinute(time % 60);
            int start = HwProjectUtil.byte2short(new byte[]{modeInfoByte[offset + 4], modeInfoByte[offset + 5]});
            info.setStartHour(start / 60);
            info.setStartMinute(start % 60);
            int end = HwProjectUtil.byte2short(new byte[]{modeInfoByte[offset + 6], modeInfoByte[offset + 7]});
            info.setEndHour(end / 60);
            info.setEndMinute(end % 60);
            info.setPicIndex(modeInfoByte[offset + 9]);
            byte[] nameByte = new byte[22];
            System.arraycopy(modeInfoByte, offset + 12, nameByte, 0, nameByte.length);
            info.setModeName(HwProjectUtil.byteToString(nameByte));
            list.add(info);
        }
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.modeeLog + "获取的情景数量：" + list.size());
        modeInfoList = list;
    }

    /**
     * 添加模式时的信息同步：[2字节模式码][34字节记录]
     */
    public void addModeSynchronize(byte[] noHeadByte) {
        // Needs 2 bytes of mode code plus a full 34-byte record; shorter input is dropped without
        // a broadcast.
        if (noHeadByte.length < 2 + 34) {
            return;
        }
        int modeCode = HwProjectUtil.byte2short(new byte[]{noHeadByte[0], noHeadByte[1]});
        // byte2short is signed, so 0xFFFF gives -1 and is rejected here, along with any code past
        // slot 63.
        if (modeCode < 0 || modeCode >= 64) {
            return;
        }
        // Overwrites the record in place, e.g. mode code 5 lands at offset 170.
        System.arraycopy(noHeadByte, 2, modeInfoByte, modeCode * 34, 34);
        analysisModeData();
        sendModeChange(modeCode);
    }

    /**
     * 编辑模式时的信息同步
     */
    public void editModeSynchronize(byte[] noHeadByte) {
        addModeSynchronize(noHeadByte);
    }

    /**
     * 删除模式同步信息：[2字节模式码]
     */
    public void delModeSynchronize(byte[] noHeadByte) {
        if (noHeadByte.length < 2) {
            return;
        }
        int modeCode = HwProjectUtil.byte2short(new byte[]{noHeadByte[0], noHeadByte[1]});
        if (modeCode < 0 || modeCode >= 64) {
            return;
        }
        for (int i = 0; i < 34; i++) {
            modeInfoByte[modeCode * 34 + i] = (byte) -1;
        }
        analysisModeData();
        sendModeChange(modeCode);
    }

    private void sendModeChange(int modeCode) {
        Intent intent = new Intent("action_mode_increase_change");
        intent.putExtra("mode_code", modeCode);
        // Throws if getInstance(Context) has never run, because mContext is then null.
        mContext.sendBroadcast(intent);
    }

    /**
     * 解析模式的设备动作：每个16字节，[0..1] 设备码，[2..9] 命令，[10..11] 延时（半秒），设备码为0xFFFF结束
     */
    public void analysisModeDevData(byte[] slots) {
        modeDevCmdList.clear();
        for (int offset = 0; offset + 16 <= slots.length; offset += 16) {
            // A device code of 0xFFFF ends the list even if more records follow.
            if (slots[offset] == -1 && slots[offset + 1] == -1) {
                break;
            }
            HwModeDevCMD devCMD = new HwModeDevCMD();
            devCMD.setDevCode(HwProjectUtil.byte2short(new byte[]{slots[offset], slots[offset + 1]}));
            byte[] cmd = new byte[8];
            System.arraycopy(slots, offset + 2, cmd, 0, cmd.length);
            devCMD.setCmd(cmd);
            // The count is in half seconds, e.g. 0x00 0x07 gives 7 and so a delay of 3.5 seconds.
            devCMD.setDelayTime(HwProjectUtil.byte2short(new byte[]{slots[offset + 10], slots[offset + 11]}) / 2.0);
            modeDevCmdList.add(devCMD);
        }
        HwMyLog.d(HwMyLog.log, HwMyLog.dataLog + HwMyLog.modeeLog + "情景动作数量：" + modeDevCmdList.size());
    }
}
