/*
 * Edit screen for an existing device, reusing the add-device form it extends. initDeviceIncrease
 * reads devIndex, areaIndex and displayType from the launching intent. It takes the device record
 * from the favorites or from the area's device list, then fills the form and shows only the panels
 * that suit the device type. onDeviceSaveAdd validates the form, builds a new HwElectricInfo from
 * the inputs and the loaded record, and passes it to the presenter keyed by the original devCode.
 * editDeviceSuccess then syncs the favorites table with the checkbox and returns result code 3,
 * while delDevOk confirms and asks the presenter to delete by device code.
 */
package com.branobex.main.view.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.db.FavoriteDevice;
import com.smarthome.main.constant.HwConstantSendDeviceCmd;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.smarthome.main.util.HwProjectUtil;

public class HwDeviceEditActivity extends HwDeviceIncreaseActivity {

	/**
	 * Starts as an empty record and is only replaced when a device is found, so an out-of-range
	 * devIndex leaves the form filled from this default.
	 */
	HwElectricInfo hwElectricInfos = new HwElectricInfo();
	int devIndex;
	int devCode;
	int areaIndex;
	int displayType;
	/**
	 * Favorite state as loaded, compared against the checkbox in editDeviceSuccess to decide
	 * whether the favorites table needs a write.
	 */
	boolean isFavoriteDev = false;

