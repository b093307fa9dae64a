/*
 * Shows the users stored on one fingerprint lock, chosen by the devCode intent extra, and lets the
 * account add, edit or delete them. onCreate registers a broadcast receiver before initView wires
 * the list listeners and shows a loading dialog. That dialog is closed by the handler after one
 * second, or earlier by the refresh broadcast. The list is rebuilt in showList from the
 * presenter's getLockInfoList(devCode), which runs on the refresh broadcast, after a successful
 * delete and when a child screen returns result code 1004. Deletes are requested from the
 * presenter, and their outcome comes back only as broadcasts handled by actionReceiver.
 */
package com.branobex.main.view.device.control;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.fingerprintlock.HwFingerprintLockPresenter;
import com.branobex.main.view.fingerprintlock.HwDevLockUserAddActivity;
import com.branobex.main.view.fingerprintlock.HwDevLockUserEditActivity;
import com.branobex.main.view.fingerprintlock.adapter.HwFingerprintLockAdapter;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.HwSendData;
import com.smarthome.main.model.bean.HwFingerprintLockInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 指纹门锁用户管理
 */
public class HwDevFingerprintLockUserManagementActivity extends HwDevBaseActivity {

    /**
     * 列表
     */
    private ListView mLockUserList;
    /**
     * 添加按钮
     */
    private Button mLockUserAdd;
    /**
     * This is a result code, not a request code. A returned resultCode equal to 1004 makes
     * onActivityResult rebuild the list, while the add and edit screens are both started with
     * request code 0.
     */
    private int LOCK_EDIT_REUESCODE = 1004;
    /**
     * Source of the lock user list and of delete requests. It is created in initView, so showList
     * and the listeners depend on initView having run.
     */
    private HwFingerprintLockPresenter hwFingerprintLockPresenter;

    /**
     * 加载进度对话框
     */
    HwCustomProgressDialog hwCustomProgressDialog;

    /**
     * Adapter
     */
    private HwFingerprintLockAdapter hwFingerprintLockAdapter;

    private TextView titleName;
    //设备编号
     int devCode;
     /**
      * Set to this in initView, and used by the listeners, dialogs and toasts.
      */
     Context mContext;

