/*
 * Area list screen: builds the list from the presenter's current areas on creation. It rebuilds
 * the list whenever an action_area_increase_change broadcast arrives, so changes made elsewhere
 * show up while the screen is open.
 */
package com.branobex.main.view.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.presenter.control.HwAreaPresenter;
import com.branobex.main.view.HwBaseActivity;
import com.branobex.main.view.device.adapter.HwAreaListAdapter;
import com.smarthome.main.model.bean.HwAreaInfo;

import java.util.List;

/**
 * 区域列表
 * */
public class HwAreaListActivity extends HwBaseActivity{
	
	HwAreaPresenter hwAreaPresenter;
	
	private ListView areaListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hw_gateway_activity);
		
		initUi();
		registerBroadcast();
	}
	
	BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action_area_increase_change")) {
				bindingArea();
			}
		}
	};
	
	/**
	 * 注册广播消息
	 * */
	public void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_area_increase_change");

		// Only senders holding HwApplication.BROADCAST_PERMISSION can trigger the refresh.
		registerReceiver(actionReceiver, filter, HwApplication.BROADCAST_PERMISSION, null);
	}
	
	/**
	 * 界面初始化
	 * */
	public void initUi() {
		((TextView) findViewById(R.id.currency_top_text))
		.setText(getString(R.string.hw_area_list_text));
		
		hwAreaPresenter = new HwAreaPresenter(this);
		
		areaListView = (ListView) findViewById(R.id.gateway_listview);
		
		// The shared top bar's save button is hidden because this screen has nothing to save.
		findViewById(R.id.currency_top_save).setVisibility(View.GONE);
		
		bindingArea();
	}
	
	/**
	 * Fetches the area list again and installs a new adapter each time, rather than notifying the
	 * old one, so the view always reflects the presenter's latest list.
	 */
	public void bindingArea(){
		List<HwAreaInfo> areaList = hwAreaPresenter.getAreaList();
		
		HwAreaListAdapter hwAreaListAdapter = new HwAreaListAdapter(this, areaList, hwAreaPresenter);
		
		areaListView.setAdapter(hwAreaListAdapter);
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void onBack(View view) {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Stops refreshes once the screen is gone; pairs with registerBroadcast() in onCreate.
		unregisterReceiver(actionReceiver);
	}

	/**
	 * Results from launched activities are ignored; the list refresh relies on the broadcast
	 * instead.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
