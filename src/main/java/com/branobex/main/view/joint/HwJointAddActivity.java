/*
 * Add-mode joint screen that fills the hooks of HwJointIncreaseActivity: it hides the delete
 * button, builds the device grid and saves a new joint by name. The base onCreate runs increase
 * before showGridView, so addJointGetDev is called before the adapter is built.
 */
package com.branobex.main.view.joint;

import android.view.View;
import android.widget.Toast;

import com.branobex.main.R;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.view.joint.adapter.HwJointDevAdapter;
import com.smarthome.main.util.HwProjectUtil;

public class HwJointAddActivity extends HwJointIncreaseActivity {

    @Override
    public void increase() {
        hwJointPresenter.addJointGetDev();
        mJointDel.setVisibility(View.GONE);
    }

    @Override
    public void showGridView() {
        hwJointDevAdapter = new HwJointDevAdapter(this, hwDevicePresenter, hwDevicePresenter.getJointDevice(1, mJointIndex),
                hwJointPresenter);
        mDoubleControlGridView.setAdapter(hwJointDevAdapter);
    }

    @Override
    public void onSaveJoint() {
        // A name whose getTextLength is over 21 only gets a toast; the save listener already stops
        // empty names.
        if(HwProjectUtil.getTextLength(mJnintName.getText().toString())>21) {
            HwProjectUtil.showToast(getApplicationContext(), getString(R.string.hw_tosat_input_string_upper_limit), Toast.LENGTH_SHORT);
        } else {
            // actionReceiver dismisses this on an add success or add error broadcast.
            hwCustomProgressDialog = new HwCustomProgressDialog(HwJointAddActivity.this, getResources().getString(R.string.hw_gateway_wait));
            hwCustomProgressDialog.show();
            hwJointPresenter.addJoint(mJnintName.getText().toString());
        }
    }
}
