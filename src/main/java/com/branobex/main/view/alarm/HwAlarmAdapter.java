/*
 * Renders alarm records as list rows: the constructor hands the common adapter the row layout, and
 * setViewContent fills each row's two text fields from one HwAlarmInfo.
 */
package com.branobex.main.view.alarm;

import android.content.Context;

import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;
import com.branobex.main.common.HwErrorCode;
import com.smarthome.main.model.bean.HwAlarmInfo;

import java.util.List;

public class HwAlarmAdapter extends HwCommonAdapter<HwAlarmInfo> {
	public HwAlarmAdapter(Context context, List<HwAlarmInfo> mDatas) {
		super(context, mDatas, R.layout.hw_alarm_info_list_item);
	}
	
	@Override
	public void setViewContent(HwCommonViewHolder holder, HwAlarmInfo alarmInfo) {
		// The device line joins area and user with three spaces, then appends the text that
		// HwErrorCode.alarmInfo maps the alarm code to; the chained setText fills the date line.
		holder.setText(R.id.alarm_device, alarmInfo.getAreaName()+"   "+alarmInfo.getUserName()+" - "+HwErrorCode.alarmInfo.get(alarmInfo.getAlarmCode())).
		setText(R.id.alarm_date, alarmInfo.getDataInfo());
	}
}
