/*
 * Shows a fingerprint lock's unlock records for the device code passed in the starting intent.
 * onCreate shows a loading dialog, schedules its dismissal after one second through the handler,
 * and registers a receiver. When the record-loaded broadcast arrives, the dialog is dismissed and
 * the list is read from the presenter and shown in reverse order. onDestroy unregisters the
 * receiver.
 */
package com.branobex.main.view.fingerprintlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.presenter.fingerprintlock.HwFingerprintLockPresenter;
import com.branobex.main.view.device.control.HwDevBaseActivity;
import com.branobex.main.view.fingerprintlock.adapter.HwFingerprintLockUnlockRecordAdapter;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwFingerprintLockUnlockRecordInfo;

import java.util.Collections;
import java.util.List;

public class HwDevLockUnlockRecordActivity extends HwDevBaseActivity {

    private HwFingerprintLockPresenter hwFingerprintLockPresenter;
    private ListView mUnlockList;
    HwFingerprintLockUnlockRecordAdapter hwFingerprintLockUnlockRecordAdapter;
    /**
     * Taken from the devCode intent extra and passed to the presenter when the records are read.
     */
    int devCode ;
    HwCustomProgressDialog hwCustomProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_activity_lock_unlock_record);
        initView();
        registerBroadcast();
    }

    public void registerBroadcast() {
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("action_unlock_record_get_info_success");
        registerReceiver(actionReceiver, actionFilter, HwApplication.BROADCAST_PERMISSION, null);

    }

    private void initView(){
        hwFingerprintLockPresenter = new HwFingerprintLockPresenter(this);
        // The default 00 is the int 0, used when the caller sent no devCode extra.
        devCode = getIntent().getIntExtra("devCode",00);
        ((TextView)findViewById(R.id.hw_dev_control_general_name)).setText(R.string.hw_dev_lock_unlock_record_title);
        findViewById(R.id.hw_general_dev_code).setVisibility(View.GONE);
        mUnlockList = (ListView)findViewById(R.id.hw_lock_unlock_record_list);
        hwCustomProgressDialog = new HwCustomProgressDialog(this,getResources().getString(R.string.hw_loading_data));
        hwCustomProgressDialog.show();
        Message msg = Message.obtain();
        msg.what = 1 ;
        // Closes the loading dialog after 1000 ms even if no record broadcast arrives; whichever
        // comes first dismisses it.
        handler.sendMessageDelayed(msg,1000);
    }

    public void onClickControl(View view){
        switch (view.getId()){
            case R.id.hw_general_dev_return:
                finish();
                break;
        }
    }

    public Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 1, the one posted in initView, is acted on.
            if(msg.what == 1){
                if(hwCustomProgressDialog != null){
                    hwCustomProgressDialog.dismiss();
                }
            }
        }
    };

    private void showUnlockList(){
        List<HwFingerprintLockUnlockRecordInfo> unlockList = hwFingerprintLockPresenter.getUnlockInfoList(devCode);
        // With no records no adapter is set, so the list stays empty.
        if(unlockList.size() > 0){
            // Reverses the presenter's list in place, so rows appear in the opposite order to the
            // one getUnlockInfoList returns.
            Collections.reverse(unlockList);
            hwFingerprintLockUnlockRecordAdapter = new HwFingerprintLockUnlockRecordAdapter(this,unlockList,hwFingerprintLockPresenter);
            mUnlockList.setAdapter(hwFingerprintLockUnlockRecordAdapter);
        }
    }

    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("action_unlock_record_get_info_success")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.homeLog + "获取开锁记录成功");
                // The one-second timer may already have closed the dialog; dismissing here covers
                // a broadcast that arrives sooner.
                if (hwCustomProgressDialog != null) {
                    hwCustomProgressDialog.dismiss();
                }
                showUnlockList();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销action
        unregisterReceiver(actionReceiver);
    }
}
