/*
 * Controls one fingerprint lock: it opens the lock, shows its battery level, opens the unlock
 * record list and, behind the lock password, the user management screen. onCreate sets up
 * presenters and views in initView, which also sends a user-list request. It then registers for
 * state and battery broadcasts and sends the byte at index 5 of the device's entry in
 * HwConstantSendDeviceCmd.mFactoryMap. Clicks go through onClickControl, which picks a command
 * byte from that same entry and sends it directly for mCurrentType 1 or as an eight-byte
 * mode-device command for 2. Leaving by the return button or the back key can clear the lock info
 * held by hwFingerprintLockPresenter.
 */
package com.branobex.main.view.device.control;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.common.HwBattery;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.presenter.control.HwAreaPresenter;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.fingerprintlock.HwFingerprintLockPresenter;
import com.branobex.main.view.fingerprintlock.HwDevLockUnlockRecordActivity;
import com.smarthome.main.constant.HwConstantSendDeviceCmd;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.HwSendData;
import com.smarthome.main.util.HwProjectUtil;

import java.util.Timer;
import java.util.TimerTask;

public class HwDevFingerprintLockActivity extends HwDevBaseActivity {

    private Button mHwDevCode;
    Context mContext;
    /**
     * Lock code from the "dev_code" extra, 0 if absent; it is used for user lookups and passed on
     * as "devCode" to the record and user screens.
     */
    int devCode;
    HwFingerprintLockPresenter hwFingerprintLockPresenter;
    HwCustomProgressDialog hwCustomProgressDialog;

