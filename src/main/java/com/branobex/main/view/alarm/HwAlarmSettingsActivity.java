/*
 * Edits the eight alarm phone numbers. onCreate builds the view; initView creates the presenter,
 * asks it for the current data and shows a loading dialog; then a receiver is registered for three
 * actions. When phone info arrives, initData fills the fields. Save packs the numbers into a
 * 160-byte buffer and sends it through the presenter. An edit success broadcast closes the screen,
 * and an error broadcast shows a toast. Every broadcast dismisses the dialog. The receiver is
 * unregistered in onDestroy.
 */
package com.branobex.main.view.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.control.HwAlarmPresenter;
import com.branobex.main.view.HwBaseActivity;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.util.HwProjectUtil;

public class HwAlarmSettingsActivity  extends HwBaseActivity {
	private Button mAlarmSetBack;
	private Button mAlarmSetSave;
	private TextView mAlarmSetTitle;
	/**
	 * Field i maps to edit box i+1 in the layout, to slot i of the phone list in initData and to
	 * bytes i*20 to i*20+19 on save.
	 */
	private EditText[] mAlarmTelText = new EditText[8];
	HwAlarmPresenter hwAlarmPresenter;
	HwCustomProgressDialog hwCustomProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode scrolls the window so the focused field stays above the keyboard instead of
		// resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.hw_alarm_settings_activity);
		initView();
		registerBroadcast();
	}
	
	public void registerBroadcast(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("action_edit_success");
		myIntentFilter.addAction("action_edit_error");
		myIntentFilter.addAction("action_get_alarm_phone_info");
		// Only senders holding HwApplication.BROADCAST_PERMISSION can deliver these actions.
		registerReceiver(actionReceiver, myIntentFilter, HwApplication.BROADCAST_PERMISSION, null);
	}
	
	public void initView(){
		hwAlarmPresenter = new HwAlarmPresenter(this);
		// The fields are filled later, when action_get_alarm_phone_info arrives and initData runs.
		hwAlarmPresenter.getAlarmDatainfo();
		mAlarmSetBack = (Button)findViewById(R.id.currency_top_back);
		mAlarmSetTitle = (TextView)findViewById(R.id.currency_top_text);
		mAlarmSetSave = (Button)findViewById(R.id.currency_top_save);
		mAlarmTelText[0] = (EditText)findViewById(R.id.alarm_tel_set_alarmclient_tel_edit1);
		mAlarmTelText[1] = (EditText)findViewById(R.id.alarm_tel_set_alarmclient_tel_edit2);
		mAlarmTelText[2] = (EditText)findViewById(R.id.alarm_tel_set_alarmclient_tel_edit3);
		mAlarmTelText[3] = (EditText)findViewById(R.id.alarm_tel_set_alarmclient_tel_edit4);
		mAlarmTelText[4] = (EditText)findViewById(R.id.alarm_tel_set_alarmclient_tel_edit5);
		mAlarmTelText[5] = (EditText)findViewById(R.id.alarm_tel_set_alarmclient_tel_edit6);
		mAlarmTelText[6] = (EditText)findViewById(R.id.alarm_tel_set_alarmclient_tel_edit7);
		mAlarmTelText[7] = (EditText)findViewById(R.id.alarm_tel_set_alarmclient_tel_edit8);
		mAlarmSetBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HwAlarmSettingsActivity.this.finish();
				
			}
		});
		mAlarmSetTitle.setText(R.string.hw_main_title_sms_alarm);
		
		mAlarmSetSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 每个号码占 20 字节，共 8 个
				byte[] alarmPhone = new byte[160];
				for(int i=0; i<mAlarmTelText.length; i++){
					// Trimming means a field holding only spaces counts as empty and leaves its
					// slot zero.
					String phone = mAlarmTelText[i].getText().toString().trim();
					// Field i starts at byte i*20, so the third field starts at 40. An empty field
					// leaves its slot all zero. A number over 20 bytes does not fit its slot, so
					// nothing is saved.
					if (phone.getBytes().length > 20) {
						HwProjectUtil.showToast(getApplicationContext(), getString(R.string.hw_tosat_input_string_upper_limit), Toast.LENGTH_SHORT);
						return;
					}
					// The limit checks byte length in the platform default charset, not
					// characters. ASCII digits are one byte each, so a 20-digit number fills its
					// slot exactly, with no zero byte after it.
					System.arraycopy(phone.getBytes(), 0, alarmPhone, i*20, phone.getBytes().length);
				}
				// This replaces the loading dialog reference set in initView. The receiver
				// dismisses it on success or error.
				hwCustomProgressDialog = new HwCustomProgressDialog(HwAlarmSettingsActivity.this,getResources().getString(R.string.hw_gateway_wait));
				hwCustomProgressDialog.show();
				// This is reached only when all eight fields pass the length check, because an
				// oversize field returns before any dialog or send.
				hwAlarmPresenter.editAlarmUpdate(alarmPhone);
			}
		});
		// The loading dialog stays up until one of the three registered actions arrives.
		hwCustomProgressDialog = new HwCustomProgressDialog(this,getString(R.string.hw_alarm_phone_progress_updata));
		hwCustomProgressDialog.show();
	}
	
	public void initData(){
		// Entry i of the presenter's list goes to field i, so the list must hold at most eight
		// entries. Blank entries are skipped and leave the field as it was.
		for (int i=0; i<hwAlarmPresenter.getAlarmPhoneList().size(); i++){
			if(hwAlarmPresenter.getAlarmPhoneList().get(i).trim().length() != 0){
				mAlarmTelText[i].setText(hwAlarmPresenter.getAlarmPhoneList().get(i));
			}
	    }
	}
	
	public void editAlarmSuccess(){
		finish();
	}
	  
	BroadcastReceiver actionReceiver = new BroadcastReceiver() { 
        @Override 
        public void onReceive(Context context, Intent intent) { 
        	// Each branch tests a different action, so at most one runs per broadcast.
        	if(intent.getAction().equals("action_edit_success")){
        		if(hwCustomProgressDialog != null){
        			hwCustomProgressDialog.dismiss();
        		}
        		editAlarmSuccess();
        		HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "编辑设备成功!!!!!");
        	}
        	if(intent.getAction().equals("action_edit_error")){
        		if(hwCustomProgressDialog != null){
        			hwCustomProgressDialog.dismiss();
        		}
        		HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "编辑设备失败!!!!!");
        		// The error text is derived from the intent by HwErrorCode, and the screen stays
        		// open so the user can retry.
        		HwErrorCode.toastErrorInfo(intent,getApplicationContext());
        	}
        	if(intent.getAction().equals("action_get_alarm_phone_info")){
        		if(hwCustomProgressDialog != null){
        			hwCustomProgressDialog.dismiss();
        		}
        		// Runs after the dialog is dismissed, so the fields fill as soon as the loading
        		// indicator goes away.
        		initData();
        	}
        } 
    };
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with registerBroadcast in onCreate. Without it, the receiver would outlive
		// the activity.
		unregisterReceiver(actionReceiver);
	}
}
