/*
 * Shows and controls a climate panel that works on two bytes: a status byte and a set temperature.
 * In the status byte, bit 0x10 is power, bit 0x20 picks heat or cool, and the low two bits are fan
 * speed. initStatus reads both bytes from hwDevicePresenter into panelStatus and panelSetTemp and
 * redraws the views. It runs at creation and again on each action_device_state_change broadcast.
 * onClickControl edits the two fields for the tapped control and sends them together, so each tap
 * builds on the last sent values until a broadcast reloads them.
 */
package com.branobex.main.view.device.control;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.smarthome.main.constant.HwMyLog;

public class HwDevNewFanActivity extends HwDevBaseActivity {
    private RelativeLayout setTempRl;
    private LinearLayout roomTempLl;
    private TextView setTempText;
    private TextView roomTempText;

    private Button openSwitchBtn;
    private Button modeSwitchBtn;
    private Button windSpeedSwitchBtn;
    private Button addSwitchBtn;
    private Button lessSwitchBtn;
    private LinearLayout coolLinear;
    private LinearLayout hotLinear;
    private LinearLayout lowspeedLinear;
    private LinearLayout mediumspeedLinear;
    private LinearLayout highspeedLinear;
    private LinearLayout autospeedLinear;

    long oldTime;

    /**
     * Last known status byte, held as an int; the power, mode and speed bits are read and changed
     * here, and its low byte is what gets sent.
     */
    int panelStatus; // panel status
    /**
     * Set temperature sent as the second command byte; onClickControl keeps it within 10 to 30
     * when stepping.
     */
    int panelSetTemp;// panel set temp.

