/*
 * Turns scene-mode actions into byte commands for the gateway and keeps a local favorites table.
 * The mode list and the device-action list being edited both live in the shared
 * HwModeControlDataInfo instance, and most methods take a position in its mode list that
 * getModeCode turns into the mode's code. Editing a mode's actions runs through getModeDevList,
 * which sends a query for the mode, then addModeDev, delModeDev, setMOdeDevCmd and
 * setMOdeDevDealy, which change the shared action list, and finally addModeDevList, which packs
 * that list into 16-byte records and sends it. Favorites are stored by code and local gateway id
 * through FavoriteModeDao and joined back against the gateway's mode list when read.
 */
package com.branobex.main.presenter.mode;

import android.content.Context;

import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.db.FavoriteMode;
import com.branobex.main.db.FavoriteModeDao;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.JointControl.HwJointControlDataInfo;
import com.smarthome.main.model.bean.HwJointControlInfo;
import com.smarthome.main.model.bean.HwModeDevCMD;
import com.smarthome.main.model.bean.HwModeFandationInfo;
import com.smarthome.main.model.mode.HwModeControlDataInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.List;

public class HwModePresenter {

    Context mContext;
    HwModeControlDataInfo modeControlDataInfo;
    /**
     * Used only to turn a room index and an electric index into a device code.
     */
    HwDevicePresenter hwDevicePresenter;
    private HwJointControlDataInfo hwJointControlDataInfo;
    private FavoriteModeDao favoriteModeDao;
    /**
     * Rebuilt by getModeFavoriteList; getFavoriteMode calls that first and then reads this field.
     */
    private List<HwModeFandationInfo> favoriteModeList;

    public HwModePresenter(Context context) {
        this.mContext = context;
        modeControlDataInfo = HwModeControlDataInfo.getInstance(mContext);
        hwDevicePresenter = new HwDevicePresenter(mContext);
        hwJointControlDataInfo = HwJointControlDataInfo.getInstance(mContext);
        favoriteModeDao = new FavoriteModeDao(mContext);
    }

    public void ctrlModeInfo(int modeIndex) {
        byte[] modeCMD = new byte[2];
        // Two-byte control command: 0x1A, then only the low byte of the mode code, so a code of
        // 300 is sent as 44. An empty mode list gives -1, sent as 0xFF.
        modeCMD[0] = 0x1A;
        modeCMD[1] = (byte) getModeCode(modeIndex);
        modeControlDataInfo.sendCmd(modeCMD, 8000);
    }

    //添加情景模式
    public void addMode(byte weekSelFlag, int hour, int minute, int startHour, int startMinute, int endHour, int endMinute, int workDate, int picIndex, String modeName) {

        // Each hour/minute pair becomes minutes since midnight, so 7:30 gives 450. The three
        // totals go into the parameters time, start and end of getModeInfoByte.
        byte[] modeCMD1 = getModeInfoByte(weekSelFlag, hour * 60 + minute, startHour * 60 + startMinute, endHour * 60 + endMinute, workDate, picIndex, modeName);

        // Framed with 0x03 and an operation byte; the same pattern uses 0x17 in editMode and 0x16
        // in delMode.
        byte[] modeCMD = HwProjectUtil.backSendCmdByte2(modeCMD1, (byte) 0x15, (byte) 0x03);

        modeControlDataInfo.sendCmd(modeCMD, 8000);

    }

    //编辑情景模式
    public void editMode(int modeIndex, byte weekSelFlag, int hour, int minute, int startHour, int startMinute, int endHour, int
            endMinute, int workDate, int picIndex, String modeName) {

        // 36 bytes: the 2-byte mode code, then the 34-byte block from getModeInfoByte at offset 2.
        // modeIndex is a list index.
        byte[] modeCMD1 = new byte[34 + 2];

        // The mode code is looked up by list position, so the mode list must already be loaded; on
        // an empty list -1 becomes 0xFFFF.
        byte[] modeCodeByte = HwProjectUtil.shortToByteArray((short) getModeCode(modeIndex));

        System.arraycopy(modeCodeByte, 0, modeCMD1, 0, modeCodeByte.length);

        byte[] modeInfoByte = getModeInfoByte(weekSelFlag, hour * 60 + minute, startHour * 60 + startMinute, endHour * 60 + endMinute, workDate, picIndex, modeName);

        System.arraycopy(modeInfoByte, 0, modeCMD1, 2, modeInfoByte.length);

        byte[] modeCMD = HwProjectUtil.backSendCmdByte2(modeCMD1, (byte) 0x17, (byte) 0x03);

        modeControlDataInfo.sendCmd(modeCMD, 8000);

    }

