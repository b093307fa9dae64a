/*
 * Shows the alarm screen: arm, home-arm and disarm buttons, a status title and the alarm history
 * list. onCreateView inflates the layout, initView creates the presenter and wires the buttons,
 * and showAlarmInfo then fetches the history from the presenter, sorts it newest first and binds a
 * fresh adapter. setArmAndDisarmInfo sets the title for a status code and reloads the list.
 * refreshAlarmInfo only redraws the adapter already bound, so showAlarmInfo must have run first.
 */
package com.branobex.main.view.alarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.branobex.main.R;
import com.branobex.main.presenter.control.HwAlarmPresenter;
import com.smarthome.main.model.bean.HwAlarmInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint({ "InflateParams" })
public class HwAlarmFragment extends Fragment{

	private ListView alarmListView;
	private TextView alarmArm;
	private RelativeLayout mAlarmSettingsBtn;
	private TextView mAlarmSettingsText;
	HwAlarmAdapter alarmAdapter ;
	HwAlarmPresenter hwAlarmPresenter ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root's layout_ attributes from XML are not applied relative to
		// the container.
		View view = inflater.inflate(R.layout.hw_alarm_control_activity, null);
		initView(view);
		// showAlarmInfo uses hwAlarmPresenter and alarmListView, which are both set in initView,
		// so this order is required.
		showAlarmInfo();
		return view;
	}
	
	public void initView(View view){
		hwAlarmPresenter = new HwAlarmPresenter(getActivity());
		mAlarmSettingsText = (TextView)view.findViewById(R.id.hw_alarm_settings_text);
		mAlarmSettingsBtn = (RelativeLayout)view.findViewById(R.id.hw_alarm_settings);
		mAlarmSettingsText.setText(R.string.hw_menu_system_text);
		mAlarmSettingsBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), HwAlarmSettingsActivity.class);
				startActivity(intent);
				
			}
		});
		view.findViewById(R.id.alarm_arm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The arm button sends 2, home arm sends 1 and disarm sends 0. These are the same
				// codes that setArmAndDisarmInfo turns into title text.
				hwAlarmPresenter.sendArmDisarmed(2);
			}
		});
		
		view.findViewById(R.id.alarm_home_arm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hwAlarmPresenter.sendArmDisarmed(1);
			}
		});
		
		view.findViewById(R.id.alarm_disarmed).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hwAlarmPresenter.sendArmDisarmed(0);
			}
		});
		
		alarmListView = (ListView)view.findViewById(R.id.hw_alarm_frame_alarminfo_listview);
		alarmArm = (TextView)view.findViewById(R.id.hw_alarm_frame_listview_title);
	}
	
	/**
	 * 按钮点击显示和隐藏
	 */
	public void onCurrencyLeftMenu(){
		((SlidingFragmentActivity) getActivity()).getSlidingMenu().toggle();
	}
	
	/**
	 * 更改标题布防撤防状态
	 * @param status
	 */
	public void setArmAndDisarmInfo(int status){
		// Codes 0 to 3 each pick a status string, and 3 has no button here. Any other code leaves
		// the title unchanged, but the list is still reloaded below.
		if(status == 0){
			alarmArm.setText(getString(R.string.hw_alarm_control_alarm_status) +"："+ getString(R.string.hw_alarm_disalarm_text));
		}else if(status == 1){
			alarmArm.setText(getString(R.string.hw_alarm_control_alarm_status)+"："+ getString(R.string.hw_alarm_athome_text));
		}else if(status == 2){
			alarmArm.setText(getString(R.string.hw_alarm_control_alarm_status) +"："+ getString(R.string.hw_alarm_text));
		}else if(status == 3){
			alarmArm.setText(getString(R.string.hw_alarm_control_alarm_status) +"："+ getString(R.string.hw_alarm_section_text));
		}
		showAlarmInfo();
	}
	
	/**
	 * 显示报警信息
	 */
	public void showAlarmInfo(){
		// The presenter must return a non-null list, since size() is called on it directly.
		List<HwAlarmInfo> alarmDatainfo = hwAlarmPresenter.getAlarmHistoryList();
		if(alarmDatainfo.size() > 0){
			Collections.sort(alarmDatainfo, new Comparator<HwAlarmInfo>() { 
                public int compare(HwAlarmInfo first, HwAlarmInfo second) { 
                	// Arguments are swapped, giving descending String order, which is
                	// lexicographic: "9" sorts before "12" because '9' is greater than '1'. Each
                	// record needs a non-null date string.
                	return second.getDataInfo().compareTo(first.getDataInfo());
                     } 
	       });
		}
		// Collections.sort reordered the presenter's list in place, and the new adapter is built
		// over that same list object.
		alarmAdapter = new HwAlarmAdapter(getActivity(), alarmDatainfo);
		alarmListView.setAdapter(alarmAdapter);
		alarmAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 有新的报警信息刷新
	 */
	public void refreshAlarmInfo(){
		// Redraws from the list the current adapter holds, so entries added to that list object
		// show up. Throws if showAlarmInfo has never run, because alarmAdapter would still be
		// null.
		alarmAdapter.notifyDataSetChanged();
	}
}
