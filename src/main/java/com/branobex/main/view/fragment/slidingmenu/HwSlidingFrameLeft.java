/*
 * Left-hand sliding menu panel that inflates the menu layout, shows the stored account user name
 * and the app version, and routes taps on its entries. Some entries ask the hosting activity to
 * swap its content through switchFragment, which acts only when that activity is an
 * HwSlidingFrameContent. Other entries start activities directly. The exit entry clears the stored
 * login data, sends the user to the home screen and ends the process.
 */
package com.branobex.main.view.fragment.slidingmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.view.HwTermsActivity;
import com.branobex.main.view.device.HwAreaAddActivity;
import com.branobex.main.view.slave.HwSlaveListFragment;

/**
 * 侧边栏中左边的fragment
 * 
 */
public class HwSlidingFrameLeft extends Fragment implements View.OnClickListener {

	private TextView userName, versionName;// 用户名 版本
	private View todayView, lastListView, alarmView, musicView, doubleControl,
			feedBackView, systemSettings, exitView;
	private View xiaobaiControl, slaveControl, upDataView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	/**
	 * The layout is inflated with no parent, so the root's layout parameters are not resolved
	 * against container, and the lint warning for that is suppressed. findViews must run before
	 * the view is returned so that every entry already has its listener and its texts.
	 */
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.hw_slidingmenu_frame_left_menu,
				null);
		findViews(v);
		return v;

	}

	public void findViews(View v) {
		// 用户名
		userName = (TextView) v.findViewById(R.id.left_menu_user_name);
		todayView = v.findViewById(R.id.tvToday);
		lastListView = v.findViewById(R.id.tvLastlist);
		alarmView = v.findViewById(R.id.alarmlist);
		musicView = v.findViewById(R.id.musiclist);
		doubleControl = v.findViewById(R.id.electrical_double_control);
		slaveControl = v.findViewById(R.id.electrical_slave_list);
		xiaobaiControl = v.findViewById(R.id.electrical_xiaobai_control);
		feedBackView = v.findViewById(R.id.hw_left_menu_feedback);
		upDataView = v.findViewById(R.id.hw_left_menu_updata);
		systemSettings = v.findViewById(R.id.hw_left_menu_system_settings);
		exitView = v.findViewById(R.id.exit);

		// Every entry shares this fragment as its listener, and onClick tells them apart by view
		// id. An entry with no case there, such as the xiaobai or update view, does nothing when
		// tapped.
		todayView.setOnClickListener(this);
		lastListView.setOnClickListener(this);
		alarmView.setOnClickListener(this);
		musicView.setOnClickListener(this);
		doubleControl.setOnClickListener(this);
		slaveControl.setOnClickListener(this);
		xiaobaiControl.setOnClickListener(this);
		feedBackView.setOnClickListener(this);
		upDataView.setOnClickListener(this);
		systemSettings.setOnClickListener(this);
		exitView.setOnClickListener(this);

		String userNames = HwAppConfigManager.getAccountUserName(getActivity());
		userName.setText(userNames);

		versionName = (TextView) v.findViewById(R.id.versionName);
		// The label is the hw_version_name string followed by the versionName from the package
		// manager's info for this app. If the lookup throws NameNotFoundException, the trace is
		// printed and the label keeps its layout text.
		try {
			versionName.setText(this.getString(R.string.hw_version_name)
					+ getActivity().getPackageManager().getPackageInfo(
							getActivity().getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	// 页面跳转
	public void onClick(View v) {
		// Fragment indexes used below are 0 for today, 1 for double control, 2 for alarms, 3 for
		// settings and 4 for music.
		switch (v.getId()) {
		case R.id.tvToday:
			switchFragment(0, this.getString(R.string.hw_left_menu_control));
			break;
		case R.id.tvLastlist:
			this.getString(R.string.hw_left_menu_add_device);
			startActivity(new Intent(getActivity(), HwAreaAddActivity.class));
			break;
		case R.id.alarmlist:
			switchFragment(2, this.getString(R.string.hw_left_menu_control));
			break;
		case R.id.musiclist:
			switchFragment(4, this.getString(R.string.hw_left_menu_music));
		break;
		case R.id.electrical_double_control:
			switchFragment(1, this.getString(R.string.hw_left_menu_control));
			break;
		case R.id.electrical_slave_list:
			startActivity(new Intent(getActivity(), HwSlaveListFragment.class));
			break;
		case R.id.hw_left_menu_system_settings:
			switchFragment(3, "系统设置");
			break;
		case R.id.hw_left_menu_feedback:
			startActivity(new Intent(getActivity(), HwTermsActivity.class));
			break;
		case R.id.exit:
			// 清楚本地保存的用户登录信息
			HwAppConfigManager.saveLocal(getActivity(), "", "", false, "", 0);
			// 清楚indexacount
			String userName = HwAppConfigManager.getAccountUserName(getActivity());
			// The user name is read back and saved again with an empty string and false, so the
			// account entry keeps its name.
			HwAppConfigManager.saveAccount(getActivity(), userName, "", false);

			// A home-screen intent with FLAG_ACTIVITY_NEW_TASK moves the user to the launcher.
			// Both config saves above must stay before System.exit(0), because it ends the process
			// and nothing after it runs.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
			break;
		}

	}

	/**
	 * 切换fragment
	 * 
	 * @param index
	 * @param Title
	 */
	private void switchFragment(int index, String Title) {
		// getActivity() is null when the fragment is not attached, and the request is then
		// dropped. A host that is not an HwSlidingFrameContent also ignores it, so index and Title
		// reach switchConent only on that activity.
		if (getActivity() == null)
			return;

		if (getActivity() instanceof HwSlidingFrameContent) {
			((HwSlidingFrameContent) getActivity()).switchConent(index, Title);
		}
	}

}