    //删除情景模式
    public void delMode(int modeIndex) {

        // Delete sends only the two-byte mode code as its body.
        byte[] modeCodeByte = HwProjectUtil.shortToByteArray((short) getModeCode(modeIndex));

        byte[] modeCMD = HwProjectUtil.backSendCmdByte2(modeCodeByte, (byte) 0x16, (byte) 0x03);
        modeControlDataInfo.sendCmd(modeCMD, 8000);
    }

    //模式字节
    public byte[] getModeInfoByte(byte weekSelFlag, int time, int start, int end, int workDate, int picIndex,
                                  String modeName) {

        // Layout: [0] weekSelFlag, [1] zero, [2..3] [4..5] [6..7] the three minute values, [8]
        // workDate, [9] low byte of picIndex, [10..11] zero, name from 12. A name over 22 bytes throws
        // IndexOutOfBoundsException.
        byte[] modeCMD1 = new byte[32 + 2];
        modeCMD1[0] = weekSelFlag;

        // Minute values run from 0 to 1439 for a real time of day, which fits in a short without
        // loss.
        byte[] workTimeByte0 = HwProjectUtil.shortToByteArray((short) time);

        modeCMD1[2] = workTimeByte0[0];
        modeCMD1[3] = workTimeByte0[1];

        byte[] workTimeByte1 = HwProjectUtil.shortToByteArray((short) start);

        modeCMD1[4] = workTimeByte1[0];
        modeCMD1[5] = workTimeByte1[1];

        byte[] workTimeByte2 = HwProjectUtil.shortToByteArray((short) end);
        modeCMD1[6] = workTimeByte2[0];
        modeCMD1[7] = workTimeByte2[1];

        modeCMD1[8] = (byte) workDate;
        // Byte 9 takes only the low byte of picIndex, so 257 is stored as 1.
        modeCMD1[9] = (byte) picIndex;
        System.arraycopy(modeName.getBytes(), 0, modeCMD1, 12, modeName.getBytes().length);

        return modeCMD1;

    }

    /*
     * 收藏功能
     * */
    //添加收藏
    public void insertModeFavorite(int modeCode) {
        FavoriteMode favoriteMode = new FavoriteMode();
        favoriteMode.setModeCode(modeCode);
        // The local unique id tags each favorite, so favorites saved for one gateway are not
        // returned for another.
        favoriteMode.setModeGatewayId(HwAppConfigManager.getLocalUniqueId(mContext));
        favoriteModeDao.insertFavoriteMode(favoriteMode);

    }

    //删除收藏
    public void deleteModeFavorite(int modeCode) {
        favoriteModeDao.delModeFavorite(modeCode, HwAppConfigManager.getLocalUniqueId(mContext));
    }

    //获取收藏Mode
    public List<HwModeFandationInfo> getModeFavoriteList() {
        // The result follows the gateway's mode order, not the order favorites were added.
        // Favorites whose code is no longer in the mode list are dropped, and two stored rows with
        // the same code add the mode twice.
        favoriteModeList = new ArrayList<>();
        List<FavoriteMode> listFavorite = favoriteModeDao.getFavoriteMode(HwAppConfigManager.getLocalUniqueId(mContext));
        for (int i = 0; i < modeControlDataInfo.getModeInfo().size(); i++) {
            HwModeFandationInfo hwModeInfo = modeControlDataInfo.getModeInfo().get(i);
            for (int j = 0; j < listFavorite.size(); j++) {
                FavoriteMode favoriteMode = listFavorite.get(j);
                if (hwModeInfo.getModeCode() == favoriteMode.getModeCode()) {
                    favoriteModeList.add(hwModeInfo);
                }
            }


        }
        return favoriteModeList;
    }

    //判断是否是收藏
    public boolean getModeIsFavorite(int modeCode) {
        List<FavoriteMode> listFavorite = favoriteModeDao.getFavoriteMode(HwAppConfigManager.getLocalUniqueId(mContext));
        for (int j = 0; j < listFavorite.size(); j++) {
            FavoriteMode favoriteMode = listFavorite.get(j);
            if (favoriteMode.getModeCode() == modeCode) {
                return true;
            }
        }
        return false;
    }

