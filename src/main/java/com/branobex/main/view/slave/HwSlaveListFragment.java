/*
 * Shows the gateway's slave list in a ListView. onCreate builds the presenter, starts a search and
 * registers a receiver. The list is drawn only when action_get_slave_list_success arrives, and
 * each time a fresh HwSlaveListAdapter is built over the presenter's current list. The receiver is
 * registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
 */
package com.branobex.main.view.slave;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.presenter.slavelist.HwSlaveListPresenter;
import com.branobex.main.view.HwBaseActivity;
import com.branobex.main.view.slave.adapter.HwSlaveListAdapter;
import com.smarthome.main.constant.HwMyLog;

public class HwSlaveListFragment extends HwBaseActivity {
    HwSlaveListAdapter hwSlaveListAdapter;
    HwSlaveListPresenter hwSlaveListPresenter;

    private ListView mSlaveList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_dev_slave_list_activity);

        initView();
        registerBroadcast();

    }

    public void initView() {
        hwSlaveListPresenter = new HwSlaveListPresenter(this);
        mSlaveList = (ListView) findViewById(R.id.hw_dev_slave_list);
        hwSlaveListPresenter.searchSlaveList();
    }

    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Any other action is ignored, and the filter below admits only this one.
            if (intent.getAction().equals("action_get_slave_list_success")) {
                HwMyLog.d(HwMyLog.gatewayLog, "获取从机列表成功!");
                showSlaveList();
            }

        }
    };


    public void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_get_slave_list_success");
        // With the permission argument, only senders holding HwApplication.BROADCAST_PERMISSION
        // can deliver to this receiver.
        registerReceiver(actionReceiver, filter, HwApplication.BROADCAST_PERMISSION, null);
    }


    public void showSlaveList() {
        // A new adapter is built on every success broadcast instead of updating the old one, so
        // the rows match whatever list the presenter returns at that moment.
        hwSlaveListAdapter = new HwSlaveListAdapter(this,hwSlaveListPresenter.getSlaveList(),hwSlaveListPresenter);
        mSlaveList.setAdapter(hwSlaveListAdapter);
    }

    /**
     * Takes a View so the layout can bind it as a click handler, and it just closes the screen.
     */
    public void onReturn(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(actionReceiver);
    }
}
