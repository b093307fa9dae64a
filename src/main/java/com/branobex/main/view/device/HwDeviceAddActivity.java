/*
 * Add-device screen built on the shared device form: it prepares the form for a new device in the
 * area given by the launching intent. On save it validates the name, code and password, packs
 * type-specific attribute bytes and asks the device presenter to add the device. On reported
 * success it can store the device as a favorite, then returns to the main view. devViewType tracks
 * the shown stage, and both the back button and the back key go from settings (2) to main (1) or
 * close the screen.
 */
package com.branobex.main.view.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.db.FavoriteDevice;
import com.smarthome.main.constant.HwConstantSendDeviceCmd;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.smarthome.main.util.HwProjectUtil;

/**
 * 设备添加界面
 * 
 * */
@SuppressLint("Recycle")
public class HwDeviceAddActivity extends HwDeviceIncreaseActivity {

	@Override
	public void initDeviceIncrease() {
		deviceSearch.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		// Without an areaIndex extra the first area (index 0) is used; mDevAreaIndex is a list
		// position that is passed through getAreaIndex when saving.
		mDevAreaIndex = intent.getIntExtra("areaIndex", 0);

		mMainView.setVisibility(View.VISIBLE);
		mDevAddSetView.setVisibility(View.GONE);
		((TextView) findViewById(R.id.currency_top_text))
				.setText(getString(R.string.hw_left_menu_add_device));
		delDeviceBtn.setVisibility(View.GONE);

		mDevArea.setText(hwAreaPresenter.getAreaName(mDevAreaIndex));
		// The factory and alarm-zone labels come from the current indexes into their name arrays.
		mDevFactory.setText(mDevFactoryName[mDevFactoryIndex]);
		mDevAlarmZone.setText(mDevAlarmTypeName[mDevAlarmZoneIndex]);
	}

	@Override
	public void onDeviceSaveAdd(View view) {

		// Checks run in order: name present, name length at most 21, code present, code exactly 12
		// characters, then for type 7 a password of exactly 4 characters, and for types 7 and 0x3F
		// one of at most 4 bytes.
		if (mEtSetName.getText().toString().equals("")) {
			HwProjectUtil.showToast(
					this,
					getResources().getString(
							R.string.hw_toast_text_dev_name_cannot_null),
					Toast.LENGTH_SHORT);
			return;
		}
		
		if(HwProjectUtil.getTextLength(mEtSetName.getText().toString()) > 21) {
            HwProjectUtil.showToast(getApplicationContext(), getString(R.string.hw_tosat_input_string_upper_limit), Toast.LENGTH_SHORT);
            return;
    	}

		if (mEtSetDevCode.getText().toString().equals("")) {
			HwProjectUtil.showToast(
					this,
					getResources().getString(
							R.string.hw_toast_text_dev_code_cannot_null),
					Toast.LENGTH_SHORT);
			return;
		}
		
		if (mEtSetDevCode.getText().toString().length()!=12) {
			Toast.makeText(getBaseContext(), getResources().getString(R.string.hw_toast_text_dev_id_error), Toast.LENGTH_SHORT).show();
			return;
		}

		if ((7 == mAddType) && mEtPwd.getText().toString().equals("")) {
			HwProjectUtil.showToast(
					this,
					getResources().getString(
							R.string.hw_toast_text_dev_pwd_cannot_null),
					Toast.LENGTH_SHORT);
			return;
		}
		
		if ((7 == mAddType) && (mEtPwd.getText().toString().length() != 4)) {
			HwProjectUtil.showToast(
					this,
					getResources().getString(
							R.string.hw_toast_text_dev_pwd_cannot_must),
					Toast.LENGTH_SHORT);
			return;
		}

		// A lock keeps its password in 4 bytes: a longer one (in bytes) is refused.
		if (((7 == mAddType) || (0x3F == mAddType)) && (mEtPwd.getText().toString().getBytes().length > 4)) {
			HwProjectUtil.showToast(getApplicationContext(), getString(R.string.hw_tosat_input_string_upper_limit), Toast.LENGTH_SHORT);
			return;
		}

		
		  HwElectricInfo mDevAllInfo = new HwElectricInfo();
		  
		  mDevAllInfo.setDeviceNames(mEtSetName.getText().toString());
		  mDevAllInfo.setDeviceType(((byte) mAddType));
		  mDevAllInfo.setAuxIdx(((byte) mDevSlaveIndex));
		  mDevAllInfo.setDeviceFactory(HwConstantSendDeviceCmd.mFactoryTableInfo[mDevFactoryIndex]);
		  mDevAllInfo.setAreaId(hwAreaPresenter.getAreaIndex(mDevAreaIndex));
		  
		  // Fifteen attribute bytes, all 0xFF (-1) unless a type-specific branch below overwrites
		  // some of them.
		  byte[] attrBytes = new byte[15];
          for (int i = 0; i < attrBytes.length; i++)
          {
        	  attrBytes[i] = -1;
          }
          
		  // Types 0x26 to 0x3B keep the alarm zone index in byte 0 and 0 in byte 1; bytes 2 to 14
		  // stay 0xFF.
		  if ((mAddType > 0x25) && (mAddType < 0x3C)) {
			  attrBytes[0] = ((byte) mDevAlarmZoneIndex);
			  attrBytes[1] = ((byte) 0);
		  } else if ((7 == mAddType) || (0x3F == mAddType)) {
			  // The password is copied into a zero-padded 4-byte buffer, which the earlier
			  // byte-length check guarantees it fits; for example "12" gives 0x31 0x32 0x00 0x00,
			  // stored after a leading 1 in bytes 1 to 4. An empty password, allowed for type
			  // 0x3F, gives four zeros.
			  byte[] pwdBytes = new byte[4];
			  System.arraycopy(mEtPwd.getText().toString().getBytes(), 0,
					  pwdBytes, 0, mEtPwd.getText().toString().getBytes().length);
			  attrBytes[0] = ((byte) 1);
			  System.arraycopy(pwdBytes, 0, attrBytes, 1, pwdBytes.length);
		  } else if (60 == mAddType) {
			  // Type 60 stores the forward/reverse check box as 1 or 0 in byte 0; every other type
			  // sends all 0xFF.
			  if (forwardReverseCheck.isChecked()) {
				  attrBytes[0] = ((byte) 1);
			  } else {
				  attrBytes[0] = ((byte) 0);
			  }
		  }
		  
		  mDevAllInfo.setAttribute(attrBytes);
		  
		  hwCustomProgressDialog = new HwCustomProgressDialog(this, getResources().getString(R.string.hw_gateway_wait));
		  hwCustomProgressDialog.show();
		  
		// The favorite flag travels with the request, and devAddSuccess reads the check box again
		// to store the favorite locally.
		hwDevicePresenter.addDevice(mDevAllInfo, mEtSetDevCode.getText().toString(), favroriteCheck.isChecked());
	}
	
