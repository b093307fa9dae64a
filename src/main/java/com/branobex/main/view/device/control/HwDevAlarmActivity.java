/*
 * Shows and edits the alarm settings of one device, held in the attribute bytes of the
 * HwElectricInfo looked up by the area and index the base class reads from the intent. Byte 1
 * holds the arm state, byte 2 the switch, and bytes 3 to 5 the mode codes of three sections, where
 * 0xFF means none. onCreate wires the views, sets a default layout and then loads those bytes.
 * Clicks and mode-sheet picks update the index fields, onAlarmSave writes them back and sends them
 * through editDevice, and actionReceiver handles the edit success and error broadcasts.
 */
package com.branobex.main.view.device.control;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.sinping.iosdialog.dialog.listener.OnOperItemClickL;
import com.sinping.iosdialog.dialog.widget.ActionSheetDialog;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.smarthome.main.model.bean.HwModeFandationInfo;
import com.smarthome.main.model.mode.HwModeControlDataInfo;
import com.smarthome.main.util.HwProjectUtil;

/**
 * Turns off the lint Recycle check for the whole class; the TypedArray obtained in initView is
 * recycled in onDestroy.
 */
@SuppressLint("Recycle")
public class HwDevAlarmActivity extends HwDevBaseActivity {
	public HwDevAlarmActivity() {
	}

	private LinearLayout mAlarmPoliceLinear, mAlarmOpenLinear,
			mAlarmCloseLinear;
	private RelativeLayout mAlarmSetAlarm, mAlarmSetAthomeAlarm,
			mAlarmSetDisAlarm;
	private TextView mAlarmPoliceText, mAlarmOpenText, mAlarmCloseText,
			mNonAlarmText;
	private CheckBox mAlarmSwitch, mAlarmModeCheck, mAlarmOpenModeCheck,
			mAlarmCloseModeCheck;
	private TypedArray mModeImagesIdArray;
	/**
	 * These three indexes are positions in hwModePresenter.getModeList() for the alarm, open and
	 * close sections, as the mode sheet sets them; -1 marks an empty mode list, which makes
	 * onAlarmSave write 0xFF and locks the matching checkbox.
	 */
	private int mPoliceModeIndex = 0;
	private int mOpenModeIndex = 0;
	private int mCloseModeIndex = 0;

	/**
	 * Arm state written to attribute[1]: 0 from alarm_setdisalarm, 1 from alarm_setathomealarm, 2
	 * from alarm_setalarm.
	 */
	private byte mArmAndDisarm = 0;

	private byte modeIndex;
	private byte[] alarmByte;

