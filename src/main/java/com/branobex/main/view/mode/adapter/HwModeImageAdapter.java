/*
 * Shows mode entries in the same grid layout used for devices. Each cell takes its text from the
 * item's device names and its image from the hw_mode_image typed array, chosen by the cell's
 * position.
 */
package com.branobex.main.view.mode.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;

import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;
import com.smarthome.main.model.bean.HwElectricInfo;

import java.util.List;

@SuppressLint("Recycle")
public class HwModeImageAdapter extends HwCommonAdapter<HwElectricInfo> {
    private Context mContext;
    TypedArray mModeImage;
    
    public HwModeImageAdapter(Context context, List<HwElectricInfo> list) {
        super(context, list, R.layout.hw_mode_alldev_gridview);
        this.mContext = context;
        // The array is obtained once in the constructor and is read by position for every cell.
        mModeImage = mContext.getResources().obtainTypedArray(R.array.hw_mode_image);
    }
    
    @Override
    public void setViewContent(HwCommonViewHolder viewHolder, HwElectricInfo hwElectricInfo) {
        int position = viewHolder.mPosition;
        viewHolder.setText(R.id.mode_adddev_itemtext, hwElectricInfo.getDeviceNames());
        // The image is picked by position, not by any field of the item, so the nth list entry
        // gets the nth array image and the list order must match the array.
        viewHolder.setImageResource(R.id.mode_adddev_itemimage, mModeImage.getResourceId(position, 0));
    }
}
