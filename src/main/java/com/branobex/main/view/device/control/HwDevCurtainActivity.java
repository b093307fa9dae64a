/*
 * Shows the control screen for one curtain-type device and turns taps, long presses and slider
 * drags into command bytes. `initView` binds the views, picks the layout variant from the factory
 * and device type, and ends in `refreshStatus`. `refreshStatus` redraws from the stored device
 * status and runs again on every `action_device_state_change` broadcast. `onClickControl` and the
 * listeners send each command either to the device (`mCurrentType` 1) or into a scene entry
 * (`mCurrentType` 2). For device type 7, a password dialog covers the screen until the stored
 * password is entered.
 */
package com.branobex.main.view.device.control;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.smarthome.main.constant.HwConstantSendDeviceCmd;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 窗帘控制界面
 */

@SuppressLint("Recycle")
public class HwDevCurtainActivity extends HwDevBaseActivity {
    /**
     * Jogging buttons; they appear only inside `mDevJogging`, which stays hidden unless type 6 or
     * 11 or the factory-0 type-6 branch shows it.
     */
    private RelativeLayout mCurtainDevJoggingUp;
    private RelativeLayout mCurtainDevJoggingDown;
    private ImageView mDevImage;
    private Button mHwDevCode;

    /**
     * Outer clickable containers; their ids are the ones `onClickControl` switches on, and the
     * open and close ones also carry the long-press listeners.
     */
    private RelativeLayout mDevStopRl;
    private RelativeLayout mDevOpenRl;
    private RelativeLayout mDevCloseRl;

    /**
     * Inner holders inside the containers above; `refreshStatus` swaps only their background
     * artwork per device type.
     */
    private RelativeLayout mDevStop;
    private RelativeLayout mDevOpen;
    private RelativeLayout mDevClose;

    private LinearLayout mDevJogging;
    private LinearLayout mCurtainSeekBarSwitchLl;

    private TextView mCurtainSeekBarText;
    private SeekBar mCurtainSeekBarSwitch;