    //获取收藏的情景模式
    public int getFavoriteMode(int modeIndex) {

        // Refreshes favoriteModeList before it is indexed below.
        getModeFavoriteList();

        for (int i = 0; i < modeControlDataInfo.getModeInfo().size(); i++) {

            // The two index checks together mean modeIndex < favorites size; a negative index
            // still throws. Example: favorite codes [5, 9] and mode codes [3, 5, 9], modeIndex 1
            // gives code 9 and returns 2. The method returns 0 when nothing matches.
            if (modeControlDataInfo.getModeInfo().size() > 0 && modeIndex != favoriteModeList.size() && modeIndex <= favoriteModeList.size()) {

                if (favoriteModeList.get(modeIndex).getModeCode() == modeControlDataInfo.getModeInfo().get(i)
                        .getModeCode()) {
                    return i;
                }

            }
        }
        return 0;
    }

    //获取情景模式
    public int getModeCode(int modeIndex) {

        // Returns -1 only for an empty list; a position past the end of a non-empty list throws.
        if (modeControlDataInfo.getModeInfo().size() > 0) return modeControlDataInfo.getModeInfo().get(modeIndex)
                .getModeCode();
        return -1;
    }

    //根据模式编号获取名称
    public String getModeName(byte modeCode) {
        // The byte parameter widens to int with its sign, so it can only match mode codes from
        // -128 to 127. An empty name is returned when nothing matches.
        for (int i = 0; i < modeControlDataInfo.getModeInfo().size(); i++) {
            if (modeControlDataInfo.getModeInfo().get(i).getModeCode() == modeCode)
                return modeControlDataInfo.getModeInfo().get(i).getModeName();
        }

        return "";
    }

    //根据模式编号获取下标
    public int getModeIndex(byte modeCode) {
        // Same byte-to-int comparison as getModeName; 0 is returned when nothing matches.
        for (int i = 0; i < modeControlDataInfo.getModeInfo().size(); i++) {

            if (modeControlDataInfo.getModeInfo().get(i).getModeCode() == modeCode)
                return i;
        }
        return 0;
    }

    public HwModeFandationInfo getModeInfo(int modeIndex) {

        return modeControlDataInfo.getModeInfo().get(modeIndex);
    }

    //获取设备模式
    public void getModeDevList(int modeIndex) {

        byte[] modeCMD = new byte[4];

        HwMyLog.d(HwMyLog.modeeLog, "编辑情景动作：" + getModeCode(modeIndex));

        byte[] modeCodeByte = HwProjectUtil.shortToByteArray((short) getModeCode(modeIndex));

        // This query is sent as four raw bytes, 0x14, 0x20 and the two code bytes, without the
        // backSendCmdByte2 framing used by the add, edit and delete commands.
        modeCMD[0] = 0x14;
        modeCMD[1] = 0x20;
        modeCMD[2] = modeCodeByte[0];
        modeCMD[3] = modeCodeByte[1];

        modeControlDataInfo.sendCmd(modeCMD, 8000);
    }

    //添加设备模式
    public void addModeDevList(int modeCode) {

        HwMyLog.d(HwMyLog.modeeLog, "编辑情景动作1：" + modeCode);

        List<HwModeDevCMD> modeDevList = modeControlDataInfo.getModeDevCmd();

        byte[] modeCodeByte = HwProjectUtil.shortToByteArray((short) modeCode);

        // Room for the 2-byte mode code, one 16-byte record per action and one extra record. The
        // whole buffer is pre-filled with 0xFF, and because each record copy writes all 16 bytes,
        // only the final record stays 0xFF. Example: 3 actions give 66 bytes, with records at 2,
        // 18 and 34 and 0xFF from 50 to 65.
        byte[] modeCMD = new byte[2 + 16 * (modeDevList.size() + 1)];
        for (int i = 0; i < modeCMD.length; i++) {

            modeCMD[i] = (byte) 0xFF;
        }
        // Uses the code passed in rather than looking one up by position, unlike the other mode
        // commands.
        System.arraycopy(modeCodeByte, 0, modeCMD, 0, modeCodeByte.length);
        for (int i = 0; i < modeDevList.size(); i++) {

            byte[] modeBodyByte = modeDevCmdByteMethod(modeDevList.get(i));
            System.arraycopy(modeBodyByte, 0, modeCMD, 2 + (16 * i), modeBodyByte.length);
        }

        byte[] modeCMDBody = HwProjectUtil.backSendCmdByte2(modeCMD, (byte) 0x17, (byte) 0x20);

        modeControlDataInfo.sendCmd(modeCMDBody, 8000);
    }

