/*
 * Builds and sends byte commands to control, add, edit, delete and search devices, and answers
 * read-only queries over the device data held by the shared control data object. Each send goes
 * through hwControlDataInfo.sendCmd with the argument 8000. Devices are read from an area map
 * keyed by area index, where each area holds a device map keyed by position. The by-code lookups
 * scan every area and position in order and return the first match. getDeviceStatus turns status
 * codes into display text and sets a flag that getDeviceStatusBoolean reads afterwards, and
 * getFavoriteList and getJointDevice fill lists that getFavoriteDevice and getJointDevCode then
 * read by index.
 */
package com.branobex.main.presenter.control;

import android.content.Context;

import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.db.FavoriteDevice;
import com.branobex.main.db.FavoriteDeviceDao;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.smarthome.main.constant.HwConstantSendDeviceCmd;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.JointControl.HwJointControlDataInfo;
import com.smarthome.main.model.bean.HwAreaInfo;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.smarthome.main.model.bean.HwJointControlInfo;
import com.smarthome.main.model.control.HwControlDataInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HwDevicePresenter {
    /**
     * Used for resource string lookups in getDeviceStatus, for the local unique id that keys
     * favorites, and to build HwModePresenter.
     */
    Context mContext;
    private HwControlDataInfo hwControlDataInfo;
    /**
     * Holds the result of the latest getJointDevice call. getJointDevCode indexes into it, so it
     * is empty until getJointDevice has run.
     */
    List<HwElectricInfo> jointDevices = new ArrayList<>();
    private FavoriteDeviceDao favoriteDeviceDao;
    /**
     * Static, so every instance of this presenter fills and reads the same list. getFavoriteList
     * clears and refills it on each call.
     */
    static List<HwElectricInfo> favoriteDevice=new ArrayList<>();
    /**
     * Created afresh on every fun 61 status lookup, used only to resolve a scene name.
     */
    private HwModePresenter hwModePresenter;
    /**
     * Set as a side effect of getDeviceStatus. Some branches leave it unchanged, so it can still
     * hold the value from an earlier call.
     */
    boolean deviceStatusBoolean;

    private HwJointControlDataInfo hwJointControlDataInfo;
    /**
     * Gets the joint-control and control data holders through getInstance(context) and opens a
     * favorites DAO for this context.
     */
    public HwDevicePresenter(Context context) {
        mContext = context;
        hwJointControlDataInfo= HwJointControlDataInfo.getInstance(context);
        hwControlDataInfo = HwControlDataInfo.getInstance(context);
        favoriteDeviceDao=new FavoriteDeviceDao(context);
    }

    /**
     * Frames a control command as 0x18, then the two bytes that shortToByteArray returns for the
     * device code, then the payload. A null data array fails at data.length.
     */
    public void ctlDevice(int devCode, byte[] data) {
        // The int is narrowed to its low 16 bits, so for example 70000 becomes 70000 - 65536 =
        // 4464 before it is split into two bytes.
        byte[] devCodeData = HwProjectUtil.shortToByteArray((short) devCode);
        // Three header bytes plus the payload, e.g. a 2-byte payload gives a 5-byte frame.
        byte[] sendData = new byte[data.length + 3];
        sendData[0] = (byte) 0x18;
        sendData[1] = devCodeData[0];
        sendData[2] = devCodeData[1];
        System.arraycopy(data, 0, sendData, 3, data.length);

        hwControlDataInfo.sendCmd(sendData, 8000);
    }

    /**
     * Same header as the array overload with two payload bytes, giving a fixed 5-byte frame.
     */
    public void ctlDevice(int devCode, int data1, int data2) {
        byte[] devCodeData = HwProjectUtil.shortToByteArray((short) devCode);
        byte[] sendData = new byte[5];
        sendData[0] = (byte) 0x18;
        sendData[1] = devCodeData[0];
        sendData[2] = devCodeData[1];
        // Each value keeps only its low 8 bits, e.g. 300 is sent as 44 and 255 as the byte -1.
        sendData[3] = (byte) data1;
        sendData[4] = (byte) data2;
        hwControlDataInfo.sendCmd(sendData, 8000);
    }

    /**
     * Same header followed by five bytes in the order mode, speed, red, green, blue, giving an
     * 8-byte frame. Each value is narrowed to its low 8 bits.
     */
    public void ctlDevice(int devCode, int ledMode, int ledSpeed, int red, int green, int blue){
        byte[] devCodeData = HwProjectUtil.shortToByteArray((short) devCode);
        byte[] sendData = new byte[8];
        sendData[0] = (byte) 0x18;
        sendData[1] = devCodeData[0];
        sendData[2] = devCodeData[1];
        sendData[3] = (byte) ledMode;
        sendData[4] = (byte) ledSpeed;
        sendData[5] = (byte) red;
        sendData[6] = (byte) green;
        sendData[7] = (byte) blue;
        hwControlDataInfo.sendCmd(sendData, 8000);

    }

    /**
     * Sends a 5-byte frame with the same header and the level in byte 3.
     */
    public void ctlDimmingSwitchT2Device(int devCode, int level) {
        byte[] devCodeData = HwProjectUtil.shortToByteArray((short) devCode);
        // Only bytes 0 to 3 are written, so byte 4 keeps the array's default of zero.
        byte[] sendData = new byte[5];
        sendData[0] = (byte) 0x18;
        sendData[1] = devCodeData[0];
        sendData[2] = devCodeData[1];
        sendData[3] = (byte) level;
        hwControlDataInfo.sendCmd(sendData, 8000);

        HwMyLog.d(HwMyLog.deviceLog,"调光灯带未转化前白光：" + level);

    }
    /**
     * 添加设备
     */
    public void addDevice(HwElectricInfo hwElectricInfo, String unique, boolean isChangeArea) {
        // The 48-byte device block built by getDeviceByte is the whole payload. isChangeArea does
        // not affect what is sent.
        byte[] data = getDeviceByte(hwElectricInfo, unique);

        // backSendCmdByte2 wraps the payload with command byte 0x15 and a trailing 0. Edit and
        // delete use 0x17 and 0x16 the same way.
        byte[] updateData = HwProjectUtil.backSendCmdByte2(data, (byte) 0x15, (byte) 0);

        hwControlDataInfo.sendCmd(updateData, 8000);
    }

    /**
     * 编辑设备
     */
    public void editDevice(int areaCode, int devCode, HwElectricInfo hwElectricInfo, String unique, boolean isChangeArea) {
        // Layout is two device-code bytes at 0 and 1, then the 48-byte block from getDeviceByte at
        // 2 to 49, which exactly fills the 50 bytes.
        byte[] data = new byte[50];
        byte[] code = HwProjectUtil.shortToByteArray((short) devCode);
        System.arraycopy(code, 0, data, 0, code.length);
        byte[] dataByte = getDeviceByte(hwElectricInfo, unique);
        // The block must stay 48 bytes. A longer one would run past the end of the 50-byte buffer
        // and throw.
        System.arraycopy(dataByte, 0, data, 2, dataByte.length);
        byte[] updateData = HwProjectUtil.backSendCmdByte2(data, (byte) 0x17, (byte) 0);

        hwControlDataInfo.sendCmd(updateData, 8000);

    }

    /**
     * 删除设备
     */
    public void delDevice(int deviceCode) {
        // The payload is only the two device-code bytes, with the code narrowed to 16 bits first.
        byte[] data = HwProjectUtil.shortToByteArray((short) deviceCode);
        byte[] updateData = HwProjectUtil.backSendCmdByte2(data, (byte) 0x16, (byte) 0);
        hwControlDataInfo.sendCmd(updateData, 8000);
    }

    /**
     * Builds a fixed 48-byte record. Byte 0 is the aux id, bytes 1 to 6 the unique code, byte 7
     * the area id, bytes 8 onward the name, byte 30 the factory, byte 31 the type, and bytes 33
     * onward the attribute. Byte 32 and any unwritten bytes stay zero.
     */
    public byte[] getDeviceByte(final HwElectricInfo hwElectricInfo, String unique) {

        byte[] datas = new byte[48];
        byte auxID = hwElectricInfo.getAuxIdx();
        datas[0] = auxID;

        // 把 12 位十六进制字符串解析为 6 字节唯一码
        byte[] uniqueData = new byte[6];
        // For example "A1B2C3D4E5F6" gives 0xA1, 0xB2 and so on. A string shorter than 12
        // characters throws from substring, and a non-hex pair throws NumberFormatException.
        for (int m = 0; m < 6; m++) {
            uniqueData[m] = (byte) Integer.valueOf(unique.substring(m * 2, (m + 1) * 2), 16).intValue();
        }

        System.arraycopy(uniqueData, 0, datas, 1, uniqueData.length);
        datas[7] = (byte) hwElectricInfo.getAreaId();
        // The name is encoded with the platform default charset. Bytes past index 29 are
        // overwritten by the factory and type written next, and more than 40 bytes throws.
        System.arraycopy(hwElectricInfo.getDeviceNames().getBytes(), 0, datas, 8, hwElectricInfo.getDeviceNames().getBytes().length);
        datas[30] = hwElectricInfo.getDeviceFactory();
        datas[31] = hwElectricInfo.getDeviceType();
        // The attribute array must be at most 15 bytes (33 to 47), or the copy throws.
        System.arraycopy(hwElectricInfo.getAttribute(), 0, datas, 33, hwElectricInfo.getAttribute().length);
        return datas;
    }

    /**
     * Sent as a raw two-byte command without the backSendCmdByte2 wrapping used by add, edit and
     * delete. The type is narrowed to one byte.
     */
    public void searchDeviceId(int type) {
        byte[] data =new byte[2];
        data[0]=(byte)0x19;
        data[1]=(byte)type;
        hwControlDataInfo.sendCmd(data, 8000);
    }

    /**
     * A one-byte command, also sent without wrapping.
     */
    public void getSlaveList() {
        byte[] data = new byte[1];
        data[0] = 0x0A;
        hwControlDataInfo.sendCmd(data, 8000);
    }

    /**
     * Returns 0 when no area map exists yet, which makes every loop and bounds check that relies
     * on it skip.
     */
    public int getAreaSize() {
        if (hwControlDataInfo.getmAreaDataMap() != null) {
            return hwControlDataInfo.getmAreaDataMap().size();
        } else {
            return 0;
        }
    }

    /**
     * Counts the flat electric list, which can differ from the per-area maps that most lookups
     * read.
     */
    public int getDeviceSize(){
        return hwControlDataInfo.getElectricList().size();
    }
    public void insertFavoriteDevice(FavoriteDevice favoriteDevice){
        favoriteDeviceDao.insertFavorite(favoriteDevice);
    }
    public void deleteFavoriteDevice(FavoriteDevice favoriteDevice){
        favoriteDeviceDao.deleteFavorite(favoriteDevice.getDeviceGatewayId(),favoriteDevice.getDeviceUnique());
    }
    /**
     * Reads the favorites stored for this phone's local unique id on every call, then stops at the
     * first row whose unique string equals the device id rendered by bytes2hex01.
     */
    public boolean getDeviceIsFavorite(HwElectricInfo hwElectricInfo){
        boolean isFavorite=false;
        List<FavoriteDevice> list = favoriteDeviceDao.getFavoriteDevice(HwAppConfigManager.getLocalUniqueId(mContext));
        for (FavoriteDevice info : list) {
            if(info.getDeviceUnique().equals(HwProjectUtil.bytes2hex01(hwElectricInfo.getDeviceId()))){
                isFavorite=true;
                break;
            }
        }
        return isFavorite;
    }
    /**
     * Matches stored favorite unique strings against the live electric list, so favorites whose
     * device is no longer in the list are left out. The result follows the electric list's order.
     */
    public List<HwElectricInfo> getFavoriteList(){
        // Clearing the shared static list also empties any list that an earlier caller is still
        // holding, since the same object is returned.
        favoriteDevice.clear();
        List<FavoriteDevice> list = favoriteDeviceDao.getFavoriteDevice(HwAppConfigManager.getLocalUniqueId(mContext));
        List<HwElectricInfo> deviceList=hwControlDataInfo.getElectricList();
        for(int i=0;i<deviceList.size();i++){
            HwElectricInfo hwElectricInfo=deviceList.get(i);
            for(int j=0;j<list.size();j++){
                if(list.get(j).getDeviceUnique().equals(HwProjectUtil.bytes2hex01(hwElectricInfo.getDeviceId()))){
                    // The inner loop does not stop at a match, so a device matching two favorite
                    // rows is added twice.
                    favoriteDevice.add(hwElectricInfo);
                }
            }
        }
        return favoriteDevice;
    }
    /**
     * Reads from the list built by the latest getFavoriteList call. An index outside it throws
     * IndexOutOfBoundsException.
     */
    public HwElectricInfo getFavoriteDevice(int index){
        return favoriteDevice.get(index);
    }

    /**
     * Returns a new list of the devices in one area, ordered by position. It is empty for a null
     * index, an absent area, or an area with no device map or devices.
     */
    public List<HwElectricInfo> getAreaEleList(Integer areaIndex) {
        HwElectricInfo hwElectricInfo;
        List<HwElectricInfo> hwElectricInfoList = new ArrayList<>();
        Map<Integer, HwElectricInfo> mHwElectricInfoMap;

        // A null index is checked before it is unboxed for the size comparisons that follow.
        if (areaIndex != null && getAreaSize() > 0) {
            // The bound accepts areaIndex equal to the area count. Such an index then returns
            // empty through the null-area check below when no area is stored under it.
            if (areaIndex <= getAreaSize() && hwControlDataInfo.getmAreaDataMap().size() > 0) {

                if (hwControlDataInfo.getmAreaDataMap().get(areaIndex) != null) {
                    mHwElectricInfoMap = hwControlDataInfo.getmAreaDataMap().get(areaIndex).getElectricInfoDataMap();
                } else {
                    return hwElectricInfoList;
                }
            } else {
                return hwElectricInfoList;
            }
            if (mHwElectricInfoMap != null && mHwElectricInfoMap.size() > 0) {

                // Only keys 0 to size-1 are read, so positions are expected to be contiguous from
                // 0. A null entry at some key is skipped, and any device stored under a larger key
                // is left out.
                for (int i = 0; i < mHwElectricInfoMap.size(); i++) {
                    if (mHwElectricInfoMap.get(i) != null) {
                        hwElectricInfo = mHwElectricInfoMap.get(i);
                        hwElectricInfoList.add(hwElectricInfo);
                    }
                }

                return hwElectricInfoList;
            }
        }
        return hwElectricInfoList;
    }

    /**
     * Returns the number of devices in the area, or 0 when the index is above the area count or no
     * area is stored under it.
     */
    public int getAreaElecSize(int areaIndex) {
        if (areaIndex <= getAreaSize() && hwControlDataInfo.getmAreaDataMap().get(areaIndex) != null) {
            return hwControlDataInfo.getmAreaDataMap().get(areaIndex).getElectricInfoDataMap().size();
        } else {
            return 0;
        }
    }

    /**
     * 得到设备名
     */
    public String getElectricName(int areaId, int id) {
        String elecName = "";
        // Only the upper bound is checked, so the area and the device at that position must both
        // exist for the chained calls to succeed.
        if (areaId <= getAreaSize()) {
            elecName = hwControlDataInfo.getmAreaDataMap().get(areaId).getElectricInfoDataMap().get(id).getDeviceNames();
        }
        return elecName;
    }

    /**
     * 获取厂家代码
     */
    public byte getElectricFactory(int areaId, int id) {
        byte mFactory = 0;
        // Returns 0 when areaId is above the area count. Otherwise the area and position must
        // exist.
        if (areaId <= getAreaSize()) {
            mFactory = hwControlDataInfo.getmAreaDataMap().get(areaId).getElectricInfoDataMap().get(id).getDeviceFactory();
        }
        return mFactory;
    }

    /**
     * 获取设备类型
     */
    public int getElectricType(int areaId, int id) {
        int type = 0;
        // Same rule as the name and factory getters, with 0 as the fallback type.
        if (areaId <= getAreaSize()) {
            type = hwControlDataInfo.getmAreaDataMap().get(areaId).getElectricInfoDataMap().get(id).getDeviceType();
        }
        return type;
    }

    public HwElectricInfo getELectricInfo(int areaIndex, int pos) {
        // Checks that the area exists before reading it, unlike the plain name, factory and type
        // getters.
        if (areaIndex <= getAreaSize() && hwControlDataInfo.getmAreaDataMap().get(areaIndex) != null) {

            HwElectricInfo elecInfo = hwControlDataInfo.getmAreaDataMap().get(areaIndex).getElectricInfoDataMap().get(pos);
            if (elecInfo != null) {
                return elecInfo;
            }
        }
        // Returns a new default HwElectricInfo rather than null when nothing matches. Changes made
        // to it are not stored anywhere.
        return new HwElectricInfo();
    }

    /**
     * Finds a device by its code, scanning areas 0 to count-1 and positions 0 to size-1 within
     * each.
     */
    public HwElectricInfo getELectricInfoByDevCode(int devCode) {
        Map<Integer, HwElectricInfo> mHwElectricInfoMap;
        int areaSize = getAreaSize();
        // The area map must hold an area under every index below the count, because each one is
        // read without a null check.
        for (int index = 0; index < areaSize; index++) {
            mHwElectricInfoMap = hwControlDataInfo.getmAreaDataMap().get(index).getElectricInfoDataMap();
            if (mHwElectricInfoMap.size() > 0) {
                for (int i = 0; i < mHwElectricInfoMap.size(); i++) {
                    HwElectricInfo hwElectricInfo = mHwElectricInfoMap.get(i);
                    if (hwElectricInfo != null && hwElectricInfo.getDeviceCode() == devCode) {
                        return hwElectricInfo;
                    }
                }
            }
        }
        // A miss again returns a fresh default object, so callers must inspect its fields to tell
        // a miss from a real device.
        return new HwElectricInfo();
    }

    /**
     * 获取设备码
     */
    public int getElectricCode(int areaIndex, int pos) {
        // Returns the device code at that area and position, or 0 when the index is above the area
        // count or the position is empty.
        if (areaIndex <= getAreaSize()) {
            HwElectricInfo elecInfo = hwControlDataInfo.getmAreaDataMap().get(areaIndex).getElectricInfoDataMap().get(pos);
            if (elecInfo != null) {
                return elecInfo.getDeviceCode();
            }
        }
        return 0;
    }

    /**
     * Same scan as the code lookup, returning the cmd data of the matched device's status, or 0
     * when no device has the code.
     */
    public int getElectricStatusByDevCode(int deviceCode) {
        Map<Integer, HwElectricInfo> mHwElectricInfoMap;
        int areaSize = getAreaSize();
        for (int index = 0; index < areaSize; index++) {
            mHwElectricInfoMap = hwControlDataInfo.getmAreaDataMap().get(index).getElectricInfoDataMap();
            if (mHwElectricInfoMap.size() > 0) {
                for (int i = 0; i < mHwElectricInfoMap.size(); i++) {
                    HwElectricInfo hwElectricInfo = mHwElectricInfoMap.get(i);
                    if (hwElectricInfo != null && hwElectricInfo.getDeviceCode() == deviceCode) {
                        return hwElectricInfo.getElectricStatus().getCmdData();
                    }
                }
            }
        }
        return 0;
    }
    /**
     * Same scan, returning the status value bytes of the matched device.
     */
    public byte[] getElectricStatusValueByDevCode(int deviceCode) {
        Map<Integer, HwElectricInfo> mHwElectricInfoMap;
        int areaSize = getAreaSize();
        for (int index = 0; index < areaSize; index++) {
            mHwElectricInfoMap = hwControlDataInfo.getmAreaDataMap().get(index).getElectricInfoDataMap();
            if (mHwElectricInfoMap.size() > 0) {
                for (int i = 0; i < mHwElectricInfoMap.size(); i++) {
                    HwElectricInfo hwElectricInfo = mHwElectricInfoMap.get(i);
                    if (hwElectricInfo != null && hwElectricInfo.getDeviceCode() == deviceCode) {
                        return hwElectricInfo.getElectricStatus().getValue();
                    }
                }
            }
        }
        // Unlike the other by-code getters, a miss returns null here, so callers must check before
        // use.
        return null;
    }

    /**
     * Returns attribute byte 0 of the device. The area, position and attribute must exist when the
     * index is within the count.
     */
    public int getAlarmZoneType(int areaIndex, int pos) {
        if (areaIndex <= getAreaSize()) {
            HwElectricInfo elecInfo = hwControlDataInfo.getmAreaDataMap().get(areaIndex).getElectricInfoDataMap().get(pos);
            return elecInfo.getAttribute()[0];
        }
        return 0;
    }
    /**
     * 根据设备码获取密码
     */
    public byte[] getElectricPwdByDevCode(int deviceCode) {
        // Same area and position scan as the other by-code lookups.
        int areaSize = getAreaSize();
        for (int i = 0; i < areaSize; i++) {
            Map<Integer, HwElectricInfo> mHwElectricInfoMap = hwControlDataInfo.getmAreaDataMap().get(i).getElectricInfoDataMap();
            if (mHwElectricInfoMap.size() > 0) {
                for (int j = 0; j < mHwElectricInfoMap.size(); j++) {
                    if (mHwElectricInfoMap.get(j) != null && mHwElectricInfoMap.get(j).getDeviceCode() == deviceCode) {
                        byte[] pwdData = new byte[4];
                        // Copies attribute bytes 1 to 4 into a new 4-byte array, so the attribute
                        // must have at least 5 bytes.
                        System.arraycopy(hwControlDataInfo.getmAreaDataMap().get(i).getElectricInfoDataMap().get(j).getAttribute(), 1, pwdData, 0, 4);

                        return pwdData;
                    }
                }
            }
        }

        // A miss returns four zero bytes, not null.
        return new byte[4];
    }



    /**
     * Returns the device id bytes at the area and position, or six zero bytes when the index is
     * above the area count.
     */
    public byte[] getElectricId(int areaIndex, int pos) {
        if (areaIndex <= getAreaSize()) {
            return hwControlDataInfo.getmAreaDataMap().get(areaIndex).getElectricInfoDataMap().get(pos).getDeviceId();
        }
        return new byte[6];
    }


    /**
     * Returns attribute byte 1, the same byte that getDeviceStatus reads for fun 38 to 48, or 0
     * when the index is above the area count.
     */
    public byte getElectricArm(int areaIndex, int pos) {
        if (areaIndex <= getAreaSize()) {
            byte armMode = hwControlDataInfo.getmAreaDataMap().get(areaIndex).getElectricInfoDataMap().get(pos).getAttribute()[1];
            return armMode;
        }
        return 0;
    }

    /**
     * Returns the device's whole attribute array as getAttribute gives it, or a new 15-byte zero
     * array when the index is above the area count.
     */
    public byte[] getElectricModeIndex(int areaIndex, int pos){
        if (areaIndex <= getAreaSize()) {
            return hwControlDataInfo.getmAreaDataMap().get(areaIndex).getElectricInfoDataMap().get(pos).getAttribute();
        }
        return new byte[15];
    }
    /**
     * Same scan, returning the matched device's type, or 0 when no device has the code.
     */
    public int getElectricTypeByDevCode(int deviceCode) {
        Map<Integer, HwElectricInfo> mHwElectricInfoMap;
        int areaSize = getAreaSize();
        for (int i = 0; i < areaSize; i++) {
            mHwElectricInfoMap = hwControlDataInfo.getmAreaDataMap().get(i).getElectricInfoDataMap();
            if (mHwElectricInfoMap.size() > 0) {
                for (int j = 0; j < mHwElectricInfoMap.size(); j++) {
                    HwElectricInfo hwElectricInfo = mHwElectricInfoMap.get(j);
                    if (hwElectricInfo != null && hwElectricInfo.getDeviceCode() == deviceCode) {
                        return hwElectricInfo.getDeviceType();
                    }
                }
            }

        }
        return 0;
    }

    /**
     * Same scan, returning the matched device's factory byte, or 0 on a miss.
     */
    public byte getElectricFactoryaByDevCode(int deviceCode) {
        Map<Integer, HwElectricInfo> mHwElectricInfoMap;
        int areaSize = getAreaSize();

        for (int i = 0; i < areaSize; i++) {
            mHwElectricInfoMap = hwControlDataInfo.getmAreaDataMap().get(i).getElectricInfoDataMap();
            if (mHwElectricInfoMap.size() > 0) {
                for (int j = 0; j < mHwElectricInfoMap.size(); j++) {
                    HwElectricInfo hwElectricInfo = mHwElectricInfoMap.get(j);
                    if (hwElectricInfo != null && hwElectricInfo.getDeviceCode() == deviceCode) {
                        return hwElectricInfo.getDeviceFactory();
                    }

                }
            }

        }
        return 0;
    }

    /**
     * Same scan, returning the matched device's name, or an empty string on a miss.
     */
    public String getElectricNameByDevCode(int deviceCode) {
        Map<Integer, HwElectricInfo> mHwElectricInfoMap;
        int areaSize = getAreaSize();

        for (int i = 0; i < areaSize; i++) {
            mHwElectricInfoMap = hwControlDataInfo.getmAreaDataMap().get(i).getElectricInfoDataMap();
            if (mHwElectricInfoMap.size() > 0) {
                for (int j = 0; j < mHwElectricInfoMap.size(); j++) {
                    HwElectricInfo hwElectricInfo = mHwElectricInfoMap.get(j);
                    if (hwElectricInfo != null && hwElectricInfo.getDeviceCode() == deviceCode) {
                        return hwElectricInfo.getDeviceNames();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the device's position within its own area, not its place in the flat electric list.
     */
    public int getElectricIndexByDevCode(int deviceCode) {
        Map<Integer, HwElectricInfo> mHwElectricInfoMap;
        int areaSize = getAreaSize();

        for (int i = 0; i < areaSize; i++) {
            mHwElectricInfoMap = hwControlDataInfo.getmAreaDataMap().get(i).getElectricInfoDataMap();
            if (mHwElectricInfoMap.size() > 0) {
                for (int j = 0; j < mHwElectricInfoMap.size(); j++) {
                    HwElectricInfo hwElectricInfo = mHwElectricInfoMap.get(j);
                    if (hwElectricInfo != null && hwElectricInfo.getDeviceCode() == deviceCode) {
                        return j;
                    }
                }
            }
        }
        // A miss also returns 0, the same value as a device found at position 0, so this result
        // cannot tell the two apart.
        return 0;
    }

    /**
     * Returns the name of the first area holding a device with this code, or an empty string on a
     * miss.
     */
    public String getElectricAreaNameByDevCode(int deviceCode) {
        Map<Integer, HwElectricInfo> mHwElectricInfoMap;
        int areaSize = getAreaSize();

        for (int i = 0; i < areaSize; i++) {
            mHwElectricInfoMap = hwControlDataInfo.getmAreaDataMap().get(i).getElectricInfoDataMap();
            if (mHwElectricInfoMap != null && mHwElectricInfoMap.size() > 0) {
                for (int j = 0; j < mHwElectricInfoMap.size(); j++) {
                    HwElectricInfo hwElectricInfo = mHwElectricInfoMap.get(j);
                    if (hwElectricInfo != null && hwElectricInfo.getDeviceCode() == deviceCode
                            && hwControlDataInfo.getmAreaDataMap() != null) {
                        return hwControlDataInfo.getmAreaDataMap().get(i).getAreaName();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the index of the first area holding the code. As with the position lookup, 0 means
     * either area 0 or no match.
     */
    public int getElectricAreaIndexByDevCode(int deviceCode) {
        Map<Integer, HwElectricInfo> mHwElectricInfoMap;
        int areaSize = getAreaSize();

        for (int i = 0; i < areaSize; i++) {
            mHwElectricInfoMap = hwControlDataInfo.getmAreaDataMap().get(i).getElectricInfoDataMap();
            if (mHwElectricInfoMap != null && mHwElectricInfoMap.size() > 0) {
                for (int j = 0; j < mHwElectricInfoMap.size(); j++) {
                    HwElectricInfo hwElectricInfo = mHwElectricInfoMap.get(j);
                    if (hwElectricInfo != null && hwElectricInfo.getDeviceCode() == deviceCode
                            && hwControlDataInfo.getmAreaDataMap() != null) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    public int getAreaIndex(int areaCode) {
        // The map's Integer is unboxed for the int return, so an area code missing from the map
        // throws NullPointerException.
        return hwControlDataInfo.getmAreaCodeIndexMap().get(areaCode);
    }

    /**
     * Gives the flag left by the most recent getDeviceStatus call, so that call must come first.
     */
    public boolean getDeviceStatusBoolean(){
        return deviceStatusBoolean;
    }
    public boolean deviceIsNull(int areaIndex){
        // Returns true when the area's device map is non-null. The area itself must exist for this
        // index.
        return hwControlDataInfo.getmAreaDataMap().get(areaIndex).getElectricInfoDataMap()!=null;
    }
    /**
     * 获得设备的状态
     */
    public String getDeviceStatus(int fun, int operation, byte[] state, byte factory, byte[] attribute) {
        // Stays empty in the branches that match no operation value, and is returned that way.
        String status = "";
        // fun picks how operation, state, factory and attribute are read. Factory rows from
        // HwConstantSendDeviceCmd.mFactoryMap are compared by entries 1 to 5.
        switch (fun) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 22:
            case 25:
                // For these codes only operation 1 reads as open. Every other value, including 0,
                // reads as closed.
                if (operation == 1) {
                    status = mContext.getString(R.string.hw_text_open_status);
                    deviceStatusBoolean=true;
                } else {
                    status = mContext.getString(R.string.hw_text_close_status);
                    deviceStatusBoolean=false;
                }

                break;

            case 60:
                // A factory without a command row reads as closed. Otherwise attribute[0] selects
                // the table below.
                if (HwConstantSendDeviceCmd.mFactoryMap.get(factory) != null) {

                    // With attribute[0] equal to 0, entries 1 or 4 read as open, 2 or 5 as closed,
                    // 3 as stopped, and anything else as closed. With 1, the mapping below is
                    // used. Any other attribute[0] leaves the status empty and the flag unchanged.
                    if (attribute[0] == 0) {
                        if (HwConstantSendDeviceCmd.mFactoryMap.get(factory)[1] == operation
                                || HwConstantSendDeviceCmd.mFactoryMap.get(factory)[4] == operation) {
                            status = mContext.getString(R.string.hw_text_open_status);
                            deviceStatusBoolean=true;
                        } else if (HwConstantSendDeviceCmd.mFactoryMap.get(factory)[2] == operation
                                || HwConstantSendDeviceCmd.mFactoryMap.get(factory)[5] == operation) {
                            status = mContext.getString(R.string.hw_text_close_status);
                            deviceStatusBoolean=false;
                        } else if (HwConstantSendDeviceCmd.mFactoryMap.get(factory)[3] == operation) {
                            status = mContext.getString(R.string.hw_text_stop_status);
                            deviceStatusBoolean=false;
                        } else {
                            status = mContext.getString(R.string.hw_text_close_status);
                            deviceStatusBoolean=false;
                        }
                    } else if (attribute[0] == 1) {
                        if (HwConstantSendDeviceCmd.mFactoryMap.get(factory)[1] == operation) {
                            status = mContext.getString(R.string.hw_text_close_status);
                            deviceStatusBoolean=false;
                        } else if (0 == operation) {
                            status = mContext.getString(R.string.hw_text_open_status);
                            deviceStatusBoolean=true;
                        } else if (2 == operation) {
                            status = mContext.getString(R.string.hw_text_stop_status);
                            deviceStatusBoolean=false;
                        } else {
                            status = mContext.getString(R.string.hw_text_close_status);
                            deviceStatusBoolean=false;
                        }
                    }
                } else {
                    status = mContext.getString(R.string.hw_text_close_status);
                    deviceStatusBoolean=false;
                }
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
                // Uses the same row comparison as attribute mode 0 of fun 60. The first matching
                // entry wins, so if two entries hold the same value, the open check takes
                // precedence.
                if (HwConstantSendDeviceCmd.mFactoryMap.get(factory) != null) {

                    if (HwConstantSendDeviceCmd.mFactoryMap.get(factory)[1] == operation
                            || HwConstantSendDeviceCmd.mFactoryMap.get(factory)[4] == operation) {
                        status = mContext.getString(R.string.hw_text_open_status);
                        deviceStatusBoolean=true;
                    } else if (HwConstantSendDeviceCmd.mFactoryMap.get(factory)[2] == operation
                            || HwConstantSendDeviceCmd.mFactoryMap.get(factory)[5] == operation) {
                        status = mContext.getString(R.string.hw_text_close_status);
                        deviceStatusBoolean=false;
                    } else if (HwConstantSendDeviceCmd.mFactoryMap.get(factory)[3] == operation) {
                        status = mContext.getString(R.string.hw_text_stop_status);
                        deviceStatusBoolean=false;
                    } else {
                        status = mContext.getString(R.string.hw_text_close_status);
                        deviceStatusBoolean=false;
                    }

                } else {
                    status = mContext.getString(R.string.hw_text_close_status);
                    deviceStatusBoolean=false;
                }
                break;
            //晒衣架
            case 18:
                // state[0] equal to 1 or 2 selects which of the operation values 0x23, 0x53, 0x43
                // or 0x0B apply. An operation matching none of them leaves the status empty and
                // the flag unchanged.
                if (state[0] == 1) {
                    if (0x23 == operation) {
                        status = mContext.getString(R.string.hw_rack_text_disinfection);
                        deviceStatusBoolean=true;
                    } else if (0x53 == operation) {
                        status = mContext.getString(R.string.hw_rack_text_dry);
                        deviceStatusBoolean=true;
                    } else if (0x43 == operation) {
                        status = mContext.getString(R.string.hw_rack_text_airdry);
                        deviceStatusBoolean=true;
                    } else if (0x0B == operation) {
                        status = mContext.getString(R.string.hw_rack_text_lights);
                        deviceStatusBoolean=true;
                    }
                } else if (state[0] == 2) {
                    if (0x43 == operation) {
                        status = mContext.getString(R.string.hw_rack_text_down);
                        deviceStatusBoolean=false;
                    } else if (0x23 == operation) {
                        status = mContext.getString(R.string.hw_rack_text_stop);
                        deviceStatusBoolean=true;
                    } else if (0x0B == operation) {
                        status = mContext.getString(R.string.hw_rack_text_up);
                        deviceStatusBoolean=true;
                    }
                } else {
                    status = mContext.getString(R.string.hw_text_close_status);
                    deviceStatusBoolean=false;
                }
                break;

            case 29:
                // Only operation 9 reads as closed. 10 and every other value read as open.
                if (operation == 9) {
                    status = mContext.getString(R.string.hw_text_close_status);
                    deviceStatusBoolean=false;
                } else if (operation == 10) {
                    status = mContext.getString(R.string.hw_text_open_status);
                    deviceStatusBoolean=true;
                } else {
                    status = mContext.getString(R.string.hw_text_open_status);
                    deviceStatusBoolean=true;
                }
                break;
            case 30:
            case 31:
            case 32:
            case 33:
                // Only 0x05 reads as closed. Everything else, including 0x06, reads as open.
                if (operation == 0x05) {
                    status = mContext.getString(R.string.hw_text_close_status);
                    deviceStatusBoolean=false;
                } else  if (operation == 0x06) {
                    status = mContext.getString(R.string.hw_text_open_status);
                    deviceStatusBoolean=true;
                }else {
                    status = mContext.getString(R.string.hw_text_open_status);
                    deviceStatusBoolean=true;
                }

                break;
            case 37:
                // Tests bit 0x10 alone. For example 0x13 reads as open and 0x03 as closed.
                if ((operation & 0x10) == 0) {
                    status = mContext.getString(R.string.hw_text_close_status);
                    deviceStatusBoolean=false;
                } else {
                    status = mContext.getString(R.string.hw_text_open_status);
                    deviceStatusBoolean=true;
                }

                break;

            //灯带
            case 5:
                // The constants are signed bytes, so 0x80 and 0xC0 compare as -128 and -64.
                // operation must arrive in that signed form: 128 would not match and would read as
                // closed.
                if (operation == (byte) 0x80){
                    status = mContext.getString(R.string.hw_ribbon_control_jump);
                    deviceStatusBoolean=true;
                } else if (operation == (byte) 0x40) {
                    status = mContext.getString(R.string.hw_ribbon_control_gradient);
                    deviceStatusBoolean=true;
                } else if (operation == (byte) 0xC0) {
                    status = mContext.getString(R.string.hw_ribbon_control_always_bright);
                    deviceStatusBoolean=true;
                }
                else if (operation == (byte) 0x00) {
                    status = mContext.getString(R.string.close);
                    deviceStatusBoolean=false;
                } else {
                    status = mContext.getString(R.string.hw_text_close_status);
                    deviceStatusBoolean=false;
                }

                break;
            case 20:
                // Operation values equal to entry 1 or 2 read as closed, and entry 3 reads as
                // auto. Any other value returns "" and leaves the flag unchanged. A factory without
                // a command row reads as closed, as for the curtains above.
                if (HwConstantSendDeviceCmd.mFactoryMap.get(factory) == null) {
                    status = mContext.getString(R.string.hw_text_close_status);
                    deviceStatusBoolean=false;
                } else if (operation != HwConstantSendDeviceCmd.mFactoryMap.get(factory)[1]
                        && operation != HwConstantSendDeviceCmd.mFactoryMap.get(factory)[2]) {
                    if (HwConstantSendDeviceCmd.mFactoryMap.get(factory)[3] == operation) {
                        status = mContext.getString(R.string.hw_text_auto_status);
                        deviceStatusBoolean=true;
                    }
                } else {
                    status = mContext.getString(R.string.hw_text_close_status);
                    deviceStatusBoolean=false;
                }
                break;

            case 35:
                if (operation == 0x09) {
                    status = mContext.getString(R.string.hw_text_close_status);
                    deviceStatusBoolean=false;
                } else if (operation == 0x08) {
                    status = mContext.getString(R.string.hw_text_open_status);
                    deviceStatusBoolean=true;
                } else {
                    status = mContext.getString(R.string.hw_text_open_status);
                    deviceStatusBoolean=true;
                }
                break;
            //情景模式
            case 61:
                hwModePresenter = new HwModePresenter(mContext);
                // A byte of -1 (0xFF) means no scene. Any other value is passed to getModeName as
                // a signed byte.
                if (attribute[0] != -1) {
                    deviceStatusBoolean=true;
                    status = mContext.getString(R.string.hw_text_scene_status) + hwModePresenter.getModeName(attribute[0]);
                } else {
                    status = mContext.getString(R.string.hw_text_scene_status_no);
                    deviceStatusBoolean=false;
                }
                break;

            case 69:
                // Any non-zero operation reads as open.
                if (operation != 0x00) {
                    status = mContext.getString(R.string.hw_text_open_status);
                    deviceStatusBoolean=true;
                } else {
                    status = mContext.getString(R.string.hw_text_close_status);
                    deviceStatusBoolean=false;
                }
                break;
            //风雨感
            case 23:
                deviceStatusBoolean=true;
                // Not associated only when both attribute bytes 0 and 1 are -1. If either differs,
                // it reads as associated.
                if (attribute[0] == -1 && attribute[1] == -1) {
                    status = mContext.getString(R.string.hw_wind_and_rain_control_not_associated_mode);
                    deviceStatusBoolean=false;
                } else {
                    status = mContext.getString(R.string.hw_wind_and_rain_control_has_been_associated_mode);
                    deviceStatusBoolean=true;
                }
                break;

            //防区布撤防
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
                // Attribute byte 1 selects 0 as disarmed, 1 as home armed and 2 as armed. Any
                // other value falls back to disarmed.
                if (attribute[1] == 0) {
                    status = mContext.getString(R.string.hw_text_dis_status);
                    deviceStatusBoolean=false;
                } else if (attribute[1] == 1) {
                    status = mContext.getString(R.string.hw_text_home_arm_status);
                    deviceStatusBoolean=true;
                } else if (attribute[1] == 2) {
                    status = mContext.getString(R.string.hw_text_arm_status);
                    deviceStatusBoolean=true;

                } else {
                    status = mContext.getString(R.string.hw_text_dis_status);
                    deviceStatusBoolean=false;

                }
                break;

            // Unlisted function codes read as closed with the flag false.
            default:
                status = mContext.getString(R.string.hw_text_close_status);
                deviceStatusBoolean=false;
                break;

        }
        return status;
    }

    /**
     * 获取联动设备列表
     */
    public List<HwElectricInfo> getJointDevice(int addOrModify, int groupId) {
        // Replaces the shared field with a new list, so lists returned earlier keep their old
        // contents.
        jointDevices = new ArrayList<>();
        List<HwJointControlInfo> jointList = hwJointControlDataInfo.getJointList();
        List<Integer> jointDevCodes = new ArrayList<>();
        boolean remove = false;
        // Gathers the device codes used by every joint group. Duplicates are allowed, since they
        // only affect the membership test below.
        for (int i = 0; i < jointList.size(); i++) {
            HwJointControlInfo jointInfo = jointList.get(i);
            // 修改时跳过当前正在编辑的联动组
            if (addOrModify == 2) {
                // groupId is compared with the list position i, so it must be the group's index in
                // getJointList, not another id.
                if (i != groupId) {
                    for (int j = 0; j < jointInfo.getJointDevCode().size(); j++) {
                        jointDevCodes.add(jointInfo.getJointDevCode().get(j));
                    }
                }
            } else {
                for (int j = 0; j < jointInfo.getJointDevCode().size(); j++) {
                    jointDevCodes.add(jointInfo.getJointDevCode().get(j));
                }
            }
        }

        // Keeps each device from the electric list whose code is not in any collected group, in
        // the list's own order.
        for (int i = 0; i < hwControlDataInfo.getElectricList().size(); i++) {
            HwElectricInfo elecInfo = hwControlDataInfo.getElectricList().get(i);
            remove = false;

            for (int m = 0; m < jointDevCodes.size(); m++) {
                // The Integer from jointDevCodes is unboxed here, so the comparison is by value.
                if (jointDevCodes.get(m) == elecInfo.getDeviceCode()) {
                    remove = true;
                }
            }
            if (!remove) {
                // Only device types 0, 1 and 2 are offered as joint candidates. Every other type
                // is dropped even when unused.
                switch (elecInfo.getDeviceType()) {
                    case 0x00:
                    case 0x01:
                    case 0x02:
                        jointDevices.add(elecInfo);
                         break;
                    default:
                        break;
                }
            }
        }
        return jointDevices;
    }

    /**
     * Reads from the list built by the latest getJointDevice call, so indexes must come from that
     * same result.
     */
    public int getJointDevCode(int index) {
        return jointDevices.get(index).getDeviceCode();
    }

    public boolean getElectricByCode(int deviceCode) {
        return false;
    }
}