    /**
     * Image arrays indexed directly by device type, so every type used here needs an entry at that
     * index. They are kept for the life of the screen because `refreshStatus` and every tap read
     * them again.
     */
    private TypedArray mDevControlOpenImages;
    private TypedArray mDevControlCloseImages;
    /**
     * Read once in `initView`; only its `getAttribute()[0]` is used, to choose the open/close
     * mapping for type 60.
     */
    HwElectricInfo hwElectricInfo;
    /**
     * Last slider value. It also follows device reports, because `setProgress` in `refreshStatus`
     * fires `onProgressChanged`.
     */
    private int mCurtainSeekBarInt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_dev_curtain_control_activity);

        // The views must be bound before the receiver is registered, since the first broadcast
        // calls `refreshStatus`, which writes to them.
        initView();
        registerBroadcast();
        if (mCurrentDevType == 7){
            showDoorPwdAlertDialog();
        }
    }

    /**
     * 动作广播 注册指点设备广播
     */
    public void registerBroadcast() {
        // The receiver is registered with the application's broadcast permission, so only senders
        // holding it reach `refreshStatus`; `onDestroy` undoes this registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_device_state_change");
        registerReceiver(actionReceiver, intentFilter, HwApplication.BROADCAST_PERMISSION, null);
    }

    /**
     * 初始化按钮所有控件
     */
    public void initView() {
        // Info is looked up by area and index here, while status elsewhere is looked up by device
        // code.
        hwElectricInfo = hwDevicePresenter.getELectricInfo(mCurrentArea, mCurrentElecIndex);
        ((TextView) findViewById(R.id.hw_dev_control_general_name)).setText(electricName);
        mHwDevCode = (Button) findViewById(R.id.hw_general_dev_code);//显示设备码
        mDevImage = (ImageView) findViewById(R.id.auto_dev_image);//设备图片
        // Each array holds one image per device type: "open" artwork in the first, "closed"
        // artwork in the second.
        mDevControlOpenImages = getResources().obtainTypedArray(R.array.dev_control_open_images);
        mDevControlCloseImages = getResources().obtainTypedArray(R.array.dev_control_close_images);
        mDevStop = (RelativeLayout) findViewById(R.id.auto_dev_stop_image);
        mDevClose = (RelativeLayout) findViewById(R.id.curtain_dev_close_image);
        mDevOpen = (RelativeLayout) findViewById(R.id.curtain_dev_open_image);

        mDevJogging = (LinearLayout) findViewById(R.id.curtain_dev_jogging_ll);
        mCurtainDevJoggingUp = (RelativeLayout) findViewById(R.id.curtain_dev_jogging_up_image);
        mCurtainDevJoggingDown = (RelativeLayout) findViewById(R.id.curtain_dev_jogging_down_image);

        mDevStopRl = (RelativeLayout) findViewById(R.id.curtain_dev_stop);
        mDevOpenRl = (RelativeLayout) findViewById(R.id.curtain_dev_open);
        mDevCloseRl = (RelativeLayout) findViewById(R.id.curtain_dev_close);

        mCurtainSeekBarSwitchLl = (LinearLayout) findViewById(R.id.hw_curtain_seekbar_switch_ll);
        mCurtainSeekBarText = (TextView) findViewById(R.id.curtain_switch_seekbar_text);
        mCurtainSeekBarSwitch = (SeekBar) findViewById(R.id.curtain_switch_seekbar);

        mCurtainSeekBarSwitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for programmatic `setProgress` alike. No command is sent
                // from here, so a device report never echoes back as a command.
                mCurtainSeekBarText.setText( progress + "%");
                mCurtainSeekBarInt = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A command goes out only when the finger lifts, one per drag, with the last
                // progress seen: to the device (type 1), or into the scene like the buttons'
                // commands, with the position as its parameter (type 2).
                if (mCurrentType == 1) {
                    ElectricSendCmd(mCurrentElecCode, 0, 5, mCurtainSeekBarInt);
                } else if (mCurrentType == 2) {
                    hwModePresente.setMOdeDevCmd(mModeDevIndex, new byte[]{0x02, 5, (byte) mCurtainSeekBarInt, 0, 0, 0, 0, 0});
                }
            }
        });

        // Factory-table entry 0 with type 6 gets the position slider and the jogging row, with the
        // reverse/forward artwork on the jog buttons. Other types from that factory only lose the
        // device-code button.
        if (mCurrentDevFactory == HwConstantSendDeviceCmd.mFactoryTableInfo[0].byteValue() && mCurrentDevType == 6) {
            mHwDevCode.setVisibility(View.GONE);
            mCurtainSeekBarSwitchLl.setVisibility(View.VISIBLE);
            mDevJogging.setVisibility(View.VISIBLE);
            mCurtainDevJoggingUp.setBackgroundResource(R.drawable.hw_curtain_dev_reverse_pressed);
            mCurtainDevJoggingDown.setBackgroundResource(R.drawable.hw_curtain_dev_forward_pressed);
        } else if (mCurrentDevFactory == HwConstantSendDeviceCmd.mFactoryTableInfo[0].byteValue()){
            mHwDevCode.setVisibility(View.GONE);
        }

        // Long press always shows the open image and returns true, so the normal click does not
        // follow. Only type 62 sends anything from here.
        mDevOpenRl.setOnLongClickListener(v -> {
            Glide.with(getBaseContext()).load(mDevControlOpenImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
            if (mCurrentDevType == 62) {
                // Type 62 needs the open command repeated. It sends it six times 100 ms apart, on
                // a thread of its own so that the screen is not held meanwhile.
                new Thread(() -> {
                    for (int i = 0; i < 6; i++) {
                        // Index 1 of the factory's command row, the same entry the open button
                        // sends. The send happens off the main thread.
                        ElectricSendCmd(mCurrentElecCode, 0, HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[1], 0);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            return true;
        });
        // Mirror of the open long press, using index 2 of the row, the entry the close button
        // sends.
        mDevCloseRl.setOnLongClickListener(v -> {
            Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
            if (mCurrentDevType == 62) {
                new Thread(() -> {
                    for (int i = 0; i < 6; i++) {
                        ElectricSendCmd(mCurrentElecCode, 0, HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2], 0);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            return true;
        });

        findViewById(R.id.hw_general_dev_return).setOnClickListener(v -> {
            finish();
        });

        // Called last so every view and both image arrays exist before the status is drawn.
        refreshStatus();
    }

    /**
     * 设备开启状态更新
     */
    public void refreshStatus() {
        // Command byte of the last known status; the type cases below compare it with entries of
        // the factory's command row.
        byte _CMD = hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode).getElectricStatus().getCmdData();
        // The open image is the default. Cases below replace it with the closed image when the
        // status says closed.
        mDevImage.setImageDrawable(HwProjectUtil.getDevTypeImageDrawable(mDevControlOpenImages, mCurrentDevType));
        Glide.with(HwDevCurtainActivity.this).load(mDevControlOpenImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
        //从返回指令的状态位获取来设置滚轮当前的位置
        byte[] Value = hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode).getElectricStatus().getValue();
        //110代表电机轨道未识别
        if (Value[0] == 110) {
            Toast.makeText(this, "电机轨道未识别", Toast.LENGTH_SHORT).show();
        } else {
            // The slider takes the reported position directly. For example, `Value[0]` = 45 gives
            // progress 45 and the text "45%".
            mCurtainSeekBarSwitch.setProgress(Value[0]);
            mCurtainSeekBarText.setText(Value[0] + "%");
        }
        HwMyLog.d(HwMyLog.deviceStatusLog,"电机设备状态回码Value："+ Arrays.toString(Value));
        // Each type case sets which buttons show and their artwork, then decides between the open
        // and closed image. Types with no case keep the default layout and the open image.
        switch (mCurrentDevType) {
            // Type 26 keeps only the open container, drawn as a single switch.
            case 26:
                mDevOpen.setBackgroundResource(R.drawable.hw_curtain_dev_switch_pressed);
                mDevStopRl.setVisibility(View.GONE);
                mDevCloseRl.setVisibility(View.GONE);
                break;
            case 7:
                mHwDevCode.setVisibility(View.GONE);
                mDevOpen.setBackgroundResource(R.drawable.hw_curtain_dev_open_pressed);
                mDevClose.setBackgroundResource(R.drawable.hw_curtain_dev_close_pressed);
                // The closed image shows when the last command equals index 2 (close) or index 3
                // (stop) of the factory's row; any other command leaves the open image.
                if (_CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2] || _CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[3]) {
                    Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                }
                break;
            case 8:
            case 12:
            case 16:
            case 17:
                mDevOpen.setBackgroundResource(R.drawable.hw_curtain_dev_open_pressed);
                mDevClose.setBackgroundResource(R.drawable.hw_curtain_dev_close_pressed);
                if (_CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2] || _CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[3]) {
                    Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                }
                break;
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
                mDevOpen.setBackgroundResource(R.drawable.hw_curtain_dev_up_pressed);
                mDevClose.setBackgroundResource(R.drawable.hw_curtain_dev_down_pressed);
                if (_CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2] || _CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[3]) {
                    Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                }
                break;
            // For factory entry 0, the image follows the position instead of the command: 0 shows
            // closed and any other value shows open. Other factories use the command comparison.
            case 6:
                mDevJogging.setVisibility(View.VISIBLE);
                mDevOpen.setBackgroundResource(R.drawable.hw_curtain_dev_open_pressed);
                mDevClose.setBackgroundResource(R.drawable.hw_curtain_dev_close_pressed);
                if (mCurrentDevFactory == HwConstantSendDeviceCmd.mFactoryTableInfo[0].byteValue()) {
                    if (0 == Value[0]) {
                        Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                    }else {
                        Glide.with(getBaseContext()).load(mDevControlOpenImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                    }
                } else {
                    if (_CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2] || _CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[3]) {
                        Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                    }
                }

                break;
            // Type 20 hides the open container and draws close and stop as switch and auto. Here
            // indices 2 or 1 count as closed.
            case 20:
                mDevClose.setBackgroundResource(R.drawable.hw_curtain_dev_switch_pressed);
                mDevStop.setBackgroundResource(R.drawable.hw_curtain_dev_auto_pressed);
                mDevOpenRl.setVisibility(View.GONE);
                if (_CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2] || _CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[1]) {
                    Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                }
                break;
            // Type 11 also counts index 5 (the jog-down entry) as closed.
            case 11:
                mDevJogging.setVisibility(View.VISIBLE);
                mDevOpen.setBackgroundResource(R.drawable.hw_curtain_dev_up_pressed);
                mDevClose.setBackgroundResource(R.drawable.hw_curtain_dev_down_pressed);
                if (_CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2] || _CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[3] || _CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[5]) {
                    Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                }
                break;
            case 62:
                mDevJogging.setVisibility(View.GONE);
                mDevOpen.setBackgroundResource(R.drawable.hw_curtain_dev_up_pressed);
                mDevClose.setBackgroundResource(R.drawable.hw_curtain_dev_down_pressed);
                if (_CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2] || _CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[3] || _CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[5]) {
                    Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                }
                break;
            // Type 19 hides the device code and the jogging row; the jog artwork is set anyway and
            // shows if the row is made visible later.
            case 19:
                mHwDevCode.setVisibility(View.GONE);
                mDevJogging.setVisibility(View.GONE);
                mCurtainDevJoggingUp.setBackgroundResource(R.drawable.hw_curtain_dev_jogging_open_pressed);
                mCurtainDevJoggingDown.setBackgroundResource(R.drawable.hw_curtain_dev_jogging_close_pressed);
                mDevOpen.setBackgroundResource(R.drawable.hw_curtain_dev_open_pressed);
                mDevClose.setBackgroundResource(R.drawable.hw_curtain_dev_close_pressed);
                if (_CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2] || _CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[3] || _CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[5]) {
                    Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                }
                break;
            // Type 60 reads attribute 0 of the device info. At 1, open and close are swapped, so
            // index 1 counts as closed; this matches `onClickControl` sending index 2 for open in
            // that mode. At 0 or any other value, indices 2 or 3 count as closed.
            case 60:
                mDevJogging.setVisibility(View.GONE);
                mCurtainDevJoggingUp.setBackgroundResource(R.drawable.hw_curtain_dev_jogging_open_pressed);
                mCurtainDevJoggingDown.setBackgroundResource(R.drawable.hw_curtain_dev_jogging_close_pressed);
                mDevOpen.setBackgroundResource(R.drawable.hw_curtain_dev_open_pressed);
                mDevClose.setBackgroundResource(R.drawable.hw_curtain_dev_close_pressed);
                if (hwElectricInfo.getAttribute()[0] == 0) {
                    if (_CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2] || _CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[3]) {
                        Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                    }
                } else if (hwElectricInfo.getAttribute()[0] == 1) {
                    if (_CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[1] || _CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[3]) {
                        Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                    }
                } else {
                    if (_CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2] || _CMD == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[3]) {
                        Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                    }
                }
                break;

        }
    }

    /**
     * Time of the last jog command sent; shared by up and down for the 500 ms spacing.
     */
    long timeSpace = 0;
    long oldTimeSpace = 0;

    /**
     * Each tapped view sets a command byte `value` and a parameter `byteArray[0]`, and the tail
     * sends them. The parameter is a one-element array so the background thread in the device-code
     * case can capture it. If a case leaves them untouched, the 0x06 and 0 defaults are what gets
     * sent.
     */
    public void onClickControl(View view) {
        byte value = 0x06;
        byte[] byteArray = new byte[1];
        switch (view.getId()) {
            case R.id.curtain_dev_open:
                Glide.with(getBaseContext()).load(mDevControlOpenImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                // Type 60 with attribute 1 sends index 2 for open. Attribute 0, any other
                // attribute, and all other types send index 1. So attribute 1 gives index 2,
                // anything else gives index 1.
                value = mCurrentDevType == 60?
                        hwElectricInfo.getAttribute()[0] == 0? HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[1]: hwElectricInfo.getAttribute()[0] == 1? HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2]: HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[1]:HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[1];
                byteArray[0] = 0x01;
                break;
            case R.id.curtain_dev_close:
                Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);

                value = mCurrentDevType == 60? hwElectricInfo.getAttribute()[0] == 0? HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2]: hwElectricInfo.getAttribute()[0] == 1? HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[1]: HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2]: HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2];
                byteArray[0] = 0x01;
                break;
            case R.id.curtain_dev_stop:
                // Every branch of this expression yields index 3, so stop sends the same entry for
                // any type or attribute.
                value = mCurrentDevType == 60?
                        hwElectricInfo.getAttribute()[0] == 0? HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[3]: hwElectricInfo.getAttribute()[0] == 1? HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[3]: HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[3]: HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[3];
                byteArray[0] = 0x01;
                break;
            // Tapping the image toggles the device. If the current status equals the "open" entry,
            // it sends the "close" entry and shows the closed image; otherwise it sends "open".
            // For type 60 with attribute 1, "open" is index 2, so status index 2 sends index 1.
            case R.id.auto_dev_image:
                if (mCurrentDevType == 60){
                    if (hwElectricInfo.getAttribute()[0] == 0) {
                        if (mCurrentDevStatus == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[1]) {
                            value = HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2];
                            byteArray[0] = 0x01;
                            Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                        } else {
                            value = HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[1];
                            byteArray[0] = 0x01;
                            Glide.with(getBaseContext()).load(mDevControlOpenImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                        }
                    }else if (hwElectricInfo.getAttribute()[0] == 1){
                        if (mCurrentDevStatus == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2]) {
                            value = HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[1];
                            byteArray[0] = 0x01;
                            Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                        } else {
                            value = HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2];
                            byteArray[0] = 0x01;
                            Glide.with(getBaseContext()).load(mDevControlOpenImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                        }
                    } else {
                        // Type 60 with an attribute other than 0 or 1 sends command 0 with
                        // parameter 0.
                        value = 0;
                    }
                }else if (mCurrentDevStatus == HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[1]) {
                    value = HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[2];
                    byteArray[0] = 0x01;
                    Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                } else {
                    value = HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[1];
                    byteArray[0] = 0x01;
                    Glide.with(getBaseContext()).load(mDevControlOpenImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                }
                break;
            // Factory 18 sends its own three-step sequence with a 500 ms pause, on a background
            // thread. It then returns so the common send at the end does not also run.
            case R.id.hw_general_dev_code:
                value = HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[0];
                if (mCurrentDevFactory == 18) {
                    new Thread(() -> {
                        ElectricSendCmd(mCurrentElecCode, 0, 85, 1);
                        byteArray[0] = 0x01;
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        ElectricSendCmd(mCurrentElecCode, 0, 11, 1);
                        ElectricSendCmd(mCurrentElecCode, 0, 36, 1);
                    }).start();
                    return;
                }
                break;
            // For factory entry 0, `value` stays at its 0x06 default and only the parameter
            // differs: 1 here, 0 for jog down. No spacing is applied.
            case R.id.curtain_dev_jogging_up:
                Glide.with(getBaseContext()).load(mDevControlOpenImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                if (mCurrentDevFactory == HwConstantSendDeviceCmd.mFactoryTableInfo[0].byteValue()){
                    byteArray[0] = 0x01;
                    break;
                }else {
                    // Other factories drop a jog tap that arrives within 500 ms of the last one
                    // sent, up or down. For example, up at 1000 ms is sent, but down at 1300 ms is
                    // dropped (300 ≤ 500).
                    if (System.currentTimeMillis() - timeSpace > 500) {
                        value = HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[4];
                        byteArray[0] = 0x01;
                        timeSpace = System.currentTimeMillis();
                    } else
                        return;
                }
                break;
            case R.id.curtain_dev_jogging_down:
                Glide.with(getBaseContext()).load(mDevControlCloseImages.getResourceId(mCurrentDevType, 0)).override(500, 500).into(mDevImage);
                if (mCurrentDevFactory == HwConstantSendDeviceCmd.mFactoryTableInfo[0].byteValue()){
                    byteArray[0] = 0x00;
                    break;
                }else {
                    if (System.currentTimeMillis() - timeSpace > 500) {
                        value = HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[5];
                        byteArray[0] = 0x01;
                        timeSpace = System.currentTimeMillis();
                    } else
                        return;
                }
                break;
            default:
                value = 0;
                break;

        }
        // Type 1 sends the command to the device. Type 2 writes an 8-byte scene entry with 0x02,
        // the command and a fixed 1, so `byteArray[0]` is not used there. Any other type sends
        // nothing.
        if (mCurrentType == 1) {
            ElectricSendCmd(mCurrentElecCode, 0, value, byteArray[0]);
        } else if (mCurrentType == 2) {
            byte[] bytes = new byte[8];
            bytes[0] = 0x02;
            bytes[1] = value;
            bytes[2] = 0x01;
            hwModePresente.setMOdeDevCmd(mModeDevIndex, bytes);
        }
    }


    /**
     * Redraws first, then caches the status command byte that the next image tap compares against
     * in `onClickControl`.
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_device_state_change")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.homeLog + "设备状态同步");
                refreshStatus();
                mCurrentDevStatus = hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode).getElectricStatus().getCmdData();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration in `registerBroadcast`, so no broadcast reaches this screen
        // after it is destroyed.
        super.onDestroy();
        unregisterReceiver(actionReceiver);
        // a password dialog still up goes with the screen
        if (mShownPwdDialog != null) {
            mShownPwdDialog.dismiss();
        }
    }
    // the password dialog while it may be up
    private Dialog mShownPwdDialog;

    /**
     * The dialog cannot be cancelled. It closes only through the close icon, which also ends the
     * screen, or through the stored password. The typed text is compared with the device's stored
     * password bytes converted to a string; blank input only shows the hint.
     */
    public void showDoorPwdAlertDialog() {
        LinearLayout mViewLayout;
        final Dialog dialog;
        EditText mETPassWord;
        LayoutInflater layoutInflater = LayoutInflater.from(HwDevCurtainActivity.this);
        mViewLayout = (LinearLayout) layoutInflater.inflate(R.layout.hw_door_password_input_dialog, null);
        dialog = new Dialog(HwDevCurtainActivity.this);
        mShownPwdDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is shown before its content is set, and the input field is looked up in the
        // inflated layout rather than in the activity.
        dialog.show();
        dialog.setContentView(mViewLayout);
        dialog.setCancelable(false);
        mETPassWord = (EditText) mViewLayout.findViewById(R.id.et_dialog_confirmphoneguardpswd);
        mETPassWord.setFocusable(true);
        mETPassWord.setFocusableInTouchMode(true);
        mETPassWord.requestFocus();
        mETPassWord.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The keyboard request is delayed 200 ms so the field is attached and focused first. It
        // runs on the Timer thread, which ends after this one task.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) HwDevCurtainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mETPassWord, 0);
                timer.cancel();
            }
        }, 200);
        // Closing without the password leaves the screen as well, so the controls cannot be
        // reached past the dialog.
        ImageView mIvClose = (ImageView) mViewLayout.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        Button mBtnConfirm = (Button) mViewLayout.findViewById(R.id.btn_dialog_resolve_confirmphoneguardpswd);
        mBtnConfirm.setOnClickListener(v -> {
            // Blank or whitespace-only input shows the password hint and leaves the dialog open.
            if (HwProjectUtil.isTrimEmpty(mETPassWord.getText().toString())){
                HwProjectUtil.showToast(this, getString(R.string.hw_login_textview_pwd_hint), Toast.LENGTH_SHORT);
            }else if (mETPassWord.getText().toString().equals(HwProjectUtil.byteToString(hwDevicePresenter.getElectricPwdByDevCode(mCurrentElecCode)))){
                dialog.dismiss();
            }else {
                HwProjectUtil.showToast(this, getString(R.string.camera_password_error), Toast.LENGTH_SHORT);
            }
        });
    }
}