    //模式命令数据体转成字节
    public byte[] modeDevCmdByteMethod(HwModeDevCMD devCMD) {
        // Record layout: device code at 0..1, command bytes from 2, delay at 10..11, and 12..15
        // left zero. An 8-byte cmd ends at byte 9, and a cmd over 14 bytes throws.
        byte[] modeData = new byte[16];

        byte[] devCode = HwProjectUtil.shortToByteArray((short) devCMD.getDevCode());
        System.arraycopy(devCode, 0, modeData, 0, devCode.length);

        System.arraycopy(devCMD.cmd, 0, modeData, 2, devCMD.cmd.length);

        // The delay is doubled and truncated to a whole number. For example 1.5 gives 3 and 1.2
        // gives 2.
        byte[] delayTime = HwProjectUtil.shortToByteArray((short) (devCMD.getDelayTime() * 2));
        System.arraycopy(delayTime, 0, modeData, 10, delayTime.length);
        return modeData;
    }


    //添加情景模式设备
    public void addModeDev(int roomIndex, int electricIndex) {

        int devCode = hwDevicePresenter.getElectricCode(roomIndex, electricIndex);
        List<HwModeDevCMD> modeDevCmd = modeControlDataInfo.getModeDevCmd();

        HwModeDevCMD modeDev = new HwModeDevCMD();

        modeDev.setDevCode(devCode);

        // A new action gets an 8-byte command with 0x01 first and zeros after; setMOdeDevCmd can
        // replace it later.
        byte[] cmd = new byte[8];

        cmd[0] = 0x01;

        modeDev.setCmd(cmd);

        // Appended to the shared action list with no duplicate check;
        // getElectricSelectNumberByDevCode counts such repeats.
        modeDevCmd.add(modeDev);
    }

    //删除情景模式设备
    public void delModeDev(int roomIndex, int electricIndex) {
        int devCode = hwDevicePresenter.getElectricCode(roomIndex, electricIndex);

        List<HwModeDevCMD> modeDevCmd = modeControlDataInfo.getModeDevCmd();

        int delDevIndex = 0;

        // When several actions share the device code, the last one found is the one removed.
        for (int i = 0; i < modeDevCmd.size(); i++) {

            if (modeDevCmd.get(i).getDevCode() == devCode) {

                delDevIndex = i;
            }

        }
        modeDevCmd.remove(delDevIndex);
    }

    //设备是否存在于联动列表内
    public boolean devExistJointData(int roomIndex, int electricIndex) {
        int devCode = hwDevicePresenter.getElectricCode(roomIndex, electricIndex);
        List<HwModeDevCMD> modeDevList = modeControlDataInfo.getModeDevCmd();
        List<HwJointControlInfo> JointList = hwJointControlDataInfo.getJointList();
        List<Integer> jointDevCodeList = new ArrayList<>();
        int indexJoint = -1;
        // Finds the last joint whose device list contains this device; if none does, the list
        // stays empty and the method returns true.
        for (int i = 0; i < JointList.size(); i++) {
            HwJointControlInfo jointInfo = JointList.get(i);
            for (int j = 0; j < jointInfo.getJointDevCode().size(); j++) {

                if (jointInfo.getJointDevCode().get(j) == devCode) {

                    indexJoint = i;

                }

            }

        }
        if (indexJoint != -1) {
            jointDevCodeList = JointList.get(indexJoint).getJointDevCode();
        }

        // Returns false when any action already in the mode belongs to that same joint. Example: a
        // joint holds [4, 7] and the mode already has device 7, so asking about device 4 gives
        // false.
        for (int j = 0; j < modeDevList.size(); j++) {

            for (int z = 0; z < jointDevCodeList.size(); z++) {

                if (jointDevCodeList.get(z) == modeDevList.get(j).getDevCode()) return false;
            }
        }

        return true;
    }

    //设备是判断设备添加到模式列表
    public boolean devIsBeing(int roomIndex, int electricIndex) {
        int devCode = hwDevicePresenter.getElectricCode(roomIndex, electricIndex);

        List<HwModeDevCMD> modeDevCmd = modeControlDataInfo.getModeDevCmd();

        for (int i = 0; i < modeDevCmd.size(); i++) {

            if (modeDevCmd.get(i).getDevCode() == devCode) return true;

        }
        return false;
    }