	@Override
	public void devAddSuccess() {
		// Saved only after success, keyed by the entered device code and this gateway's local
		// unique id, with device code 0x01.
		if (favroriteCheck.isChecked()) {
			FavoriteDevice mFavoriteDevice = new FavoriteDevice();
			  
			  mFavoriteDevice.setDeviceCode(0x01);
			  mFavoriteDevice.setDeviceType(mAddType);
			  
			  mFavoriteDevice.setDeviceUnique(mEtSetDevCode.getText().toString());
			  mFavoriteDevice.setDeviceGatewayId(HwAppConfigManager.getLocalUniqueId(this));
			  
			  hwDevicePresenter.insertFavoriteDevice(mFavoriteDevice);
		}
		
		HwProjectUtil.showToast(this, getString(R.string.hw_alertdialog_text_save_dev_data_successed), Toast.LENGTH_SHORT);
		
		mMainView.setVisibility(View.VISIBLE);
		mDevAddSetView.setVisibility(View.GONE);
		
		// Back to stage 1, so the next back press closes the screen.
		devViewType = 1;
		
		InputMethodManager inPutMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method service is available.
        if (inPutMethodManager != null) {
        	inPutMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void onBack(View view) {
		if(devViewType == 1) {
			finish();
		} else if(devViewType == 2) {
			mMainView.setVisibility(View.VISIBLE);
			mDevAddSetView.setVisibility(View.GONE);
			mDevSave.setVisibility(View.GONE);
			mDevAddPrompt.setVisibility(View.VISIBLE);
			
			devViewType = 1;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			if(devViewType == 1) {
				finish();
			} else if(devViewType == 2) {
				mMainView.setVisibility(View.VISIBLE);
				mDevAddSetView.setVisibility(View.GONE);
				mDevSave.setVisibility(View.GONE);
				mDevAddPrompt.setVisibility(View.VISIBLE);
				
				devViewType = 1;
				// Unlike onBack, the key also drops pending what=1 messages on codeHandler when
				// leaving stage 2.
				codeHandler.removeMessages(1);
			}
			break;
		}

		// Returns false for every key, including back, after any handling above.
		return false;
	}

}
