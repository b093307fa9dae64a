/*
 * Reads area data from the shared HwControlDataInfo, builds add, edit and delete area frames with
 * HwProjectUtil.backSendCmdByte2 and sends them. It also keeps one HwClickFrameDevice fragment per
 * area. The same position indexes both the area list and the area map, so the two must stay in
 * step. getAreaIndex turns a list position into the area code that edit and delete frames send.
 * delAreaSuccess changes only the local list. Nothing in this class removes fragments from
 * fragmentList.
 */
package com.branobex.main.presenter.control;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.branobex.main.view.fragment.cllickmenu.HwClickFrameDevice;
import com.smarthome.main.model.bean.HwAreaInfo;
import com.smarthome.main.model.control.HwControlDataInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制区域管理
 */

public class HwAreaPresenter {
    Context mContext;
    private HwControlDataInfo hwControlDataInfo;

    public HwAreaPresenter(Context mContext) {
        this.mContext = mContext;
        hwControlDataInfo = HwControlDataInfo.getInstance(mContext);

    }

    //区域个数
    public int getAreaSize() {

        // A null map gives -1. Callers that test for a size above zero read that as no areas.
        if (hwControlDataInfo.getmAreaDataMap() != null) {
            return hwControlDataInfo.getmAreaDataMap().size();
        }
        return -1;
    }

    //区域列表页面
    public List<HwAreaInfo> getAreaList() {
        return hwControlDataInfo.getAreaList();
    }

    //删除区域成功
    public void delAreaSuccess(int position) {
        hwControlDataInfo.getAreaList().remove(position);
    }

    //区域index获取对应区域图标索引
    public int getAreaImages(int position) {
        int result = 0;
        // Positions up to and including the size are looked up. A missing entry, or a position
        // past the size, gives icon index 0.
        if (position <= getAreaSize()) {
            HwAreaInfo areaInfo = hwControlDataInfo.getmAreaDataMap().get(position);
            if (areaInfo == null) {
                return 0;
            }
            result = areaInfo.getAreaImage();
        }
        return result;
    }

    //获取区域名字
    public String getAreaName(int position) {
        String result = "";
        // Out-of-range or missing areas give an empty name rather than null.
        if (position < getAreaSize()) {
            HwAreaInfo areaInfo = hwControlDataInfo.getmAreaDataMap().get(position);
            if (areaInfo != null) {
                return areaInfo.getAreaName();
            }
        }
        return result;
    }

    //获取区域对应的区域索引
    public int getAreaIndex(int position) {
        // Throws if the position is outside the area list.
        return hwControlDataInfo.getAreaList().get(position).getAreaCode();
    }

    //区域电量总数
    public int getAreaElecSize(int position) {
        // No null checks: a missing map entry or a null map throws here.
        return hwControlDataInfo.getmAreaDataMap().get(position).getElectricInfoDataMap().size();
    }

//-------------------------区域编辑界面数据

    //区域添加区域
    public void addArea(String areaName, String areaRemark, int image) {
        // 28-byte payload: the name bytes from offset 0 in the platform default charset, and the
        // image at byte 26. areaRemark is not sent. For example, a 6-byte name fills bytes 0 to 5
        // and bytes 6 to 25 stay zero. A name over 28 bytes makes arraycopy throw.
        byte[] payload = new byte[28];
        System.arraycopy(areaName.getBytes(), 0, payload, 0, areaName.getBytes().length);
        payload[26] = (byte) image;
        byte[] data = HwProjectUtil.backSendCmdByte2(payload, (byte) 0x15, (byte) 0x02);
        hwControlDataInfo.sendCmd(data, 8000);
    }

    //区域编辑区域
    public void editArea(int position, String areaName, String areaRemark, int image) {
        int index = getAreaIndex(position);
        // The cast keeps only the low 16 bits of the area code.
        byte[] indexArray = HwProjectUtil.shortToByteArray((short) index);
        // 66-byte payload: the 2-byte area code at 0, the name from byte 2, and the image at byte
        // 28. areaRemark is not sent.
        byte[] payload = new byte[66];
        //区域IIndex
        System.arraycopy(indexArray, 0, payload, 0, indexArray.length);
        //区域名称
        System.arraycopy(areaName.getBytes(), 0, payload, 2, areaName.getBytes().length);
        //区域图标
        payload[28] = (byte) image;
        byte[] cmdArray = HwProjectUtil.backSendCmdByte2(payload, (byte) 0x17, (byte) 0x2);
        hwControlDataInfo.sendCmd(cmdArray, 8000);
    }

    //区域删除区域
    public void delArea(int position) {
        int index = getAreaIndex(position);
        // The delete payload is just the 2-byte area code.
        byte[] btyes = HwProjectUtil.shortToByteArray((short) index);
        byte[] data = HwProjectUtil.backSendCmdByte2(btyes, (byte) 0x16, (byte) 0x02);
        hwControlDataInfo.sendCmd(data, 8000);
    }

    //--------------------区域详细
    //区域listfragment
    public List<Fragment> fragmentList = new ArrayList<Fragment>();

    public List<Fragment> getArea() {

        // Appends one fragment per area to the existing list, so a second call adds duplicates. A
        // size of -1 adds nothing.
        int areaNum = getAreaSize();
        for (int i = 0; i < areaNum; i++) {
            fragmentList.add(new HwClickFrameDevice(i));
        }
        return fragmentList;
    }

    //添加一个区域
    public List<Fragment> areaAdd() {
        int areaNum = getAreaSize();
        // Only positions from the current list size up to the area count get a new fragment. For
        // example, 3 fragments and 5 areas add fragments for positions 3 and 4.
        int listIndex = fragmentList.size();
        for (int i = 0; i < areaNum; i++) {
            if (i >= listIndex) {
                fragmentList.add(new HwClickFrameDevice(i));
            }
        }
        return fragmentList;
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }
}
