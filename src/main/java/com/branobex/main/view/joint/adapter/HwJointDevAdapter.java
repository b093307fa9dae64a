/*
 * Binds each cell of a device-picking grid. The label joins the area name, looked up by device
 * code, and the device names on two lines. The icon is taken from a typed array of device images,
 * indexed by device type. A selection mark is drawn when the joint presenter reports that the
 * device code is present. The presenters are handed in by the caller, and binding only queries
 * them.
 */
package com.branobex.main.view.joint.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;

import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.joint.HwJointPresenter;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.smarthome.main.model.bean.HwElectricInfo;

import java.util.List;

@SuppressLint("Recycle")
public class HwJointDevAdapter extends HwCommonAdapter<HwElectricInfo>  {
    private Context mContext;
    /**
     * Device icons indexed by device type. They are obtained once in the constructor and reused
     * for every cell.
     */
    TypedArray mDeviceImageClose;
    HwDevicePresenter hwDevicePresenter;
    HwJointPresenter hwJointPresenter;
    HwModePresenter hwModePresenter;
    public HwJointDevAdapter(Context mContext,
                             HwDevicePresenter hwDevicePresenter,
                             List<HwElectricInfo> mHwElectricInfos,
                             HwJointPresenter hwJointPresenter) {
        super(mContext, mHwElectricInfos, R.layout.hw_double_control_alldev_gridview);
        this.mContext = mContext;
        this.hwDevicePresenter = hwDevicePresenter;
        this.hwJointPresenter = hwJointPresenter;
        hwModePresenter = new HwModePresenter(mContext);
        // Loaded here once rather than per cell, so binding only does an index lookup.
        mDeviceImageClose = mContext.getResources().obtainTypedArray(R.array.dev_type_images_normal);

    }

    @Override
    public void setViewContent(HwCommonViewHolder viewHolder, HwElectricInfo item) {
        final int location = viewHolder.mPosition;
        // The label takes two lines: the area name for the device code, a newline, then the device
        // names from the item.
        viewHolder.setText(R.id.double_control_adddev_itemtext,
                hwDevicePresenter.getElectricAreaNameByDevCode(item.getDeviceCode())+"\n"+ item.getDeviceNames());
        /*-------获取图片源----*/
        viewHolder.setImageResource(R.id.double_control_adddev_itemimage,
                mDeviceImageClose.getResourceId(item.getDeviceType(), 0));

        // The mark is chosen on every bind, both selected and unselected, so a recycled cell never
        // keeps the previous item's mark.
        if (hwJointPresenter.devIsBeing(item.getDeviceCode())) {
            /*------选中-----*/
            viewHolder.setImageResource(R.id.double_control_adddev_itemselect,
                    R.drawable.hw_select);
        } else {
            /*-----未选中-------*/
            viewHolder.setImageResource(R.id.double_control_adddev_itemselect,
                    R.drawable.hw_none);
        }

    }
}
