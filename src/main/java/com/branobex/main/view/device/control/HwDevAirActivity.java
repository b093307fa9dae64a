/*
 * Remote-control screen with nine numbered buttons plus open and close. Each tap becomes a command
 * code, sent as a direct device command when mCurrentType is 1 or as a mode-device command when it
 * is 2. A code toggle switches between learning and working: while learning, the button texts turn
 * red and commands carry the learn flag. initView must run before any click or onDestroy, because
 * it fills the button array and obtains the typed array.
 */
package com.branobex.main.view.device.control;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branobex.main.R;

public class HwDevAirActivity extends HwDevBaseActivity {

	/**
	 * The array index matches the command code: button i sends code i, for 0 to 8.
	 */
	private Button[] mAirBtn = new Button[9];
	private TypedArray mDevControlOpenImages;
	private TextView mAirText;
	/**
	 * True while in learning mode; it is reset on each initView.
	 */
	private boolean mAirCodeState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hw_device_air_activity);
		this.initView();
	}

	/**
	 * The typed array is recycled in onDestroy rather than here.
	 */
	@SuppressLint("Recycle")
	public void initView() {
		((TextView) this.findViewById(R.id.hw_dev_control_general_name))
				.setText(this.electricName);
		mDevControlOpenImages = this.getResources().obtainTypedArray(
				R.array.dev_control_open_images);
		mAirText = (TextView) this.findViewById(R.id.air_control_text);
		mAirBtn[0] = (Button) this.findViewById(R.id.air_btn_one);
		mAirBtn[1] = (Button) this.findViewById(R.id.air_btn_two);
		mAirBtn[2] = (Button) this.findViewById(R.id.air_btn_three);
		mAirBtn[3] = (Button) this.findViewById(R.id.air_btn_four);
		mAirBtn[4] = (Button) this.findViewById(R.id.air_btn_five);
		mAirBtn[5] = (Button) this.findViewById(R.id.air_btn_six);
		mAirBtn[6] = (Button) this.findViewById(R.id.air_btn_seven);
		mAirBtn[7] = (Button) this.findViewById(R.id.air_btn_eight);
		mAirBtn[8] = (Button) this.findViewById(R.id.air_btn_nine);
		// All nine buttons start in black, the working-mode colour.
		for (int i = 0; i < 9; i++) {
			mAirBtn[i].setTextColor(Color.rgb(0, 0, 0));
		}

		mAirText.setTextColor(Color.rgb(0, 0, 0));
		mAirCodeState = false;

	}

	public void onClickControl(View v) {
		// A view id not listed below leaves cmdCode at 0, the same code as the first button.
		int cmdCode = 0;
		switch (v.getId()) {
		case R.id.hw_general_dev_return:
			this.onClickBackFinish(v);
			return;
		case R.id.hw_btn_open:
			mAirText.setText(this.getString(R.string.hw_air_control_text_open));
			// Open sends 10 and close sends 9, outside the 0 to 8 used by the number buttons.
			cmdCode = 10;
			break;
		case R.id.hw_btn_close:
			mAirText.setText(this
					.getString(R.string.hw_air_control_status_close));
			cmdCode = 9;
			break;
		case R.id.hw_general_dev_code:
			// Toggling only changes mode and colours; the early return sends no command.
			mAirCodeState = !mAirCodeState;
			if (mAirCodeState) {
				for (int i = 0; i < 9; i++) {
					mAirBtn[i].setTextColor(Color.rgb(255, 0, 0));
				}
				mAirText.setText(this.getString(R.string.hw_btn_code));
			} else {
				for (int i = 0; i < 9; i++) {
					mAirBtn[i].setTextColor(Color.rgb(0, 0, 0));
				}
				// Leaving learning mode restores colours, but mAirText keeps its last text.
				mAirText.setTextColor(Color.rgb(0, 0, 0));
			}
			return;
		case R.id.air_btn_one:// 1
			cmdCode = 0x00;
			mAirText.setText(mAirBtn[0].getText().toString());
			break;
		case R.id.air_btn_two:// 2
			cmdCode = 0x01;
			mAirText.setText(mAirBtn[1].getText().toString());
			break;
		case R.id.air_btn_three:// 3
			cmdCode = 0x02;
			mAirText.setText(mAirBtn[2].getText().toString());
			break;
		case R.id.air_btn_four:// 4
			cmdCode = 0x03;
			mAirText.setText(mAirBtn[3].getText().toString());
			break;
		case R.id.air_btn_five:// 5
			cmdCode = 0x04;
			mAirText.setText(mAirBtn[4].getText().toString());
			break;
		case R.id.air_btn_six:// 6
			cmdCode = 0x05;
			mAirText.setText(mAirBtn[5].getText().toString());
			break;
		case R.id.air_btn_seven:// 7
			cmdCode = 0x06;
			mAirText.setText(mAirBtn[6].getText().toString());
			break;
		case R.id.air_btn_eight:// 8
			cmdCode = 0x07;
			mAirText.setText(mAirBtn[7].getText().toString());
			break;
		case R.id.air_btn_nine:// 9
			cmdCode = 0x08;
			mAirText.setText(mAirBtn[8].getText().toString());
			break;
		}
		// Type 1 sends directly with a learn/work flag; type 2 sends a mode command; any other
		// type sends nothing.
		if (mCurrentType == 1) {
			if (mAirCodeState) {
				this.ElectricSendCmd(mCurrentElecCode, 0, cmdCode,
						1);// 学习
			} else {
				this.ElectricSendCmd(mCurrentElecCode, 0, cmdCode,
						0);// 工作
			}
		} else if (mCurrentType == 2) {
			// For button five the command is {1, 4, 0, 0, 0, 0, 0, 0}, with the unset bytes left
			// at zero.
			byte[] ctrlCmd = new byte[8];
			ctrlCmd[0] = 1;
			ctrlCmd[1] = (byte) cmdCode;
			hwModePresente.setMOdeDevCmd(mModeDevIndex, ctrlCmd);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the typed array obtained in initView.
		mDevControlOpenImages.recycle();
	}

}
