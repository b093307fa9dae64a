/*
 * Base screen for device control activities. onCreate creates the presenters and copies the
 * device's identity and state from intent extras into public fields for subclasses. Both back
 * paths finish with result code 1, returning the starting intent.
 */
package com.branobex.main.view.device.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.mode.HwModePresenter;

public class HwDevBaseActivity extends Activity {
	/**
	 * Each of these is 0 when its extra is missing, and electricName is null then.
	 */
	public int mCurrentElecIndex, mCurrentElecCode, mCurrentDevType,
			mCurrentDevStatus, mCurrentArea, mCurrentType, mModeDevIndex;
	public byte mCurrentDevFactory;
	public String electricName;
	HwDevicePresenter hwDevicePresenter;
	HwModePresenter hwModePresente;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status bar flag is only added on API 19 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		hwDevicePresenter = new HwDevicePresenter(this);
		hwModePresente = new HwModePresenter(this);
		Intent intent = getIntent();
		mCurrentType 		= intent.getIntExtra("mode_type", 0);
		mModeDevIndex 		= intent.getIntExtra("mode_dev_index", 0);
		mCurrentDevType 	= intent.getIntExtra("dev_type", 0);
		mCurrentElecIndex 	= intent.getIntExtra("dev_index", 0);
		mCurrentElecCode 	= intent.getIntExtra("dev_code", 0);
		mCurrentArea 		= intent.getIntExtra("dev_area", 0);
		mCurrentDevStatus 	= intent.getIntExtra("dev_status", 0);
		mCurrentDevFactory 	= intent.getByteExtra("dev_factory", (byte) 0);
		electricName = intent.getStringExtra("dev_name");
	}

	/**
	 * Forwards the code, command and parameter to HwDevicePresenter.ctlDevice; eleIndex is not
	 * passed on.
	 */
	public void ElectricSendCmd(int devCode, int eleIndex, int cmd, int param) {
		hwDevicePresenter.ctlDevice(devCode, cmd, param);
	}

	public void ElectricSendCmd(int devCode, byte[] packetData){
		hwDevicePresenter.ctlDevice(devCode, packetData);
	}

	public void onClickBackFinish(View view){
		setResult(1, getIntent());
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(1, getIntent());
			finish();
		}
		// Returns false even after Back has finished the screen, so the key event is reported as
		// not handled.
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// System.gc only asks the runtime for a collection; it does not force one.
		System.gc();
	}
}