    /**
     * Reloads the panel state whenever the device state changes, so the views and both fields
     * match the device after any command.
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_device_state_change")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.homeLog + "设备状态同步");
                initStatus();
                // Runs after initStatus, so both read the same presenter entry; this keeps the
                // base class's mCurrentDevStatus in step with panelStatus.
                mCurrentDevStatus = hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode).getElectricStatus()
                        .getCmdData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_device_newfan_activity);
        initNewFan();
        // Paired with unregisterReceiver in onDestroy; only senders holding
        // HwApplication.BROADCAST_PERMISSION reach the receiver.
        registerBroadcast();
    }

    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_device_state_change");
        registerReceiver(actionReceiver, intentFilter, HwApplication.BROADCAST_PERMISSION, null);
    }

    public void initNewFan() {
        ((TextView) findViewById(R.id.hw_dev_control_general_name)).setText(electricName);

        setTempRl = (RelativeLayout) findViewById(R.id.hw_newfan_set_temp_rl);
        roomTempLl = (LinearLayout) findViewById(R.id.hw_newfan_room_temp_ll);
        setTempText = (TextView) findViewById(R.id.hw_newfan_set_temp_text);
        roomTempText = (TextView) findViewById(R.id.hw_newfan_room_temp_text);
        // control input.
        openSwitchBtn = (Button) findViewById(R.id.newfan_open);

        modeSwitchBtn = (Button) findViewById(R.id.newfan_mode);
        windSpeedSwitchBtn = (Button) findViewById(R.id.newfan_wind_speed);
        addSwitchBtn = (Button) findViewById(R.id.newfan_temp_add);
        lessSwitchBtn = (Button) findViewById(R.id.newfan_temp_less);

        coolLinear = (LinearLayout) findViewById(R.id.hw_newfan_mode_cool_ll);
        hotLinear = (LinearLayout) findViewById(R.id.hw_newfan_mode_hot_ll);

        lowspeedLinear = (LinearLayout) findViewById(R.id.hw_newfan_wind_lowspeed_ll);
        mediumspeedLinear = (LinearLayout) findViewById(R.id.hw_newfan_wind_mediumspeed_ll);
        highspeedLinear = (LinearLayout) findViewById(R.id.hw_newfan_wind_highspeed_ll);
        autospeedLinear = (LinearLayout) findViewById(R.id.hw_newfan_wind_auto_ll);

        // Must come after every findViewById above, since initStatus writes to these text views
        // and layouts.
        initStatus();

    }

    /**
     * Status value bytes: index 0 is the set temperature and index 1 the room temperature, both
     * shown as signed bytes in degrees; an array shorter than two throws.
     */
    public void initStatus() {
        panelStatus = hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode).getElectricStatus().getCmdData();
        byte[] statusAttribute = hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode).getElectricStatus()
                .getValue();
        hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode);
        // initialized
        panelSetTemp = statusAttribute[0];
        // A set temperature of 0 is treated as unset: the screen shows 25 and panelSetTemp starts
        // from 25, so a first plus tap sends 26.
        if (statusAttribute[0] == 0) {
            setTempText.setText("25" + "℃");
            panelSetTemp = 25;
        } else {
            setTempText.setText(statusAttribute[0] + "℃");
        }
        roomTempText.setText(statusAttribute[1] + "℃");
        // initialized
        //判断空调面板是否为开机状态
        if ((panelStatus & (0x10)) == 0) {
        	
            // Power bit clear means off: mode, speed and temperature buttons are disabled and both
            // temperature rows hidden, leaving only the power button usable.
            setBtnEnabled(false);
            setTempRl.setVisibility(View.GONE);
            roomTempLl.setVisibility(View.GONE);
            System.out.println("空调面板--关机");
        } else {
            setBtnEnabled(true);
            setTempRl.setVisibility(View.VISIBLE);
            roomTempLl.setVisibility(View.VISIBLE);
            System.out.println("空调面板--开机");
        }
        //判断空调面板是否为制冷
        if ((panelStatus & (0x20)) == 0) {
            // Bit 0x20 clear shows cool (view 1), set shows heat (view 2).
            setModeView(1);
            System.out.println("空调面板--制冷");
        } else {
            setModeView(2);
            System.out.println("空调面板--制热");
        }
        //判断空调面板风速
        if ((panelStatus & (0x03)) == 0) {
            // The low two bits map 0 to auto, 1 high, 2 mid, 3 low, matching setWindView's 1 to 4;
            // for example status 0x12 is on, cool, mid.
            setWindView(1);
            System.out.println("空调面板--自动");
        } else if ((panelStatus & (0x03)) == 1) {
        	setWindView(2);
            System.out.println("空调面板--高速");
        }else if ((panelStatus & (0x03)) == 2){
        	setWindView(3);
        	System.out.println("空调面板--中速");
        }else if ((panelStatus & (0x03)) == 3){
        	setWindView(4);
        	System.out.println("空调面板--低速");
        }
        

    }

    /**
     * Leaves openSwitchBtn untouched so the panel can still be switched on while off.
     */
    public void setBtnEnabled(boolean enable) {
        modeSwitchBtn.setEnabled(enable);
        windSpeedSwitchBtn.setEnabled(enable);
        addSwitchBtn.setEnabled(enable);
        lessSwitchBtn.setEnabled(enable);
    }

    /**
     * air status for cool or hot.
     * <p>
     * 1 cool; 2 hot;
     */
    public void setModeView(int state) {
        // Shows both mode rows first, then hides the other one; a state other than 1 or 2 leaves
        // both visible.
        coolLinear.setVisibility(View.VISIBLE);
        hotLinear.setVisibility(View.VISIBLE);
        // 1 cool; 2 hot;
        if (state == 1) {
            hotLinear.setVisibility(View.GONE);
        }
        if (state == 2) {
            coolLinear.setVisibility(View.GONE);
        }

    }

    /**
     * wind speed.
     * <p>
     * 1 auto; 2 high; 3 mid; 4 low;
     */
    public void setWindView(int state) {

        // Hides all four rows, then shows the one matching state; any other state leaves all
        // hidden.
        lowspeedLinear.setVisibility(View.GONE);
        mediumspeedLinear.setVisibility(View.GONE);
        highspeedLinear.setVisibility(View.GONE);
        autospeedLinear.setVisibility(View.GONE);

        // 1 auto; 2 high; 3 mid; 4 low;
        if (state == 1) {
        	autospeedLinear.setVisibility(View.VISIBLE);
        }
        if (state == 2) {
        	highspeedLinear.setVisibility(View.VISIBLE);
        }
        if (state == 3) {
        	mediumspeedLinear.setVisibility(View.VISIBLE);
        }
        if (state == 4) {
        	lowspeedLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After the switch the current status and temperature are sent, also for unmatched ids, but
     * not for return. For example, status 0x11 with temperature 26 sends {0x11, 0x1A}.
     */
    public void onClickControl(View v) {
        byte sendCmdData[] = new byte[2];

        switch (v.getId()) {
            case R.id.hw_general_dev_return: {
                // Return only closes the screen: nothing is sent.
                finish();
            }
            return;
            // Toggles only the power bit: 0x01 becomes 0x11 and 0x11 becomes 0x01.
            case R.id.newfan_open: {
                if ((panelStatus & (0x10)) == 0) {
                    panelStatus = (byte) (panelStatus | 0x10);
                    System.out.println("空调面板-发送--开机");
                } else {
                    panelStatus = (byte) (panelStatus & 0xef);
                    System.out.println("空调面板-发送--关机");
                }
            }
            break;
            case R.id.newfan_mode: {            	
                if ((panelStatus & (0x20)) == 0) {
                	// Sets only bit 0x20, switching to heat; the power bit 0x10 stays as it is.
                	panelStatus = (byte) (panelStatus | 0x20);
                    System.out.println("空调面板-发送--制热");
                } else {
                	 // Clears 0x20 to go back to cool; all other bits are kept.
                	 panelStatus = (byte) (panelStatus & 0xdf);
                     System.out.println("空调面板-发送--制冷");
                }           	                               
            }
            break;
            case R.id.newfan_wind_speed: {
            	// Steps the speed bits 0, 1, 2, 3 and back to 0, that is auto, high, mid, low,
            	// auto; from 1 (high), clearing 0x01 and adding 0x02 gives 2 (mid).
            	if ((panelStatus & (0x03)) == 0){
            		panelStatus &= 0xfd;
            		panelStatus = (byte) (panelStatus | 0x01);
            		System.out.println("空调面板-发送--高速");
            	}else if((panelStatus & (0x03)) == 1 ){
            		panelStatus &=0xfe;
            		panelStatus = (byte) (panelStatus | 0x02);
            		System.out.println("空调面板-发送--中速");
            	}else if((panelStatus & (0x03)) == 2 ){
            		System.out.println("空调面板-发送--低速");
            		// From 2, setting bit 0x01 is enough to reach 3.
            		panelStatus = (byte) (panelStatus | 0x03);
            	}else if((panelStatus & (0x03)) == 3 ){
            		// From 3, clearing both bits returns to auto.
            		panelStatus = (byte) (panelStatus & 0xfc);
            		System.out.println("空调面板-发送--自动");
            	}
            	
            }     
            	
            break;
            
            case R.id.newfan_temp_add: {
            	 // Caps the set temperature at 30; a tap at 30 still sends 30.
            	 if(panelSetTemp >=30){
            		 panelSetTemp = 30;
            	 }else{
            		 panelSetTemp+=1;
            	 }
            }
            	break;

            case R.id.newfan_temp_less: {
            	 // Floors at 10; for example 11 steps to 10, and further taps keep sending 10.
            	 if(panelSetTemp <=10){
            		 panelSetTemp = 10;
            	 }else{
            		 panelSetTemp-=1;
            	 }            	 
            }
            	break;

            default: {

            }
            break;
        }

        // The screen is not redrawn here; the views change only when initStatus runs again on the
        // next state-change broadcast.
        sendCmdData[0] = (byte) panelStatus;
        sendCmdData[1] = (byte) panelSetTemp;

        HwMyLog.d(HwMyLog.deviceLog, "发码：状态：" + sendCmdData[0] + "设定温度：" + sendCmdData[1]);
        ElectricSendCmd(mCurrentElecCode, sendCmdData);
    }

    /**
     * On a message whose what is 1, sends the current panelStatus and panelSetTemp, the same two
     * bytes onClickControl sends.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                HwMyLog.d(HwMyLog.deviceLog, "点击发码：" + panelStatus + "==============" + "" + panelSetTemp);
                byte sendCmdData[] = new byte[2];

                sendCmdData[0] = (byte) panelStatus;
                sendCmdData[1] = (byte) panelSetTemp;
                ElectricSendCmd(mCurrentElecCode, sendCmdData);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(actionReceiver);
    }
}