	@Override
	public void initDeviceIncrease() {
		mDevSave.setVisibility(View.VISIBLE);
		deviceSearch.setVisibility(View.GONE);
		mDevAddPrompt.setVisibility(View.GONE);
		// The device ID is shown but cannot take keyboard focus here, so it is not typed in from
		// this screen.
		mEtSetDevCode.setFocusable(false);
		devViewType = 1;
		Intent intent = getIntent();
		devIndex = intent.getIntExtra("devIndex", 0);
		areaIndex = intent.getIntExtra("areaIndex", 0);
		displayType = intent.getIntExtra("displayType", 0);

		// With displayType 1, devIndex is looked up among favorites; any other value indexes the
		// area's device list, guarded by its size.
		if (displayType == 1) {
			hwElectricInfos = hwDevicePresenter.getFavoriteDevice(devIndex);
		} else {
			if (devIndex < hwDevicePresenter.getAreaEleList(areaIndex).size()) {
				hwElectricInfos = hwDevicePresenter.getAreaEleList(areaIndex).get(devIndex);
			}
		}
		// The original code is kept so editDevice can find the device even if other fields change.
		devCode = hwElectricInfos.getDeviceCode();
		// attribute[0] is shared across types: the alarm zone index for types 38 to 59, the
		// forward/reverse flag for 0x3C, and set to 1 on save for the password types.
		mDevAlarmZoneIndex = hwElectricInfos.getAttribute()[0];
		mDevAreaIndex = areaIndex;
		mAddType = hwElectricInfos.getDeviceType();
		mMainView.setVisibility(View.GONE);
		mDevAddSetView.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.currency_top_text)).setText(getString(R.string.hw_left_menu_edit_device));
		delDeviceBtn.setVisibility(View.VISIBLE);
		byte devType = hwElectricInfos.getDeviceType();

		switch (devType) {
		case 60: // device with forward/reverse setting
			mAlarmTypeLayout.setVisibility(View.GONE);
			mDevFactoryLayout.setVisibility(View.VISIBLE);
			forwardReverseLi.setVisibility(View.VISIBLE);
			mDevPwdLayout.setVisibility(View.GONE);
			mDevPwdTitle.setVisibility(View.GONE);
			break;
		case 38: // devices with an alarm zone
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
			mAlarmTypeLayout.setVisibility(View.VISIBLE);
			mDevPwdLayout.setVisibility(View.GONE);
			mDevPwdTitle.setVisibility(View.GONE);
			break;
		default:
			mAlarmTypeLayout.setVisibility(View.GONE);
			mDevFactoryLayout.setVisibility(View.VISIBLE);
			// Types 0x07 and 0x3F keep a 4-byte password in attribute[1..4].
			if ((0x07 == hwElectricInfos.getDeviceType())
					|| (0x3F == hwElectricInfos.getDeviceType())) {
				mDevPwdLayout.setVisibility(View.VISIBLE);
				mDevPwdTitle.setVisibility(View.VISIBLE);
				// For example, attribute {1, '1','2','3','4', ...} gives pwdByte
				// {'1','2','3','4'}.
				byte[] pwdByte = new byte[4];
				System.arraycopy(hwElectricInfos.getAttribute(), 1, pwdByte, 0,
						pwdByte.length);
				mEtPwd.setText(HwProjectUtil.byteToString(pwdByte));
			} else {
				mDevPwdLayout.setVisibility(View.GONE);
				mDevPwdTitle.setVisibility(View.GONE);
			}
			break;
		}

		/* 设置图标 */
		devTypeImage.setImageResource(mDevTypeImages.getResourceId(
				hwElectricInfos.getDeviceType(), 0));
		/* 设置名称 */
		mEtSetName.setText(hwElectricInfos.getDeviceNames());
		/* 设置ID */
		mEtSetDevCode.setText(HwProjectUtil.bytes2hex01(hwElectricInfos
				.getDeviceId()));
		/* 设置分区 */
		mDevArea.setText(hwAreaPresenter.getAreaName(areaIndex));
		/* 设置从机 */
		mDevSlaveIndex = hwElectricInfos.getAuxIdx();
		// Guards against an aux index beyond the loaded slave list; in that case the slave name is
		// left as it was.
		if (hwSlaveListPresenter.getSlaveList().size() > hwElectricInfos
				.getAuxIdx()) {
			mDevSlaveList.setText(hwSlaveListPresenter.getSlaveList()
					.get(hwElectricInfos.getAuxIdx()).getSlaveName());
		}

		/* 设置工厂码 */
		int i = 0;
		// Quantity of manufacturers
		for (i = 0; i < HwConstantSendDeviceCmd.mFactoryTableInfo.length; i++) {
			// Linear search over the factory table by byte value. If the record's factory matches
			// entry 2, mDevFactoryIndex becomes 2 and the loop stops with i = 2.
			if (HwConstantSendDeviceCmd.mFactoryTableInfo[i].byteValue() == hwElectricInfos
					.getDeviceFactory()) {
				mDevFactoryIndex = i;
				break;
			}
		}
		// unknown factory: show the first entry
		if (i >= HwConstantSendDeviceCmd.mFactoryTableInfo.length) {
			// The fallback only affects the displayed name; mDevFactoryIndex is not assigned here
			// and keeps its previous value.
			i = 0;
		}
		mDevFactory.setText(mDevFactoryName[i]);

		/* 设置状态 */
		if ((mAddType > 37) && (mAddType < 0x3c)) {
			// Covers types 38 to 59 (37 < t < 0x3C). A value of -1 means no zone; any other value
			// is used directly as an index into mDevAlarmTypeName.
			if (hwElectricInfos.getAttribute()[0] != -1) {
				mDevAlarmZone
						.setText(mDevAlarmTypeName[hwElectricInfos
								.getAttribute()[0]]);
			}
		}
		/* 设置收藏 */
		isFavoriteDev = hwDevicePresenter
				.getDeviceIsFavorite(hwElectricInfos);
		favroriteCheck.setChecked(isFavoriteDev);

		// Set from attribute[0] for every type, but it only matters for the 0x3C branch on save.
		forwardReverseCheck
				.setChecked(hwElectricInfos.getAttribute()[0] == 0 ? false
						: true);

		if (hwElectricInfos.getAttribute()[0] == 0) {
			forwardReverseText.setText(R.string.hw_forward);
		} else {
			forwardReverseText.setText(R.string.hw_reverse);
		}
	}

	@Override
	public void delDevOk(View v) {
		// Deletion runs only after the user confirms; Undo just dismisses the dialog.
		final AlertDialog.Builder build = new AlertDialog.Builder(this);
		/* 设置title */
		build.setTitle(this.getResources().getText(
				R.string.hw_gateway_dialog_title_text));
		build.setMessage(this.getResources().getText(
				R.string.hw_dev_del_dialog_message));
		build.setPositiveButton(
				this.getResources().getText(R.string.hw_btn_confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						hwCustomProgressDialog = new HwCustomProgressDialog(
								HwDeviceEditActivity.this,
								HwDeviceEditActivity.this.getResources()
										.getString(R.string.hw_gateway_wait));
						hwCustomProgressDialog.show();
						// The progress dialog stays up after this call; delDeviceSuccess closes
						// the screen.
						hwDevicePresenter.delDevice(hwElectricInfos
								.getDeviceCode());
					}
				})
				.setNegativeButton(
						this.getResources().getText(R.string.hw_btn_Undo),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		build.create().show();
	}

	@Override
	public void onDeviceSaveAdd(View v) {
		// The checks run in order, and the first one that fails shows a toast and aborts the save.
		if (mEtSetName.getText().toString().equals("")) {
			HwProjectUtil.showToast(HwDeviceEditActivity.this,
					getResources()
							.getString(
									R.string.hw_toast_text_dev_name_cannot_null),
					Toast.LENGTH_SHORT);
			return;
		} else if (HwProjectUtil.getTextLength(mEtSetName.getText().toString()) > 21) {
			HwProjectUtil.showToast(getApplicationContext(),
					getString(R.string.hw_tosat_input_string_upper_limit),
					Toast.LENGTH_SHORT);
			return;
		} else if (mEtSetDevCode.getText().toString().equals("")) {
			HwProjectUtil.showToast(HwDeviceEditActivity.this,
					getResources()
							.getString(
									R.string.hw_toast_text_dev_code_cannot_null),
					Toast.LENGTH_SHORT);
			return;
		} else if (mEtSetDevCode.getText().toString().length() != 12) {
			Toast.makeText(getBaseContext(),
					getResources().getString(R.string.hw_toast_text_dev_id_error),
					Toast.LENGTH_SHORT).show();
			return;
		} else if ((0x07 == mAddType)
				&& (mEtPwd.getText().toString().equals(""))) {
			HwProjectUtil.showToast(HwDeviceEditActivity.this,
					getResources().getString(R.string.hw_toast_text_dev_pwd_cannot_null), Toast.LENGTH_SHORT);
			return;
		} else if (((0x07 == mAddType) || (0x3F == mAddType))
				&& (mEtPwd.getText().toString().getBytes().length > 4)) {
			// The password has 4 bytes in the record: a longer one is refused.
			HwProjectUtil.showToast(getApplicationContext(),
					getString(R.string.hw_tosat_input_string_upper_limit), Toast.LENGTH_SHORT);
			return;
		} else {
			// Device type is taken from the loaded record, not the form, so editing cannot change
			// a device's type.
			HwElectricInfo hwelecInfo = new HwElectricInfo();
			/* 设置名称 */
			hwelecInfo.setDeviceNames(mEtSetName.getText().toString());
			/* 设置类型 */
			hwelecInfo.setDeviceType(hwElectricInfos.getDeviceType());
			/* 设置从机 */
			hwelecInfo.setAuxIdx((byte) mDevSlaveIndex);
			/* 设置工厂码 */
			hwelecInfo
					.setDeviceFactory(HwConstantSendDeviceCmd.mFactoryTableInfo[mDevFactoryIndex]);
			/* 设置分区id */
			hwelecInfo.setAreaId(hwAreaPresenter
					.getAreaIndex(mDevAreaIndex));
			/* 设置更多属性 */
			byte[] attribute = hwElectricInfos.getAttribute();
			if ((mAddType > 37) && (mAddType < 0x3c)) {
				attribute[0] = (byte) mDevAlarmZoneIndex;
			} else if ((0x07 == mAddType) || (0x3F == mAddType)) {
				attribute[0] = (byte) 0x01;
				// 先清空旧密码
				System.arraycopy(new byte[4], 0, attribute, 1, 4);
				System.arraycopy(mEtPwd.getText().toString().getBytes(), 0,
						attribute, 1, (mEtPwd.getText().toString().getBytes()).length);
			} else if (0x3C == mAddType) {

				if(forwardReverseCheck.isChecked()){
					attribute[0] = (byte) 0x01;
				} else {
					attribute[0] = (byte) 0x00;
				}
			}
			hwelecInfo.setAttribute(attribute);
			hwCustomProgressDialog = new HwCustomProgressDialog(
					HwDeviceEditActivity.this,
					HwDeviceEditActivity.this.getResources().getString(R.string.hw_gateway_wait));
			hwCustomProgressDialog.show();
			// The original devCode selects the device; the typed ID string and the favorite
			// checkbox are sent along with the new record.
			hwDevicePresenter.editDevice(areaIndex, devCode, hwelecInfo,
					mEtSetDevCode.getText().toString(), favroriteCheck.isChecked());
		}
	}

	@Override
	public void editDeviceSuccess() {
		// Builds the favorites row from the ID text, the device type and the local gateway ID,
		// with device code fixed at 1.
		FavoriteDevice favoriteDevice = new FavoriteDevice();
		favoriteDevice.setDeviceCode(1);
		favoriteDevice.setDeviceType(this.hwElectricInfos.getDeviceType());
		favoriteDevice.setDeviceUnique(mEtSetDevCode.getText().toString());
		favoriteDevice.setDeviceGatewayId(HwAppConfigManager
				.getLocalUniqueId(this));
		// A database write happens only when the checkbox differs from the state at load:
		// unchecked removes the row and newly checked inserts it.
		if (isFavoriteDev) {
			if (!this.favroriteCheck.isChecked()) {
				hwDevicePresenter.deleteFavoriteDevice(favoriteDevice);
			}
		} else {
			if (this.favroriteCheck.isChecked()) {
				hwDevicePresenter.insertFavoriteDevice(favoriteDevice);
			}
		}
		// Result code 3 reports a successful edit to the caller.
		this .setResult(3, getIntent());
		this .finish();
	}

	@Override
	public void delDeviceSuccess() {
		this .finish();
	}

	public void onBack(View v) {
		this .finish();
	}

}