    /**
     * Only messages with what == 1 are acted on. Such a message closes whatever dialog
     * hwCustomProgressDialog refers to when it arrives, which may be a later wait dialog rather
     * than the loading one.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                if (hwCustomProgressDialog != null) {
                    hwCustomProgressDialog.dismiss();
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_fingerprint_lock_user_management);
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's life.
        registerBroadcast();
        initView();
    }

    /**
     * 注册广播
     */
    public void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_lock_user_info_refresh_success");
        filter.addAction("action_del_success");
        filter.addAction("action_del_error");
        // With a permission argument, Android delivers only broadcasts from senders holding
        // HwApplication.BROADCAST_PERMISSION. The null scheduler makes onReceive run on the main
        // thread.
        registerReceiver(actionReceiver, filter, HwApplication.BROADCAST_PERMISSION, null);
    }

    public void initView() {
        mContext = this;
        // Falls back to 0 when the extra is missing. Every presenter lookup on this screen is
        // keyed on this value.
        devCode = getIntent().getIntExtra("devCode", 0);
        mLockUserList = (ListView) findViewById(R.id.hw_lock_user_management_list);
        hwFingerprintLockPresenter = new HwFingerprintLockPresenter(HwDevFingerprintLockUserManagementActivity.this);
        mLockUserAdd = (Button) findViewById(R.id.hw_general_dev_code);
        mLockUserAdd.setText(getResources().getString(R.string.hw_gateway_backup_add));
        titleName = ((TextView) findViewById(R.id.hw_dev_control_general_name));

        titleName.setText(R.string.hw_dev_lock_user_management_list_title);
        //列表点击监听
        mLockUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Position i indexes the presenter's current list, so it relies on that list having
            // the same order as the one handed to the adapter in showList. The entry goes to the
            // edit screen as a Serializable extra.
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, HwDevLockUserEditActivity.class);
                intent.putExtra("lock_usesInfo", (Serializable) hwFingerprintLockPresenter.getLockInfoList(devCode).get(i));
                startActivityForResult(intent, 0);
            }
        });
        mLockUserList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(getResources().getText(R.string.hw_gateway_dialog_title_text));
                builder.setMessage(getResources().getText(R.string.hw_dev_del_dialog_message));
                builder.setPositiveButton(getResources().getText(R.string.hw_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only entries whose lock user type is 3 can be deleted; any other type
                        // gets the not-deletable toast. For a type-3 entry, the lock's admin
                        // account may delete it. Any other logged-in account may delete only the
                        // entry whose user name matches its own.
                        if (hwFingerprintLockPresenter.getLockInfoList(devCode).get(position).getLockUserType() == 3) {
                            // This wait dialog stays up until a delete broadcast closes it, or
                            // until the permission check below fails.
                            hwCustomProgressDialog = new HwCustomProgressDialog(mContext, getResources().getString(R.string.hw_gateway_wait));
                            hwCustomProgressDialog.show();
                            if (hwFingerprintLockPresenter.getLockAdminUserName(devCode).equals(HwAppConfigManager.getAccountUserName(mContext))) {
                                //当前管理员和登录用户相同
                                hwFingerprintLockPresenter.deleteLockUserInfo(hwFingerprintLockPresenter.getLockInfoList(devCode).get(position).getLockUserCode());
                            } else {
                                if (hwFingerprintLockPresenter.getLockInfoList(devCode).get(position).getLockUserName().equals(HwAppConfigManager.getAccountUserName(mContext))) {
                                    hwFingerprintLockPresenter.deleteLockUserInfo(hwFingerprintLockPresenter.getLockInfoList(devCode).get(position).getLockUserCode());
                                } else {
                                    hwCustomProgressDialog.dismiss();
                                    HwProjectUtil.showToast(mContext, getResources().getString(R.string.hw_dev_lock_not_authority_del), Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            hwCustomProgressDialog.dismiss();
                            HwProjectUtil.showToast(mContext, getResources().getString(R.string.hw_dev_lock_current_user_not_del), Toast.LENGTH_SHORT);
                        }
                    }
                });
                builder.setNegativeButton(getResources().getText(R.string.hw_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });
        // The loading dialog is closed either by the refresh broadcast or by the delayed message
        // posted just below, whichever comes first.
        hwCustomProgressDialog = new HwCustomProgressDialog(mContext, getResources().getString(R.string.hw_loading_data));
        hwCustomProgressDialog.show();
        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessageDelayed(message, 1000);
    }

    public void onClickControl(View v) {
        // Dispatches on the clicked view id. The add button opens the add screen for this devCode
        // with request code 0, so the list refreshes only if that screen returns result code 1004.
        switch (v.getId()) {
            case R.id.hw_general_dev_return:
                finish();
                break;
            case R.id.hw_general_dev_code:
                Intent intent = new Intent(mContext, HwDevLockUserAddActivity.class);
                intent.putExtra("devCode", devCode);
                startActivityForResult(intent, 0);
                break;
        }

    }

    /**
     * List展示用户列表
     */
    public void showList() {
        List<HwFingerprintLockInfo> hwFingerprintLockInfos = new ArrayList<HwFingerprintLockInfo>();
        // The presenter's list is handed straight to a new adapter on each call, so the shown rows
        // reflect what the presenter holds at that moment.
        hwFingerprintLockInfos = hwFingerprintLockPresenter.getLockInfoList(devCode);
        hwFingerprintLockAdapter = new HwFingerprintLockAdapter(this, hwFingerprintLockInfos, hwFingerprintLockPresenter);
        mLockUserList.setAdapter(hwFingerprintLockAdapter);
    }
    //BrocastReceiver相关--------------------------->

    /**
     * 定义receiver
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        // The three actions are checked independently, and each closes the progress dialog when
        // one exists. Refresh rebuilds the list. Success clears the presenter's lock info and runs
        // delSuccess. Error shows a toast that HwErrorCode builds from the intent.
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_lock_user_info_refresh_success")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.homeLog + "刷新门锁用户列表成功");
                if (hwCustomProgressDialog != null) {
                    hwCustomProgressDialog.dismiss();
                }
                showList();
            }

            if (intent.getAction().equals("action_del_success")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "删除门锁用户信息成功!!!!!");
                if (hwCustomProgressDialog != null) {
                    hwCustomProgressDialog.dismiss();
                }
                // Cleared before delSuccess, which ends by rebuilding the list from the presenter.
                hwFingerprintLockPresenter.clearAllLockInfo();
                delSuccess();
            }

            if (intent.getAction().equals("action_del_error")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "编辑设备失败!!!!!");
                HwErrorCode.toastErrorInfo(intent, getApplicationContext());
                if (hwCustomProgressDialog != null) {
                    hwCustomProgressDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keyed on resultCode alone, because add and edit are both started with the same request
        // code 0.
        if (resultCode == LOCK_EDIT_REUESCODE) {
            showList();
        }
    }

    //删除成功使用
    public void delSuccess() {
        // Builds a 4-byte payload whose first two bytes stay zero and whose last two are 0xff.
        // backSendCmdByte2 wraps it with the command bytes 0x14 and 0x24, and SendCmd sends the
        // result.
        byte[] bytes = new byte[4];
        byte[] codes = new byte[2];
        codes[0] = (byte) 0xff;
        codes[1] = (byte) 0xff;

        System.arraycopy(codes, 0, bytes, 2, codes.length);
        byte[] data = HwProjectUtil.backSendCmdByte2(bytes, (byte) 0x14, (byte) 0x24);
        HwSendData.SendCmd(data, 8000);
        try{
            // Pauses 500 ms between sending the command and rebuilding the list. delSuccess is
            // called from onReceive, so the pause happens on the main thread.
            Thread.sleep(500);
        }catch (Exception e){
            System.out.print(e);
        }
        showList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreate.
        unregisterReceiver(actionReceiver);
    }
}