    HwDevicePresenter hwDevicePresenter;
    HwAreaPresenter hwAreaPresenter;
    private HwBattery hwBattery;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.hw_dev_fingerprint_lock_control_activity);

        initView();
        registerBroadcast();
        // Needs an entry for mCurrentDevFactory with at least six bytes; index 5 is the same byte
        // a click on the battery view sends. initView and registerBroadcast run first, so the
        // presenters and hwBattery exist before any broadcast arrives.
        byte sendCmd = HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[5];
        byte[] cmdValues = new byte[]{0x00};
        ElectricSendCmd(mCurrentElecCode, 0, sendCmd, cmdValues[0]);
    }

    public void  registerBroadcast(){
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("action_device_state_change");
        broadcastFilter.addAction("action_lock_electrivty_change");
        registerReceiver(actionReceiver, broadcastFilter, HwApplication.BROADCAST_PERMISSION, null);
    }

    private boolean isLockUserList = true;
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("action_device_state_change")) {
                HwMyLog.d(HwMyLog.log,HwMyLog.homeLog + "设备状态同步");
                refreshStatus();
                // mCurrentDevStatus takes the command data of the device's current stored status
                // after the reload.
                mCurrentDevStatus = hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode).getElectricStatus().getCmdData();
            }
            if(intent.getAction().equals("action_lock_electrivty_change")) {
                // A missing lockBattery extra falls back to 60. The division is in float, so 45
                // becomes 0.45f, where integer division would give 0.
                int power = intent.getIntExtra("lockBattery",60);
                HwMyLog.d(HwMyLog.log,HwMyLog.homeLog + "电池电量"+power);
                hwBattery.setPower(power /100.0f);
            }
        }
    };

    public void initView(){
        mContext = this;
        hwDevicePresenter = new HwDevicePresenter(mContext);
        hwAreaPresenter = new HwAreaPresenter(mContext);
        hwFingerprintLockPresenter = new HwFingerprintLockPresenter(mContext);
        hwBattery = findViewById(R.id.user_charge);
        // Starts full until the first battery broadcast sets the real level.
        hwBattery.setPower(1.0f);

        devCode = getIntent().getIntExtra("dev_code",0);

        ((TextView) findViewById(R.id.hw_dev_control_general_name)).setText(electricName);

        mHwDevCode = (Button)findViewById(R.id.hw_general_dev_code);
        mHwDevCode.setText(R.string.hw_dev_lock_management_text);
        mHwDevCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDoorPwdAlertDialog();
            }
        });

        findViewById(R.id.hw_general_dev_return).setOnClickListener((v)->{
                // Lock info is cleared before finishing only when an unlock-info list exists for
                // devCode.
                if(hwFingerprintLockPresenter.getUnlockInfoList(devCode) != null ){
                    if (hwFingerprintLockPresenter.getUnlockInfoList(devCode) != null)
                    {
                        hwFingerprintLockPresenter.clearAllLockInfo();
                    }
                }
                finish();
        });

        sendLockUserList();
    }

    /**
     * The payload is four bytes, the first two zero and the last two 0xff, framed by
     * backSendCmdByte2 with 20 and 36. The unlock-record request uses the same payload with 35
     * instead of 36, and a correct password in the dialog sends this request again.
     */
    public void sendLockUserList() {
        byte [] data = new byte[4];

        byte [] cmd = new byte[]{(byte)0xff,(byte)0xff};

        System.arraycopy(cmd,0,data,2,cmd.length);

        HwSendData.SendCmd(HwProjectUtil.backSendCmdByte2(data,(byte) 20,(byte) 36),8000);
    }

    public void  refreshStatus(){
        hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode).getElectricStatus().getCmdData();

        hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode).getElectricStatus().getValue();
    }

    public void onClickControl(View v) {
        byte sendCmd = 0;
        byte[] cmdValues = new byte[]{0x00};
        byte [] data = new byte[4];

        byte [] cmd = new byte[]{(byte)0xff,(byte)0xff};
        switch (v.getId())
        {
            case R.id.hw_fingerprint_lock_switch:

                // Opening is allowed only if the signed-in account name is among the lock's user
                // names; otherwise a toast is shown and nothing is sent.
                if (hwFingerprintLockPresenter.getAllLockUserName(devCode).contains(HwAppConfigManager.getAccountUserName(mContext))){
                    sendCmd = HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[1];
                }else {
                    HwProjectUtil.showToast(mContext ,getResources().getString(R.string.hw_dev_lock_current_user_not_added),Toast.LENGTH_SHORT);
                    return;
                }
                break;

            case R.id.hw_dev_unlock_record_btn:
                // Sends the record request and opens the record screen, then returns before the
                // shared send below.
                System.arraycopy(cmd,0,data,2,cmd.length);
                HwSendData.SendCmd(HwProjectUtil.backSendCmdByte2(data,(byte) 20,(byte) 35),8000);
                Intent intent = new Intent(mContext, HwDevLockUnlockRecordActivity.class);
                intent.putExtra("devCode",devCode);
                startActivity(intent);
                return;
            case R.id.user_charge:
                sendCmd = HwConstantSendDeviceCmd.mFactoryMap.get(mCurrentDevFactory)[5];
                break;
        }

        // A view id outside the three cases leaves sendCmd at 0, and that 0 is still sent. For
        // type 2 the command byte sits between 0x02 and 0x01, with five zero bytes after; any
        // other type sends nothing.
        if (mCurrentType == 1){
            ElectricSendCmd(mCurrentElecCode, 0, sendCmd, cmdValues[0]);
        }else if (mCurrentType == 2){
            byte[] modeDevCmd = new byte[]{(byte) 0x02,sendCmd,(byte) 0x01,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00};
            hwModePresente.setMOdeDevCmd(mModeDevIndex,modeDevCmd);
        }

    }

    // the password dialog while it may be up
    private Dialog mShownPwdDialog;

    public void showDoorPwdAlertDialog(){
        LinearLayout mViewLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.hw_door_password_input_dialog,null);
        // Shown before its content is set and made not cancelable, so only the close icon or a
        // correct password dismisses it.
        final Dialog mPwdDialog = new Dialog(this);
        mShownPwdDialog = mPwdDialog;
        mPwdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPwdDialog.show();
        mPwdDialog.setContentView(mViewLayout);
        mPwdDialog.setCancelable(false);
        final EditText mETPassWord = (EditText) mViewLayout.findViewById(R.id.et_dialog_confirmphoneguardpswd);

        //设置获得焦点，并弹出输入键盘
        mETPassWord.setFocusable(true);
        mETPassWord.setFocusableInTouchMode(true);
        mETPassWord.requestFocus();
        mETPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        // The keyboard is requested after 200 ms so the dialog window is shown and the field
        // focused by then.
        // The Timer's thread ends after this one task.
        Timer timer = new Timer();
        timer.schedule(new TimerTask(){
            public void run(){
                InputMethodManager inputManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mETPassWord,0);
                timer.cancel();
            }
        },200);
        ImageView close = (ImageView) mViewLayout.findViewById(R.id.iv_close);
        close.setOnClickListener((v)->{
            mPwdDialog.dismiss();
        });
        Button confirm = (Button) mViewLayout.findViewById(R.id.btn_dialog_resolve_confirmphoneguardpswd);
        confirm.setOnClickListener((v)->{
            // Blank or whitespace-only input shows the hint and keeps the dialog open; otherwise
            // the text must equal the stored device password turned into a string.
            if (HwProjectUtil.isTrimEmpty(mETPassWord.getText().toString())) {
                HwProjectUtil.showToast(this, getString(R.string.hw_login_textview_pwd_hint), Toast.LENGTH_SHORT);
            } else if (mETPassWord.getText().toString().equals(HwProjectUtil.byteToString(hwDevicePresenter.getElectricPwdByDevCode(mCurrentElecCode)))) {
                mPwdDialog.dismiss();
                // On a match the user-list request is sent again before the management screen
                // opens for devCode.
                byte [] data = new byte[4];

                byte [] cmd = new byte[]{(byte)0xff,(byte)0xff};
                System.arraycopy(cmd,0,data,2,cmd.length);
                HwSendData.SendCmd(HwProjectUtil.backSendCmdByte2(data,(byte) 20,(byte) 36),8000);
                Intent intent = new Intent(this, HwDevFingerprintLockUserManagementActivity.class);
                intent.putExtra("devCode",devCode);
                startActivity(intent);
                isLockUserList = true;
            } else {
                HwProjectUtil.showToast(this, getString(R.string.camera_password_error), Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The back key clears lock info when a lock-info list exists for devCode, then leaves the
        // key to the default handling.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(hwFingerprintLockPresenter.getLockInfoList(devCode) !=null){
                hwFingerprintLockPresenter.clearAllLockInfo();
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreate, which always registers, so this call always
        // has a receiver to remove.
        unregisterReceiver(actionReceiver);
        // a password dialog still up goes with the screen
        if (mShownPwdDialog != null) {
            mShownPwdDialog.dismiss();
        }
    }
}