	private HwCustomProgressDialog mProgressDialog;
	HwDevicePresenter hwDevicePresenter;
	HwElectricInfo hwElectricInfo;
	HwModeControlDataInfo modeControlDataInfo;
	HwModePresenter hwModePresenter;
	/**
	 * Set only by the save button; editDeviceSuccess closes the screen only when it is true, so
	 * the three arm buttons save without leaving.
	 */
	private boolean isAlarmSave = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hw_dev_control_alarm_activity);
		initView();
		setAlarmSpinner();
		initData();
		registerBroadcast();
	}

	/**
	 * actionReceiver is unregistered in onDestroy, however the screen is left.
	 */
	public void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_edit_success");
		filter.addAction("action_edit_error");
		// With this permission argument, only senders holding HwApplication.BROADCAST_PERMISSION
		// can reach actionReceiver.
		registerReceiver(actionReceiver, filter, HwApplication.BROADCAST_PERMISSION, null);
	}

	private void initView() {
		TextView mTitle = (TextView) this
				.findViewById(R.id.hw_dev_control_general_name);
		mTitle.setText(electricName);
		((TextView) this.findViewById(R.id.hw_general_dev_code))
				.setText(R.string.hw_btn_save);

		// 获取控制数据
		modeControlDataInfo = HwModeControlDataInfo.getInstance(this);
		hwModePresenter = new HwModePresenter(this);
		hwDevicePresenter = new HwDevicePresenter(this);
		// initData and onAlarmSave read and rewrite the attribute array of this object.
		hwElectricInfo = hwDevicePresenter.getELectricInfo(mCurrentArea,
				mCurrentElecIndex);
		// 模式的图标
		mModeImagesIdArray = getResources().obtainTypedArray(R.array.hw_mode_image);

		// 防区
		mAlarmPoliceLinear = (LinearLayout) this
				.findViewById(R.id.alarm_police_linear);
		mAlarmOpenLinear = (LinearLayout) this
				.findViewById(R.id.alarm_open_linear);
		mAlarmCloseLinear = (LinearLayout) this
				.findViewById(R.id.alarm_close_linear);

		mAlarmSetAlarm = (RelativeLayout) this
				.findViewById(R.id.alarm_setalarm);
		mAlarmSetAthomeAlarm = (RelativeLayout) this
				.findViewById(R.id.alarm_setathomealarm);
		mAlarmSetDisAlarm = (RelativeLayout) this
				.findViewById(R.id.alarm_setdisalarm);

		mAlarmSwitch = (CheckBox) this.findViewById(R.id.alarm_switch);
		mAlarmModeCheck = (CheckBox) this
				.findViewById(R.id.control_alarm_mode_checkbox);
		mAlarmOpenModeCheck = (CheckBox) this
				.findViewById(R.id.control_alarm_mode_open_checkbox);
		mAlarmCloseModeCheck = (CheckBox) this
				.findViewById(R.id.control_alarm_mode_close_checkbox);
		mAlarmPoliceText = (TextView) this
				.findViewById(R.id.control_alarm_mode_text);
		mAlarmPoliceText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActionSheetDialog(1);
			}
		});
		//模式为开启时间
		mAlarmOpenText = (TextView) this
				.findViewById(R.id.control_open_mode_text);
		mAlarmOpenText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActionSheetDialog(2);
			}
		});
		mNonAlarmText = (TextView) this
				.findViewById(R.id.non_alarm_text);
		//模式为关闭时间
		mAlarmCloseText = (TextView) this
				.findViewById(R.id.control_close_mode_text);
		mAlarmCloseText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActionSheetDialog(3);
			}
		});
		// Only device types 40 and 41 let the user flip the switch; for any other type it keeps
		// the state initData gives it.
		if (mCurrentDevType != 40 && mCurrentDevType != 41) {
			mAlarmSwitch.setEnabled(false);
		} else {
			mAlarmSwitch.setEnabled(true);
		}
	}

	/**
	 * 初始化数据
	 */
	public void initData() {

		// Indexes 1 to 5 are read below, so the array must hold at least six bytes.
		byte attribute[] = hwElectricInfo.getAttribute();
		// 布防状态
		switch(attribute[1]) {
			case (byte)0x00:
				mArmAndDisarm = (byte) 0x00;
				break;
			case (byte)0x01:
				mArmAndDisarm = (byte)0x01;
				break;
			case (byte)0x02:
				mArmAndDisarm = (byte)0x02;
				break;
		}
		// 开关状态(0:关闭 1:打开)
		if (attribute[2] == (byte) 0x00) {
			mAlarmSwitch.setChecked(false);
			mAlarmPoliceLinear.setVisibility(View.VISIBLE);
			mAlarmOpenLinear.setVisibility(View.GONE);
			mAlarmCloseLinear.setVisibility(View.GONE);
		} else if (attribute[2] == (byte)0x01) {
			mAlarmSwitch.setChecked(true);
			mAlarmPoliceLinear.setVisibility(View.GONE);
			mAlarmOpenLinear.setVisibility(View.VISIBLE);
			// Type 40 shows both the open and close sections, while type 41 shows only the open
			// one with its own labels; for other types the open section keeps the layout's texts.
			if (mCurrentDevType == 40) {
				mAlarmCloseLinear.setVisibility(View.VISIBLE);
				mNonAlarmText.setText(getString(R.string.hw_alarm_control_mode_open_settings));
				mAlarmOpenText.setText(getString(R.string.hw_alarm_control_please_open_association_mode));
			} else if (mCurrentDevType == 41) {
				mNonAlarmText.setText(getString(R.string.hw_alarm_control_non_mode_text));
				mAlarmOpenText.setText(getString(R.string.hw_alarm_control_please_non_alarm_association_mode));
				mAlarmCloseLinear.setVisibility(View.GONE);
			}
		}
		// 模式列表
		if (attribute[3] != (byte) 0xFF) {
			if (hwModePresenter.getModeName(attribute[3]) != null && !hwModePresenter.getModeName(attribute[3]).equals("")) {
				mAlarmPoliceText.setText(hwModePresenter
						.getModeName(attribute[3]));
				mAlarmModeCheck.setChecked(true);
				mPoliceModeIndex = hwModePresenter.getModeIndex(attribute[3]);
			}
		} else {
			if (hwModePresenter.getModeList().size() != 0) {
				mAlarmPoliceText.setText(hwModePresenter.getModeList().get(0).getModeName());
			} else {
				mPoliceModeIndex = -1;
			}
		}
		// Same rule for the open section, using byte 4.
		if (attribute[4] != (byte) 0xFF) {
			if (hwModePresenter.getModeName(attribute[4]) != null && !hwModePresenter.getModeName(attribute[4]).equals("")) {
				mAlarmOpenText.setText(hwModePresenter
						.getModeName(attribute[4]));
				mAlarmOpenModeCheck.setChecked(true);
				mOpenModeIndex = hwModePresenter.getModeIndex(attribute[4]);
			}
		} else {
			if (hwModePresenter.getModeList().size() != 0) {
				mAlarmOpenText.setText(hwModePresenter.getModeList().get(0).getModeName());
			} else {
				mOpenModeIndex = -1;
			}
		}
		// Same rule for the close section, using byte 5.
		if (attribute[5] != (byte) 0xFF) {
			if (hwModePresenter.getModeName(attribute[5]) != null && !hwModePresenter.getModeName(attribute[5]).equals("")) {
				mAlarmCloseText.setText(hwModePresenter
						.getModeName(attribute[5]));
				mAlarmCloseModeCheck.setChecked(true);
				mCloseModeIndex = hwModePresenter.getModeIndex(attribute[5]);
			}
		} else {
			if (hwModePresenter.getModeList().size() != 0) {
				mAlarmCloseText.setText(hwModePresenter.getModeList().get(0).getModeName());
			} else {
				mCloseModeIndex = -1;
			}
		}
	}

	/**
	 * 显示布防状态
	 */
	public void setAlarmSpinner() {
		// Reads the checkbox as it was inflated. A checked box (index 0) shows the open and close
		// sections, and an unchecked one (index 1) shows only the alarm section. The setChecked
		// calls re-apply that same state.
		byte index = (byte) (mAlarmSwitch.isChecked() ? 0x00 : 0x01);

		if (index == 0x00) {
			mAlarmSwitch.setChecked(true);
			mAlarmPoliceLinear.setVisibility(View.GONE);
			mAlarmOpenLinear.setVisibility(View.VISIBLE);
			mAlarmCloseLinear.setVisibility(View.VISIBLE);
		} else if (index == 0x01) {
			mAlarmSwitch.setChecked(false);
			mAlarmPoliceLinear.setVisibility(View.VISIBLE);
			mAlarmOpenLinear.setVisibility(View.GONE);
			mAlarmCloseLinear.setVisibility(View.GONE);
		}
	}

	/*************************** 事件控制 **************************/
	public void onClickControl(View v) {
		switch (v.getId()) {
			case R.id.hw_general_dev_return:
				this.onClickBackFinish(v);
				break;
			case R.id.alarm_setalarm:
				// Each arm button stores its state and saves at once, together with the current
				// switch and mode selections.
				mArmAndDisarm = (byte) 0x02;
				HwProjectUtil.showToast(HwDevAlarmActivity.this, getResources().getString(R.string.hw_toast_alarm), Toast.LENGTH_SHORT);
				onAlarmSave();
				break;
			case R.id.alarm_setathomealarm:
				mArmAndDisarm = (byte) 0x01;
				HwProjectUtil.showToast(HwDevAlarmActivity.this, getResources().getString(R.string.hw_toast_at_home_alarm), Toast.LENGTH_SHORT);
				onAlarmSave();
				break;
			case R.id.alarm_setdisalarm:
				mArmAndDisarm = (byte) 0x00;
				HwProjectUtil.showToast(HwDevAlarmActivity.this, getResources().getString(R.string.hw_toast_disalarm), Toast.LENGTH_SHORT);
				onAlarmSave();
				break;

			case R.id.alarm_switch:// 布防状态
				// Same visibility and label rules as initData, but driven by the switch's new
				// state.
				if (mAlarmSwitch.isChecked()) {
					mAlarmPoliceLinear.setVisibility(View.GONE);
					mAlarmOpenLinear.setVisibility(View.VISIBLE);
					if (mCurrentDevType == 40) {
						mAlarmCloseLinear.setVisibility(View.VISIBLE);
						mNonAlarmText.setText(getString(R.string.hw_alarm_control_mode_open_settings));
					} else if (mCurrentDevType == 41) {
						mNonAlarmText.setText(getString(R.string.hw_alarm_control_non_mode_text));
						mAlarmCloseLinear.setVisibility(View.GONE);
					}
				} else {
					mAlarmPoliceLinear.setVisibility(View.VISIBLE);
					mAlarmOpenLinear.setVisibility(View.GONE);
					mAlarmCloseLinear.setVisibility(View.GONE);
				}
				break;
			case R.id.control_alarm_mode_text:
				ActionSheetDialog(1);
				break;
			case R.id.control_alarm_mode_checkbox:
				// When no mode can be picked (-1), flipping the box back undoes the click's
				// toggle, and the select-mode toast is shown.
				if (mPoliceModeIndex == -1) {
					if (mAlarmModeCheck.isChecked()) {
						mAlarmModeCheck.setChecked(false);
					} else {
						mAlarmModeCheck.setChecked(true);
					}
					HwProjectUtil.showToast(HwDevAlarmActivity.this, getResources().getString(R.string.hw_toast_dev_edit_alarm_mode_select), Toast.LENGTH_SHORT);
				}
				break;
			case R.id.control_open_mode_text:
				ActionSheetDialog(2);
				break;
			case R.id.control_alarm_mode_open_checkbox:
				if (mOpenModeIndex == -1) {
					if (mAlarmOpenModeCheck.isChecked()) {
						mAlarmOpenModeCheck.setChecked(false);
					} else {
						mAlarmOpenModeCheck.setChecked(true);
					}
					HwProjectUtil.showToast(HwDevAlarmActivity.this, getResources().getString(R.string.hw_toast_dev_edit_alarm_mode_select), Toast.LENGTH_SHORT);
				}
				break;
			case R.id.control_close_mode_text:
				ActionSheetDialog(3);
				break;
			case R.id.control_alarm_mode_close_checkbox:
				if (mCloseModeIndex == -1) {
					if (mAlarmCloseModeCheck.isChecked()) {
						mAlarmCloseModeCheck.setChecked(false);
					} else {
						mAlarmCloseModeCheck.setChecked(true);
					}
					HwProjectUtil.showToast(HwDevAlarmActivity.this, getResources().getString(R.string.hw_toast_dev_edit_alarm_mode_select), Toast.LENGTH_SHORT);
				}
				break;
			case R.id.hw_general_dev_code:
				// Only this path sets isAlarmSave, so only its success broadcast closes the
				// screen.
				isAlarmSave = true;
				onAlarmSave();
				break;
			default:
				break;
		}
	}
	/**
	 * Overwrites bytes 1 to 5. For example, a checked switch gives byte 2 = 1, and
	 * mPoliceModeIndex 2 with its box checked stores getModeCode(2) in byte 3. An index of -1 or
	 * an unchecked box stores 0xFF instead. The device id is sent as the hex string that
	 * bytes2hex01 returns.
	 */
	private void onAlarmSave() {
		byte attribute[] = hwElectricInfo.getAttribute();

		attribute[1] = mArmAndDisarm;
		attribute[2] = (byte) (mAlarmSwitch.isChecked() ? 0x01 : 0x00);

		if (mPoliceModeIndex == -1 || !mAlarmModeCheck.isChecked()) {
			attribute[3] = (byte) 0xFF;
		} else {
			attribute[3] = (byte) (hwModePresenter.getModeCode(mPoliceModeIndex));
		}
		if (mOpenModeIndex == -1 || !mAlarmOpenModeCheck.isChecked()) {
			attribute[4] = (byte) 0xFF;
		} else {
			attribute[4] = (byte) (hwModePresenter.getModeCode(mOpenModeIndex));
		}
		if (mCloseModeIndex == -1 || !mAlarmCloseModeCheck.isChecked()) {
			attribute[5] = (byte) 0xFF;
		} else {
			attribute[5] = (byte) (hwModePresenter.getModeCode(mCloseModeIndex));
		}
		hwElectricInfo.setAttribute(attribute);
		hwDevicePresenter.editDevice(mCurrentArea, hwElectricInfo.getDeviceCode(), hwElectricInfo,
				HwProjectUtil.bytes2hex01(hwElectricInfo.getDeviceId()), false);
	}

	private void ActionSheetDialog(final int alarmType) {
		// Sheet items follow getModeList() order, so the clicked position is also the list index
		// stored below; an empty list gives an empty sheet.
		String[] stringItems = new String[hwModePresenter.getModeList().size()];
		for (int i = 0; i < hwModePresenter.getModeList().size(); i++) {
			stringItems[i] = hwModePresenter.getModeList().get(i).modeName;
		}
		final ActionSheetDialog dialog = new ActionSheetDialog(HwDevAlarmActivity.this, stringItems, null);
		dialog.title(getString(R.string.hw_device_top_mode_select))
				.titleTextSize_SP(14.5f).show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {

			@SuppressLint("NewApi")
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 1, 2 and 3 select the alarm, open and close sections, matching the three text
				// views that open this sheet.
				switch (alarmType) {
					case 1:
						mAlarmPoliceText.setText(hwModePresenter.getModeList().get(position).modeName);
						mPoliceModeIndex = position;
						break;
					case 2:
						mAlarmOpenText.setText(hwModePresenter.getModeList().get(position).modeName);
						mOpenModeIndex = position;
						break;
					case 3:
						mAlarmCloseText.setText(hwModePresenter.getModeList().get(position).modeName);
						mCloseModeIndex = position;
						break;
					default:
						break;
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Called by actionReceiver on the success action.
	 */
	public void editDeviceSuccess() {
		if (isAlarmSave) {
			finish();
		}
	}

	/**
	 * 模式编辑返回
	 *
	 * @param view
	 */
	public void onDevAlarmBack(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the TypedArray must be recycled once it is no
		// longer used.
		unregisterReceiver(actionReceiver);
		mModeImagesIdArray.recycle();
	}

	BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 编辑设备成功
			if (action.equals("action_edit_success")) {
				editDeviceSuccess();
				HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "编辑设备成功!!!!!");
			}
			// The error intent is passed whole to HwErrorCode.toastErrorInfo, which shows the
			// toast with the application context.
			if (action.equals("action_edit_error")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "编辑设备失败!!!!!");
				HwErrorCode.toastErrorInfo(intent,
						getApplicationContext());
			}
		}
	};
}
