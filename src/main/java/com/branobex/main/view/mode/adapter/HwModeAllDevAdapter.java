/*
 * Fills each grid cell for a list of HwElectricInfo items with the item's name, a selection count
 * that the mode presenter looks up by device code, a device icon loaded with Glide, and a selected
 * or unselected marker. The icon comes from a typed array indexed by the item's device type. The
 * marker depends on the area index that the device presenter resolves from the item's area id,
 * together with the cell's position.
 */
package com.branobex.main.view.mode.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.smarthome.main.model.bean.HwElectricInfo;

import java.util.List;

@SuppressLint("Recycle")
public class HwModeAllDevAdapter extends HwCommonAdapter<HwElectricInfo> {
    private Context mContext;
    TypedArray mDeviceImageClose;
    HwModePresenter hwModePresenter;
    HwDevicePresenter hwDevicePresenter;
    
    public HwModeAllDevAdapter(Context context, HwDevicePresenter hwDevicePresenter, List<HwElectricInfo> list) {
        super(context, list, R.layout.hw_mode_alldev_gridview);
        this.mContext = context;
        this.hwDevicePresenter = hwDevicePresenter;
        hwModePresenter = new HwModePresenter(mContext);
        // The typed array is obtained once and kept for the adapter's life, then indexed by device
        // type for every cell.
        mDeviceImageClose = mContext.getResources().obtainTypedArray(R.array.dev_type_images_normal);
    }
    
    
    
    @SuppressLint("SetTextI18n")
    @Override
    public void setViewContent(HwCommonViewHolder viewHolder, HwElectricInfo hwElectricInfo) {
        int position = viewHolder.mPosition;
        // The count is turned into text by concatenating it with an empty string, so setText gets
        // a String.
        viewHolder.setText(R.id.mode_adddev_itemtext, hwElectricInfo.getDeviceNames()).setText(R.id.mode_adddev_itemselect_number,""+hwModePresenter.getElectricSelectNumberByDevCode(hwElectricInfo.getDeviceCode()));
        ImageView imageView = viewHolder.getImageResource(R.id.mode_adddev_itemimage);
        // When the entry at the device-type index has no resource, getResourceId falls back to 0.
        Glide.with(mContext).load(mDeviceImageClose.getResourceId(hwElectricInfo.getDeviceType(), 0)).into(imageView);
        // devIsBeing is passed the area index and the cell position, not the device code, so the
        // marker follows where the item sits in the list.
        if (hwModePresenter.devIsBeing(hwDevicePresenter.getAreaIndex(hwElectricInfo.getAreaId()),position)) {
            viewHolder.setImageResource(R.id.mode_adddev_itemselect,R.drawable.hw_select);
        } else {
            viewHolder.setImageResource(R.id.mode_adddev_itemselect,R.drawable.hw_none);
        }
    }
}
