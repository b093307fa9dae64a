/*
 * Shared base for the joint add and edit screens. It inflates the settings layout, wires up the
 * title, name field, device grid, save button and delete button, and gives subclasses the hooks
 * increase, showGridView, onSaveJoint and onDelJoint. Tapping a grid cell toggles that device's
 * code in the presenter's selection. Results of presenter requests come back as permission-guarded
 * broadcasts, which close the wait dialog and then either finish the screen or show an error
 * toast. The receiver is registered at the end of onCreate and removed in onDestroy.
 */
package com.branobex.main.view.joint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.joint.HwJointPresenter;
import com.branobex.main.view.device.control.HwDevBaseActivity;
import com.branobex.main.view.joint.adapter.HwJointDevAdapter;
import com.smarthome.main.util.HwProjectUtil;

public class HwJointIncreaseActivity extends HwDevBaseActivity {

    public HwJointPresenter hwJointPresenter;
    public HwDevicePresenter hwDevicePresenter;
    public HwJointDevAdapter hwJointDevAdapter;
    /**
     * Position of the joint being edited; the add screen leaves it at 0. It is passed to
     * getJointDevice and getJointByIndex.
     */
    public int mJointIndex;

    public TextView mDoubleControlSetTitle;
    public Button mDoubleControlSave, mJointDel;
    public GridView mDoubleControlGridView;
    public EditText mJnintName;
    /**
     * Package-private so subclasses can show it; the receiver dismisses whichever dialog was
     * stored last.
     */
    HwCustomProgressDialog hwCustomProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_dev_double_control_settings_activity);
        // Order matters: initView creates the presenters and views the hooks use, increase sets
        // mJointIndex before showGridView reads it, and the grid adapter exists before any click
        // reaches onJointAddItemClick.
        initView();
        increase();
        showGridView();
        registerBroadcast();
    }

    /**
     * Subclasses must set hwJointDevAdapter in showGridView, since onJointAddItemClick calls
     * notifyDataSetChanged on it.
     */
    public void increase(){};
    public void showGridView() {

    }

    public void onDelJoint() {

    }

    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_add_success");
        intentFilter.addAction("action_add_error");
        intentFilter.addAction("action_edit_success");
        intentFilter.addAction("action_edit_error");
        intentFilter.addAction("action_del_success");
        intentFilter.addAction("action_del_error");
        // Only broadcasters holding HwApplication.BROADCAST_PERMISSION can reach actionReceiver;
        // no Handler is given, so onReceive runs on the main thread.
        registerReceiver(actionReceiver, intentFilter, HwApplication.BROADCAST_PERMISSION, null);
    }

    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each success action closes the dialog and finishes the screen, while each error
            // action closes it and leaves the screen open with a toast. The null checks cover a
            // broadcast that arrives before any request has made a dialog.
            if (intent.getAction().equals("action_add_success")) {
                if(hwCustomProgressDialog != null)
                    hwCustomProgressDialog.dismiss();
                finish();
            }
            if (intent.getAction().equals("action_add_error")) {
                if(hwCustomProgressDialog != null)
                    hwCustomProgressDialog.dismiss();
                HwProjectUtil.showToast(HwJointIncreaseActivity.this, getResources().getString(R.string.hw_joint_add_error), Toast.LENGTH_SHORT);
            }
            if (intent.getAction().equals("action_edit_success")) {
                if(hwCustomProgressDialog != null)
                    hwCustomProgressDialog.dismiss();
                finish();
            }
            if (intent.getAction().equals("action_edit_error")) {
                if(hwCustomProgressDialog != null)
                    hwCustomProgressDialog.dismiss();
                HwProjectUtil.showToast(HwJointIncreaseActivity.this, getResources().getString(R.string.hw_joint_edit_error), Toast.LENGTH_SHORT);
            }

            if (intent.getAction().equals("action_del_success")) {
                if(hwCustomProgressDialog != null)
                    hwCustomProgressDialog.dismiss();
                finish();
            }
            if (intent.getAction().equals("action_del_error")) {
                if(hwCustomProgressDialog != null)
                    hwCustomProgressDialog.dismiss();
                HwProjectUtil.showToast(HwJointIncreaseActivity.this, getResources().getString(R.string.hw_joint_delete_error), Toast.LENGTH_SHORT);
            }
        }
    };

    public void initView() {

        hwDevicePresenter = new HwDevicePresenter(this);
        hwJointPresenter = new HwJointPresenter(this);

        mDoubleControlSetTitle = (TextView) findViewById(R.id.currency_top_text);
        mDoubleControlSave = (Button) findViewById(R.id.currency_top_save);
        mDoubleControlSetTitle.setText(R.string.hw_double_control_settings);
        mDoubleControlGridView = (GridView) findViewById(R.id.hw_dev_double_grid);

        mJnintName = (EditText) findViewById(R.id.hw_double_set_name_edittext);
        mDoubleControlGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is mapped to a device code through hwDevicePresenter, so the
                // selection holds codes, not positions.
                int devCode = hwDevicePresenter.getJointDevCode(position);

                onJointAddItemClick(devCode);
            }
        });

        mDoubleControlSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty names get a hint toast and never reach onSaveJoint.
                if (mJnintName.getText().toString() == null || mJnintName.getText().toString().equals("")) {
                    HwProjectUtil.showToast(HwJointIncreaseActivity.this, getResources().getString(R.string.hw_input_double_control_name_hint), Toast.LENGTH_SHORT);
                } else {
                    onSaveJoint();
                }
            }
        });

        mJointDel = (Button) findViewById(R.id.joint_del_btn);
        mJointDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelJoint();
            }
        });
    }

    public void onSaveJoint() {

    }

    // Toggles the device in the joint; at most 21 devices can be added
    private void onJointAddItemClick(int code) {
        // A code that is already selected is removed without any limit check.
        if (hwJointPresenter.devIsBeing(code)) {
            hwJointPresenter.delJointDevCode(code);
        } else {
            // With 20 codes selected, a 21st is added; at 21, the next tap only shows the toast.
            if (hwJointPresenter.getJointDevCode().size() < 21)
                hwJointPresenter.addJointDevCode(code);
            else
                HwProjectUtil.showToast(this, getString(R.string.hw_joint_control_single_add_max), Toast.LENGTH_SHORT);
        }
        // The grid is refreshed in both branches, even when only the limit toast was shown.
        hwJointDevAdapter.notifyDataSetChanged();
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so broadcasts no longer reach a
        // destroyed activity.
        unregisterReceiver(actionReceiver);
    }
}