    //选择的数量
    public String getElectricSelectNumberByDevCode(int devCode) {

        int selectNumber = 0;

        List<HwModeDevCMD> modeDevCmd = modeControlDataInfo.getModeDevCmd();

        for (int i = 0; i < modeDevCmd.size(); i++) {

            if (modeDevCmd.get(i).getDevCode() == devCode) selectNumber++;

        }

        // A count of 0 or 1 shows nothing, and a higher count shows as digits, for example 3
        // actions give "3".
        if (selectNumber == 0 || selectNumber == 1) {

            return "";
        } else {

            return Integer.toString(selectNumber);
        }

    }

    //获取设备情景命令
    public HwModeDevCMD getModeDevCmd(int modeDevCmdIndex) {
        return modeControlDataInfo.getModeDevCmd().get(modeDevCmdIndex);
    }

    //设置设备情景模式
    public void setModeDevStatus(int modeDevCmdIndex, byte[] cmd) {

    }

    //设置设备情景命令
    public void setMOdeDevCmd(int modeDevCmdIndex, byte[] cmd) {

        // Changes the shared entry in place; the change is sent only when addModeDevList packs the
        // list.
        modeControlDataInfo.getModeDevCmd().get(modeDevCmdIndex).setCmd(cmd);
    }

    //设置设备情景命令的延时
    public void setMOdeDevDealy(int modeDevCmdIndex, double dealyTime) {

        // The stored value is doubled and truncated when packed, as described in
        // modeDevCmdByteMethod.
        modeControlDataInfo.getModeDevCmd().get(modeDevCmdIndex).setDelayTime(dealyTime);
    }

    //获取情景模式设备列表
    public List<HwModeDevCMD> getModeDevCmdList() {

        return modeControlDataInfo.getModeDevCmd();
    }

    //清空情景模式设备列表
    public void clearModeDevList() {

        // Clears the shared action list itself, so the next addModeDevList sends only the mode
        // code and the 0xFF record.
        modeControlDataInfo.getModeDevCmd().clear();
    }

    //获取情景模式列表
    public List<HwModeFandationInfo> getModeList() {

        return modeControlDataInfo.getModeInfo();
    }


    //星期对应的标记位
    public boolean getWeekDateState(int modePos, byte weekSelFlag) {

        boolean weekDay = false;

        switch (modePos) {

            case 1:

                if (0x0002 == ((byte) (weekSelFlag & 0x0002))) weekDay = true;

                break;

            case 2:

                if (0x0004 == ((byte) (weekSelFlag & 0x0004))) weekDay = true;

                break;
            case 3:

                if (0x0008 == ((byte) (weekSelFlag & 0x0008))) weekDay = true;

                break;
            case 4:

                if (0x0010 == ((byte) (weekSelFlag & 0x0010))) weekDay = true;

                break;
            case 5:

                if (0x0020 == ((byte) (weekSelFlag & 0x0020))) weekDay = true;

                break;
            case 6:

                if (0x0040 == ((byte) (weekSelFlag & 0x0040))) weekDay = true;

                break;
            case 7:

                if (0x0001 == ((byte) (weekSelFlag & 0x0001))) weekDay = true;

                break;

        }

        return weekDay;
    }

    //设置星期对应的标记位
    public byte updateWeekDateState(byte weekSelFlag, int modePos, boolean modeStatus) {
        switch (modePos) {


            case 1:
                if (modeStatus) weekSelFlag |= 0x0002;
                else weekSelFlag &= (byte) ~0x0002;

                break;
            case 2:
                if (modeStatus) weekSelFlag |= 0x0004;
                else weekSelFlag &= (byte) ~0x0004;
                break;

            case 3:
                if (modeStatus) weekSelFlag |= 0x0008;
                else weekSelFlag &= (byte) ~0x0008;
                break;

            case 4:
                if (modeStatus) weekSelFlag |= 0x0010;
                else weekSelFlag &= (byte) ~0x0010;

                break;
            case 5:
                if (modeStatus) weekSelFlag |= 0x0020;
                else weekSelFlag &= (byte) ~0x0020;

                break;
            case 6:
                if (modeStatus) weekSelFlag |= 0x0040;
                else weekSelFlag &= (byte) ~0x0040;

                break;
            case 7:

                if (modeStatus) weekSelFlag |= 0x0001;
                else weekSelFlag &= (byte) ~0x0001;

                break;

        }
        return weekSelFlag;
    }

}
