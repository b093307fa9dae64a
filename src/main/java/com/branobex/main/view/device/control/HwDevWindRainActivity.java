/*
 * Lets the user bind two scene modes to a device, one held in byte 0 and one in byte 1 of the
 * device's attribute array, each switched on or off by its checkbox. onCreate fills the two labels
 * from those bytes through the mode presenter. Tapping a label opens a picker that stores a list
 * position. The save button turns each checked position into a mode code, writes -1 for an
 * unchecked one and sends the edited device. A registered receiver then closes the screen on edit
 * success after a save, or toasts the error.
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
import com.smarthome.main.model.mode.HwModeControlDataInfo;
import com.smarthome.main.util.HwProjectUtil;

@SuppressLint("Recycle")
public class HwDevWindRainActivity extends HwDevBaseActivity {

    /**
     * Typed array from the mode image resource, obtained in initView and released in onDestroy, so
     * it must not be null by the time the screen is destroyed.
     */
    private TypedArray mModeImagesIdArray;
    private TextView mWindText,mLightText;
    private CheckBox mWindModeCheck,mLightModeCheck;
    /**
     * Positions into hwModePresenter.getModeList, not mode codes; onAlarmSave converts them with
     * getModeCode. -1 means the mode list was empty when the screen opened, which makes the
     * matching checkbox refuse to change.
     */
    private int mWindModeIndex = 0;
    private int mLightModeIndex = 0;
    private HwCustomProgressDialog mProgressDialog;
    HwElectricInfo hwElectricInfo;
    HwModeControlDataInfo modeControlDataInfo ;
    HwDevicePresenter hwDevicePresenter ;
    HwModePresenter hwModePresenter;
    private byte modeIndex;
    /**
     * Set only when the save button is pressed, so an edit-success broadcast closes this screen
     * only after a save made here.
     */
    private boolean isAlarmSave = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_dev_control_wind_rain_activity);
        // initView must run first, because initData reads hwElectricInfo, hwModePresenter and the
        // views that initView creates.
        initView();
        initData();
        registerBroadcast();
    }

    public void registerBroadcast() {
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("action_edit_success");
        actionFilter.addAction("action_edit_error");
        // Only senders holding the app's broadcast permission reach actionReceiver; onDestroy
        // unregisters it.
        registerReceiver(actionReceiver, actionFilter, HwApplication.BROADCAST_PERMISSION, null);
    }

    private void initView() {
        ((TextView) findViewById(R.id.hw_dev_control_general_name)).setText(electricName);
        ((TextView)findViewById(R.id.hw_general_dev_code)).setText(R.string.hw_btn_save);
        modeControlDataInfo = HwModeControlDataInfo.getInstance(this);
        hwModePresenter = new HwModePresenter(this);
        hwDevicePresenter = new HwDevicePresenter(this);
        // Looks up the device by mCurrentElecCode from the base class; initData and onAlarmSave
        // both work on this object's attribute array.
        hwElectricInfo = hwDevicePresenter.getELectricInfoByDevCode(mCurrentElecCode);
        mModeImagesIdArray = getResources().obtainTypedArray(R.array.hw_mode_image);
        mWindModeCheck = (CheckBox) findViewById(R.id.control_wind_mode_checkbox);
        mLightModeCheck = (CheckBox) findViewById(R.id.control_light_mode_open_checkbox);
        mWindText = (TextView) findViewById(R.id.control_wind_mode_text);
        mLightText = (TextView) findViewById(R.id.control_light_mode_text);
    }

    public void initData(){
        byte[] attribute = hwElectricInfo.getAttribute();
        // -1 in byte 0 means no mode is bound. The label shows the first mode as a default while
        // the checkbox stays unchecked, and with no modes at all the index becomes -1.
        if(attribute[0] == (byte)-1){
            if (hwModePresenter.getModeList().size() != 0){
                mWindText.setText(hwModePresenter.getModeList().get(0).getModeName());
            }else{
                mWindModeIndex = -1;
            }
        }else {
            // A code whose name the presenter cannot find (null or empty) is treated like an
            // unbound slot: the first mode is shown, the box stays unchecked and the index is left
            // at 0.
            if(hwModePresenter.getModeName(attribute[0]) == null || hwModePresenter.getModeName(attribute[0]).equals("")){
                if(hwModePresenter.getModeList().size() != 0){
                    mWindText.setText(hwModePresenter.getModeList().get(0).getModeName());
                }
            }else{
                mWindText.setText(hwModePresenter.getModeName(attribute[0]));
                mWindModeCheck.setChecked(true);
                // Stores the list position of the bound code, so saving without changes writes the
                // same code back.
                mWindModeIndex = hwModePresenter.getModeIndex(attribute[0]);
            }
        }
        // Same rules as for byte 0, applied to byte 1 and the light views.
        if(attribute[1] == (byte)-1){
            if (hwModePresenter.getModeList().size() != 0){
                mLightText.setText(hwModePresenter.getModeList().get(0).getModeName());
            }else{
                mLightModeIndex = -1;
            }
        }else{
            if(hwModePresenter.getModeName(attribute[1]) == null || hwModePresenter.getModeName(attribute[1]).equals("")){
                if(hwModePresenter.getModeList().size() != 0){
                    mLightText.setText(hwModePresenter.getModeList().get(0).getModeName());
                }
            }else{
                mLightText.setText(hwModePresenter.getModeName(attribute[1]));
                mLightModeCheck.setChecked(true);
                mLightModeIndex = hwModePresenter.getModeIndex(attribute[1]);
            }
        }
    }

    public void onClickControl(View view) {
        switch (view.getId()) {
            case R.id.hw_general_dev_return:
                onClickBackFinish(view);
                break;
            case R.id.hw_general_dev_code:{
                // Must be set before the save so that the success broadcast finishes the screen.
                isAlarmSave = true ;
                onAlarmSave();
                break;
            }
            case R.id.control_wind_mode_text:{
                ActionSheetDialog(1);
                break;
            }
            case R.id.control_wind_mode_checkbox:
                // The click has already toggled the box, so flipping it back keeps its old state
                // while there is no mode to pick.
                if(mWindModeIndex == -1){
                    if(mWindModeCheck.isChecked() ){
                        mWindModeCheck.setChecked(false);
                    }else{
                        mWindModeCheck.setChecked(true);
                    }
                    HwProjectUtil.showToast(this,getResources().getString(R.string.hw_toast_dev_edit_alarm_mode_select),Toast.LENGTH_SHORT);
                }
                break;
            case R.id.control_light_mode_text:
                ActionSheetDialog(2);
                break;
            case R.id.control_light_mode_open_checkbox:
                if(mLightModeIndex == -1){
                    if(mLightModeCheck.isChecked()){
                        mLightModeCheck.setChecked(false);
                    }else{
                        mLightModeCheck.setChecked(true);
                    }
                    HwProjectUtil.showToast(this,getResources().getString(R.string.hw_toast_dev_edit_alarm_mode_select),Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    //APP端保存报警信息
    private void onAlarmSave() {
        byte[] attribute = hwElectricInfo.getAttribute();
        // Example: wind checked at list position 2 stores (byte) getModeCode(2), while an
        // unchecked box stores -1, the same marker initData reads as unbound.
        attribute[0] = (byte) (mWindModeCheck.isChecked()?hwModePresenter.getModeCode(mWindModeIndex):-1);
        attribute[1] = (byte) (mLightModeCheck.isChecked()?hwModePresenter.getModeCode(mLightModeIndex):-1);
        // The array is written back and the whole device record is sent. The result arrives later
        // as an action_edit_success or action_edit_error broadcast.
        hwElectricInfo.setAttribute(attribute);
        hwDevicePresenter.editDevice(mCurrentArea,hwElectricInfo.getDeviceCode(),hwElectricInfo , HwProjectUtil.bytes2hex01(hwElectricInfo.getDeviceId()),false);
    }


    //Mode selection sheet; type 1 = wind mode, type 2 = light mode
    private  void ActionSheetDialog(final int type) {
        // Items follow getModeList order, so the clicked position is a valid index both for that
        // list and for getModeCode at save time.
        String[] stringItems = new String[hwModePresenter.getModeList().size()];
        for(int i=0; i<hwModePresenter.getModeList().size(); i ++){
            stringItems[i] = hwModePresenter.getModeList().get(i).modeName ;
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.title(getString(R.string.hw_device_top_mode_select)).titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a mode only updates the label and the index and does not tick the
                // checkbox, so an unchecked slot is still saved as -1.
                switch (type){
                    case 1:{
                        mWindText.setText(hwModePresenter.getModeList().get(position).modeName);
                        mWindModeIndex = position;
                        break;
                    }
                    case 2:{
                        mLightText.setText(hwModePresenter.getModeList().get(position).modeName);
                        mLightModeIndex = position;
                        break;
                    }
                }
                dialog.dismiss();
            }
        });
    }


    public void editDeviceSuccess(){
        // Edit broadcasts that no save on this screen triggered leave it open.
        if(isAlarmSave){
            finish();
        }
    }

    //Back
    public void onDevAlarmBack(View v){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreate, however the screen is left.
        unregisterReceiver(actionReceiver);
        // A typed array from obtainTypedArray has to be recycled once it is no longer needed.
        mModeImagesIdArray.recycle();
    }

    //BroadcastReceiver
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the two actions in the filter reach this receiver, so exactly one branch runs
            // for each broadcast.
            if (intent.getAction().equals("action_edit_success")) {
                editDeviceSuccess();
                HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "编辑设备成功!!!!!");
            }
            if (intent.getAction().equals("action_edit_error")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "编辑设备失败!!!!!");
                // HwErrorCode picks the toast text from the error intent; the screen stays open so
                // the user can save again.
                HwErrorCode.toastErrorInfo(intent,getApplicationContext());
            }
        }
    };
}
