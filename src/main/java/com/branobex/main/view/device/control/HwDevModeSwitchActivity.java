/*
 * Lets the user pick a mode for one device and save it into that device's record. The current mode
 * is shown from the first attribute byte of the HwElectricInfo record, which is looked up through
 * hwDevicePresenter. The choices come from HwModePresenter's mode list through an action sheet,
 * and the chosen list position is kept in modeIndex. Saving writes that mode's code into attribute
 * byte 0 and calls editDevice. The result comes back as a broadcast: success closes the screen and
 * error shows a toast. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.branobex.main.view.device.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.sinping.iosdialog.dialog.listener.OnOperItemClickL;
import com.sinping.iosdialog.dialog.widget.ActionSheetDialog;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.smarthome.main.util.HwProjectUtil;

public class HwDevModeSwitchActivity extends HwDevBaseActivity {
    private TextView mModeSelect;
    private Button mModeSwitchControl;
    HwModePresenter hwModePresenter;
    HwElectricInfo hwElectricInfo;
    /**
     * Position in hwModePresenter.getModeList() picked in the action sheet; -1 means nothing has
     * been picked yet, and both the switch button and the save path do nothing useful while it
     * stays -1.
     */
    private int modeIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_dev_control_mode_switch_activity);
        // initView must run before initData, because initData reads hwElectricInfo and
        // mModeSelect, which initView assigns.
        initView();
        initData();
        registerBroadcast();
    }

    public void registerBroadcast () {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("action_edit_success");
        intentFilter.addAction("action_edit_error");

        // The permission argument means only senders holding HwApplication.BROADCAST_PERMISSION
        // reach this receiver; the null scheduler makes onReceive run on the main thread, so it
        // may touch views and finish the activity.
        registerReceiver(actionReceiver, intentFilter, HwApplication.BROADCAST_PERMISSION, null);
    }

    /**
     * The filter admits only the two edit actions, so getAction() is non-null here and exactly one
     * branch matches.
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_edit_success")) {
                editDeviceSuccess();
                HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "编辑设备成功!!!!!");
            }

            if (intent.getAction().equals("action_edit_error")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "编辑设备失败!!!!!");
                // Passes the whole error intent to HwErrorCode, which shows the toast; the screen
                // stays open so the user can try again.
                HwErrorCode.toastErrorInfo(intent, getApplicationContext());
            }
        }
    };

    public void initView() {
        hwModePresenter = new HwModePresenter(this);
        // Fetches the device record from the area and index held by HwDevBaseActivity; initData
        // reads it and the save path changes its attribute bytes in place.
        hwElectricInfo = hwDevicePresenter.getELectricInfo(mCurrentArea, mCurrentElecIndex);

        TextView elecControlName = (TextView) findViewById(R.id.hw_dev_control_general_name);
        elecControlName.setText(electricName);

        TextView elecControlCode = (TextView) findViewById(R.id.hw_general_dev_code);
        // The header's code view is relabelled as save, and a click on hw_general_dev_code in
        // onClickControl performs the save.
        elecControlCode.setText(R.string.hw_btn_save);
        mModeSelect = (TextView) findViewById(R.id.control_mode_select_text);
        mModeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheetDialog();
            }
        });

        mModeSwitchControl = (Button) findViewById(R.id.hw_mode_switch_control_btn);
    }

    public void initData () {
        byte[] modeCodeBytes = hwElectricInfo.getAttribute();

        // Attribute byte 0 holds the stored mode code, and the presenter turns it into a display
        // name; the leading "" turns the result into a String.
        mModeSelect.setText("" + hwModePresente.getModeName(modeCodeBytes[0]));
    }

    private void ActionSheetDialog() {
        // Labels are built in list order, so a dialog position equals a list index, which is what
        // modeIndex stores and what the item click reads back.
        String[] items = new String[hwModePresenter.getModeList().size()];

        for (int i = 0; i < hwModePresenter.getModeList().size(); i ++) {
            items[i] = hwModePresenter.getModeList().get(i).modeName;
        }

        final ActionSheetDialog dialog = new ActionSheetDialog(this, items, null);
        dialog.title(getString(R.string.hw_device_top_mode_select)).titleTextSize_SP(14.5f).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mModeSelect.setText(hwModePresenter.getModeList().get(position).modeName);
                modeIndex = position;
                dialog.dismiss();
            }
        });
    }

    /**
     * Dispatches clicks by view id; for the switch button and the save view, nothing reaches a
     * presenter until a mode has been picked.
     */
    public void onClickControl(View view) {
        switch (view.getId()) {
            case R.id.hw_general_dev_return:
                onClickBackFinish(view);
                break;

            case R.id.control_mode_select_text:
                ActionSheetDialog();
                break;

            case R.id.hw_mode_switch_control_btn:
                if (modeIndex != -1) {
                    hwModePresenter.ctrlModeInfo(modeIndex);
                }
                break;

            case R.id.hw_general_dev_code:
                // An empty mode list or no pick shows a toast and sends nothing.
                if ((hwModePresenter.getModeList().size() == 0) || (modeIndex == -1)) {
                    HwProjectUtil.showToast(HwDevModeSwitchActivity.this, getResources().getString(R.string.hw_toast_dev_edit_alarm_mode_select), Toast.LENGTH_SHORT);
                } else {
                    //更新设备
                    byte [] attributBytes = hwElectricInfo.getAttribute();
                    // Only byte 0 is overwritten and the other attribute bytes are kept; for
                    // example, if getModeCode(2) returned 5, attributes [x, a, b] become [5, a,
                    // b], and the cast keeps only the low 8 bits of larger codes.
                    attributBytes[0] = (byte) hwModePresente.getModeCode(modeIndex);
                    hwElectricInfo.setAttribute(attributBytes);
                    // The device id bytes go through bytes2hex01 to become a string; the outcome
                    // arrives later through actionReceiver, not as a return value.
                    hwDevicePresenter.editDevice(mCurrentArea, hwElectricInfo.getDeviceCode(), hwElectricInfo, HwProjectUtil.bytes2hex01(hwElectricInfo.getDeviceId()), false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Called from the receiver on a success broadcast, so the screen closes only after the edit is
     * confirmed.
     */
    public void editDeviceSuccess() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreate, however the screen is left.
        unregisterReceiver(actionReceiver);
    }
}
