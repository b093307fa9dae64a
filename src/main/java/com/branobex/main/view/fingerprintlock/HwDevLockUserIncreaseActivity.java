/*
 * Add or edit screen for one fingerprint lock user. It reads a device code and an optional user
 * record from the launching intent, sets up the title, name, code and mode views, and lets the
 * user pick a mode from an action sheet. onCreate calls initView before initLockIncrease and
 * initData, so the presenters, intent values and views already exist when those hooks run. It then
 * registers a receiver that sends add and edit results to addSuccess, editSuccess or an error
 * toast, and onDestroy unregisters it.
 */
package com.branobex.main.view.fingerprintlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.fingerprintlock.HwFingerprintLockPresenter;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.branobex.main.view.device.control.HwDevBaseActivity;
import com.sinping.iosdialog.dialog.listener.OnOperItemClickL;
import com.sinping.iosdialog.dialog.widget.ActionSheetDialog;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwFingerprintLockInfo;
import com.smarthome.main.util.HwProjectUtil;

public class HwDevLockUserIncreaseActivity extends HwDevBaseActivity{
    public TextView  mLockUserModeName,mLockUserSave;
    public EditText mLockUserName, mLockUserCode;
    public TextView titleName;
    /**
     * Holds the selected mode code, or -1 for no mode. showModeDialog sets it, and choosing the
     * trailing no-mode entry resets it to -1.
     */
    public int modeId = -1;
    Context mContext;
    byte deviceFactory;
    HwModePresenter hwModePresenter;
    int devCode;
    HwFingerprintLockPresenter hwFingerprintLockPresenter;
    HwFingerprintLockInfo hwFingerprintLockInfo;
    LinearLayout userIdLinearLayout;
    HwDevicePresenter hwDevicePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_activity_dev_lock_user_edit);
        // initView must run first because it assigns the presenters and the views that the later
        // hooks and the click handler use.
        initView();
        initLockIncrease();
        initData();
        // Registering last means result broadcasts are received from here until onDestroy
        // unregisters the receiver.
        registerBroadcast();
    }
   BroadcastReceiver actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each action is tested separately. Both error actions show a toast built by
                // HwErrorCode from the intent's extras, while the success actions call editSuccess
                // or addSuccess.
                if (intent.getAction().equals("action_edit_success")) {
                    editSuccess();
                    HwMyLog.d(HwMyLog.log,HwMyLog.deviceLog + "编辑设备成功!!!!!");
                }
                if (intent.getAction().equals("action_edit_error")) {
                    HwMyLog.d(HwMyLog.log,HwMyLog.deviceLog + "编辑设备失败!!!!!");
                    HwErrorCode.toastErrorInfo(intent,getApplicationContext());
                }
                if (intent.getAction().equals("action_add_success")) {
                    HwMyLog.d(HwMyLog.log,HwMyLog.deviceLog + "添加门锁用户信息成功!!!!!");
                    addSuccess();
                }
                if (intent.getAction().equals("action_add_error")) {
                    HwMyLog.d(HwMyLog.log,HwMyLog.deviceLog + "添加门锁用户信息失败!!!!!");
                    HwErrorCode.toastErrorInfo(intent,getApplicationContext());
                }
            }
        };

    public void registerBroadcast()
    {

        IntentFilter intentFilter = new IntentFilter();
        //过滤器设置动作
        intentFilter.addAction("action_edit_success");
        intentFilter.addAction("action_edit_error");
        intentFilter.addAction("action_add_success");
        intentFilter.addAction("action_add_error");
        // The receiver is registered with HwApplication.BROADCAST_PERMISSION, so only broadcasts
        // from senders holding that permission reach it.
        registerReceiver(actionReceiver, intentFilter, HwApplication.BROADCAST_PERMISSION, null);
    }
    public void initView()
    {
        mContext = this;
        hwModePresenter = new HwModePresenter(mContext);
        hwFingerprintLockPresenter = new HwFingerprintLockPresenter(mContext);
        hwDevicePresenter = new HwDevicePresenter(mContext);
        // devCode falls back to 0 when the launching intent carries no devCode extra.
        devCode = getIntent().getIntExtra("devCode",0);
        // This stays null when the intent has no lock_usesInfo extra.
        hwFingerprintLockInfo = (HwFingerprintLockInfo) getIntent().getSerializableExtra("lock_usesInfo");
        titleName = (TextView)findViewById(R.id.hw_dev_control_general_name);
        // The title is always set to the edit title, whether the screen adds or edits a user.
        titleName.setText(R.string.hw_dev_lock_user_edit_title_name);
        mLockUserName = (EditText)findViewById(R.id.viewDevLockUserName_editText);
        mLockUserModeName = (TextView)findViewById(R.id.viewDevLockUserMode_Text);
        // The hw_general_dev_code view serves as the save button, and onClickControl matches that
        // same id to start a save.
        mLockUserSave = (TextView)findViewById(R.id.hw_general_dev_code);
        mLockUserSave.setText(R.string.hw_btn_save);
        mLockUserCode = (EditText)findViewById(R.id.viewDevLockCode_editText);
        userIdLinearLayout =(LinearLayout)findViewById(R.id.user_id_linearLayout);
    }

    /**
     * Dispatches on the clicked view's id: the return view closes the screen, the mode text opens
     * the mode sheet, and the save view checks the name length before saving.
     */
    public void onClickControl(View view)
    {
        switch (view.getId())
        {
            case R.id.hw_general_dev_return:
                finish();
                break;
            case R.id.viewDevLockUserMode_Text:
                showModeDialog();

                break;
            case R.id.hw_general_dev_code:
                // The name has 22 bytes in the user's record: a longer one is refused, as on the
                // other screens.
                if (HwProjectUtil.getTextLength(mLockUserName.getText().toString()) > 21) {
                    HwProjectUtil.showToast(mContext, getString(R.string.hw_tosat_input_string_upper_limit), Toast.LENGTH_SHORT);
                    break;
                }
                onSaveLockInfo();
                break;

        }
    }

   public void initLockIncrease()
   {

   }
    public void initData()
    {

    }
    public void setModeName(int position)
    {

    }
    public void onSaveLockInfo()
    {

    }
    public void editSuccess()
    {

    }
    public void editFailed(Intent intent)
    {

    }
    public void addSuccess()
    {

    }
    public void addFailed(Intent intent)
    {

    }


    /**
     * Builds the mode choices from the mode presenter, shows them in an action sheet and stores
     * the picked mode in modeId and the mode text view.
     */
    private void showModeDialog() {

       // The array holds one slot more than the mode list for the no-mode entry. With 3 modes,
       // slots 0 to 2 get the mode names and slot 3 gets the no-mode text.
       String listMode[]=new String[hwModePresenter.getModeList().size()+1];
        for (int i=0;i<hwModePresenter.getModeList().size()+1;i++){

               if(i == hwModePresenter.getModeList().size()){
                   listMode[i]=getResources().getString(R.string.hw_dev_lock_user_not_mode);
               }else {
                   listMode[i]=hwModePresenter.getModeList().get(i).modeName;
               }
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(this, listMode, null);
        dialog.title(getString(R.string.hw_device_top_mode_select)).titleTextSize_SP(14.5f).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size is the trailing no-mode entry, so this test
                // must match the array layout built above.
                if (position == hwModePresenter.getModeList().size()){
                    modeId = -1;
                    mLockUserModeName.setText(getResources().getString(R.string.hw_dev_lock_user_not_mode));
                    dialog.dismiss();
                }else {
                    // The code is taken by list position and then turned back into a name through
                    // a byte cast of that code. Both branches dismiss the sheet after updating the
                    // text.
                    modeId = hwModePresenter.getModeCode(position);
                    mLockUserModeName.setText(hwModePresenter.getModeName((byte)modeId));
                    dialog.dismiss();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the single registerReceiver call made in onCreate.
        unregisterReceiver(actionReceiver);
    }
}
