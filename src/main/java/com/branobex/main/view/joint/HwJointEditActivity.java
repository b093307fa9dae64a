/*
 * Edit-mode joint screen built on HwJointIncreaseActivity: it loads the joint chosen in the list
 * by its jointIndex extra, fills in its name, lists its devices and lets the user rename or delete
 * it. Saving and deleting both look the joint up again by list position and send the joint's own
 * index to the presenter. Each request shows a wait dialog that actionReceiver in the base class
 * closes, finishing the screen on success.
 */
package com.branobex.main.view.joint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.branobex.main.R;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.view.joint.adapter.HwJointDevAdapter;
import com.smarthome.main.model.bean.HwJointControlInfo;
import com.smarthome.main.util.HwProjectUtil;

public class HwJointEditActivity extends HwJointIncreaseActivity {
    @Override
    public void increase() {
        // jointIndex is the list position set by HwJointFragment, and it defaults to 0 when
        // missing. It must be set here because showGridView, which onCreate runs next, reads
        // mJointIndex.
        mJointIndex = getIntent().getIntExtra("jointIndex", 0);
        hwJointPresenter.editJointGetDev(mJointIndex);
        mJointDel.setVisibility(View.VISIBLE);

        HwJointControlInfo mJoint = hwJointPresenter.getJointByIndex(mJointIndex);
        mJnintName.setText(mJoint.getJointName());
    }

    @Override
    public void showGridView() {
        // This is the same grid as the add screen, but it passes 2 to getJointDevice along with
        // the chosen joint's position.
        hwJointDevAdapter = new HwJointDevAdapter(this, hwDevicePresenter, hwDevicePresenter.getJointDevice(2, mJointIndex),
                hwJointPresenter);
        mDoubleControlGridView.setAdapter(hwJointDevAdapter);
    }

    @Override
    public void onSaveJoint() {
        if(HwProjectUtil.getTextLength(mJnintName.getText().toString())>21) {
            HwProjectUtil.showToast(getApplicationContext(), getString(R.string.hw_tosat_input_string_upper_limit), Toast.LENGTH_SHORT);
        } else {
            hwCustomProgressDialog = new HwCustomProgressDialog(HwJointEditActivity.this, getResources().getString(R.string.hw_gateway_wait));
            hwCustomProgressDialog.show();
            // The position is mapped to the joint's stored index before editJoint is called.
            HwJointControlInfo mJoint = hwJointPresenter.getJointByIndex(mJointIndex);
            hwJointPresenter.editJoint(mJnintName.getText().toString(), mJoint.getJointIndex());
        }
    }

    @Override
    public void onDelJoint() {

        // Deleting needs confirmation: only the confirm button sends delJoint, and the cancel
        // button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getText(R.string.hw_gateway_dialog_title_text));
        builder.setMessage(getResources().getText(R.string.hw_mode_del_dialog_message));
        builder.setPositiveButton(getResources().getText(R.string.hw_btn_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hwCustomProgressDialog = new HwCustomProgressDialog(HwJointEditActivity.this, getResources().getString(R.string.hw_gateway_wait));
                hwCustomProgressDialog.show();

                HwJointControlInfo mJoint = hwJointPresenter.getJointByIndex(mJointIndex);
                hwJointPresenter.delJoint(mJoint.getJointIndex());

            }
        }).setNegativeButton(getResources().getText(R.string.hw_btn_Undo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
}
