/*
 * Binds joint-control entries to a grid, setting only the name text of each cell.
 */
package com.branobex.main.view.joint.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;
import com.branobex.main.presenter.joint.HwJointPresenter;
import com.smarthome.main.model.bean.HwJointControlInfo;

import java.util.List;

@SuppressLint("Recycle")
public class HwJointListAdapter extends HwCommonAdapter<HwJointControlInfo>  {
    private Context mContext;
    HwJointPresenter hwJointPresenter;

    public HwJointListAdapter(Context mContext,
                              List<HwJointControlInfo> mHwJointInfos,
                              HwJointPresenter hwJointPresenter) {
        super(mContext, mHwJointInfos, R.layout.hw_joint_list_gridview);
        this.mContext = mContext;
        this.hwJointPresenter = hwJointPresenter;

    }

    @Override
    public void setViewContent(HwCommonViewHolder viewHolder, HwJointControlInfo item) {
        final int location = viewHolder.mPosition;
        // The name is read from the presenter's joint list at the holder's position, not from
        // item. That list must line up index for index with the adapter's list, or the cell shows
        // the wrong name or get fails.
        viewHolder.setText(R.id.joint_name, hwJointPresenter.getJointList().get(location).getJointName());


    }
}
