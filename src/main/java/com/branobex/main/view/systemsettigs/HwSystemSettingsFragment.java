/*
 * Builds the system settings page. It inflates the layout, hides the header save control, sets the
 * header title and sends taps on the setting rows to other screens. All rows share one click
 * handler that switches on the view id and starts the matching activity with an Intent, and only
 * the change-password entry adds extras. onCurrencyLeftMenu toggles the host's sliding menu and
 * needs the host to be a SlidingFragmentActivity.
 */
package com.branobex.main.view.systemsettigs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.view.backup.HwGatewayBackupActivity;
import com.branobex.main.view.gatewayrestore.HwGatewayRestoreActivity;
import com.branobex.main.view.slave.HwSlaveListFragment;
import com.branobex.main.view.user.HwUpdUserPwd;
import com.branobex.main.view.xiaobai.HwXiaoBaiCreateQRImage;

public class HwSystemSettingsFragment extends Fragment implements View.OnClickListener {
    private View frameView;
    TextView titleName;
    private RelativeLayout mRepeaterList;
    private RelativeLayout mChangePassword;
    private RelativeLayout mXiaoBai;
    private RelativeLayout mGatewayBackup;
    private RelativeLayout mGatewayRestore;
    private RelativeLayout mUserFeedback;
    private RelativeLayout mSoftwareUpdate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Inflated with a null parent, so the view is not attached here and the root gets no
        // layout params from the container. The fragment manager attaches the returned view.
        frameView = inflater.inflate(R.layout.hw_systemsettings_activity, null);

        initView(frameView);

        return frameView;
    }

    public void initView(View view) {

        // The shared header's save control has no role on this page, so GONE removes it from the
        // layout.
        view.findViewById(R.id.currency_blue_top_save).setVisibility(View.GONE);
        titleName = (TextView) view.findViewById(R.id.currency_blue_top_text);
        titleName.setText(R.string.hw_left_menu_system_settings);

        mRepeaterList = (RelativeLayout) view.findViewById(R.id.system_slave_list);
        mChangePassword = (RelativeLayout) view.findViewById(R.id.system_change_password);
        mXiaoBai = (RelativeLayout) view.findViewById(R.id.system_xiaobai_control);
        mGatewayBackup = (RelativeLayout) view.findViewById(R.id.system_gateway_backup);
        mGatewayRestore = (RelativeLayout) view.findViewById(R.id.system_gateway_restore);
        mUserFeedback = (RelativeLayout) view.findViewById(R.id.system_feedback);
        mSoftwareUpdate = (RelativeLayout) view.findViewById(R.id.system_updata);

        mRepeaterList.setOnClickListener(this);
        mChangePassword.setOnClickListener(this);
        mXiaoBai.setOnClickListener(this);
        mGatewayBackup.setOnClickListener(this);
        mGatewayRestore.setOnClickListener(this);
        mUserFeedback.setOnClickListener(this);
        mSoftwareUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is made per click, and each case fills in only its target class and extras.
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.system_slave_list:
                // HwSlaveListFragment extends HwBaseActivity, so it is launched as an activity.
                intent.setClass(getContext(), HwSlaveListFragment.class);
                startActivity(intent);
                break;
            case R.id.system_change_password:
                intent.setClass(getContext(), HwUpdUserPwd.class);
                // The stored account user name is sent as the phone extra. Flag 2 makes
                // HwUpdUserPwd use the change-password title instead of the retrieval title it
                // uses for flag 1.
                intent.putExtra("phone", HwAppConfigManager.getAccountUserName(getActivity()));
                intent.putExtra("flag", 2);
                startActivity(intent);
                break;
            case R.id.system_xiaobai_control:
                intent.setClass(getContext(), HwXiaoBaiCreateQRImage.class);
                startActivity(intent);
                break;
            case R.id.system_gateway_backup:
                intent.setClass(getContext(), HwGatewayBackupActivity.class);
                startActivity(intent);
                break;
            case R.id.system_gateway_restore:
                intent.setClass(getContext(), HwGatewayRestoreActivity.class);
                startActivity(intent);
                break;

        }
    }

    public void onCurrencyLeftMenu() {
        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().toggle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
