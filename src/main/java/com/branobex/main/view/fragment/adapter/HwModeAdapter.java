/*
 * Binds scene (mode) records to grid cells, setting the name and, for picture indexes 1 to 7, an
 * image from a resource array. In the scene view (displayType 2), a tap runs the mode at the
 * cell's position, and a long press loads that mode's devices and then opens the edit screen for a
 * result. In the favorites view (displayType 1), the cell position is first mapped to a mode index
 * through getFavoriteMode, and the same two actions use that index. A presenter built from the
 * context serves both views.
 */
package com.branobex.main.view.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.LinearLayout;

import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.branobex.main.view.mode.HwModeEditActivity;
import com.smarthome.main.model.bean.HwModeFandationInfo;

import java.util.List;

/**
 * The image TypedArray is kept in a field for lookups on every bind, so the lint check about
 * recycling it is suppressed.
 */
@SuppressLint("Recycle")
public class HwModeAdapter extends HwCommonAdapter<HwModeFandationInfo> {
    private Context mContext;
    private HwModePresenter hwModePresenter;
    public TypedArray mModeImagesIdArray;
    private int displayType;

    public HwModeAdapter(Context context, List<HwModeFandationInfo> datas, int displayType) {
        super(context, datas, R.layout.hw_mode_gridview_item);
        this.displayType = displayType;
        this.hwModePresenter = new HwModePresenter(context);
        this.mContext = context;
        this.mModeImagesIdArray = mContext.getResources().obtainTypedArray(R.array.hw_mode_image);
    }


    @Override
    public void setViewContent(HwCommonViewHolder holder, HwModeFandationInfo hwModeInfo) {

        int poistioin = holder.mPosition;
        holder.setText(R.id.mode_grid_item_name, hwModeInfo.getModeName());
        // Only picture indexes 1 to 7 set an image; 0, negative values and 8 or more leave the
        // image view as it is.
        if (hwModeInfo.getPicIndex() > 0 && hwModeInfo.getPicIndex() < 8) {
            holder.setImageResource(R.id.mode_grid_item_image, mModeImagesIdArray.getResourceId(hwModeInfo.getPicIndex(), 0));
        }

        LinearLayout modeManager=(LinearLayout) holder.getView(R.id.mode_grid_item_content);
        //情景设置
        if(displayType ==2){

            modeManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the scene view the grid position is the mode index itself.
                    hwModePresenter.ctrlModeInfo(poistioin);
                }
            });

            modeManager.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The mode's device list is loaded before the edit screen opens.
                    hwModePresenter.getModeDevList(poistioin);
                    Intent intent = new Intent();
                    intent.putExtra("mode_index", poistioin);
                    intent.setClass(mContext, HwModeEditActivity.class);
                    ((Activity) mContext).startActivityForResult(intent, 3);
                    return true;
                }
            });

        }

        //我的快捷
        if (displayType == 1) {
            // Resolved once per bind, so both handlers below use the mode index mapped from this
            // favorite position at bind time.
            final int modeIndex = hwModePresenter.getFavoriteMode(poistioin);
            modeManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //执行情景
                    hwModePresenter.ctrlModeInfo(modeIndex);
                }
            });
            modeManager.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    hwModePresenter.getModeDevList(modeIndex);
                    Intent intent = new Intent();
                    intent.putExtra("mode_index", modeIndex);
                    intent.setClass(mContext, HwModeEditActivity.class);
                    // Unlike the scene view, favorites open the edit screen without asking for a
                    // result.
                    mContext.startActivity(intent);
                    return true;
                }
            });
        }

    }
}
