/*
 * Runs the screen for adding a gateway, with a wallpaper gallery backed by the gateway_bg typed
 * array, name, password and id fields, and a receiver for the gateway results of
 * HwGatewayPresenter. init creates the presenter, wires the views and registers the receiver, and
 * onDestroy unregisters it. A search broadcast opens a list dialog of found gateways, and picking
 * one copies its id into the id field. The gatewayLoginSuccess flag links an add success to the
 * next list success, which then calls loginGateway. A login error finishes the screen, and the
 * error toast is posted about 5 seconds later through mHandler.
 */
package com.branobex.main.view.gateway;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.gateway.HwGatewayPresenter;
import com.branobex.main.utils.ProjectUtils;
import com.branobex.main.view.HwBaseActivity;
import com.branobex.main.view.ecogallery.EcoGallery;
import com.branobex.main.view.ecogallery.EcoGalleryAdapterView;
import com.branobex.main.view.gateway.adapter.HwWallpaperAdapter;
import com.sinping.iosdialog.dialog.entity.DialogMenuItem;
import com.sinping.iosdialog.dialog.listener.OnOperItemClickL;
import com.sinping.iosdialog.dialog.widget.NormalListDialog;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwGatewayInfo;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;

/**
 * The suppressed lint check concerns the TypedArray from obtainTypedArray, which stays in
 * mGatewayImages so the gallery adapter can keep reading it.
 */
@SuppressLint("Recycle")
public class HwGatewayIncreaseActivity extends HwBaseActivity {
    public HwGatewayPresenter gatewayPresenter;
    HwGatewayInfo hwGatewayInfo = new HwGatewayInfo();
    /**
     * The same TypedArray instance is handed to HwWallpaperAdapter, so its length is the gallery's
     * item count.
     */
    TypedArray mGatewayImages;
    HwWallpaperAdapter hwWallpaperAdapter;
    /**
     * Holds 0 or 1; it is set to 1 on add success and cleared by the next list success.
     */
    int gatewayLoginSuccess = 0;
    EditText gatewayName;
    EditText gatewayPwd;
    EditText gatewayUnique;
    Button gatewayBtnDel;
    EcoGallery mGatewayGallery;
    /**
     * Last gallery position reported by the selection listener; it starts at 0 until a selection
     * arrives.
     */
    int galleryPos;
    /**
     * May be null, so every dismiss in this class is guarded by a null check.
     */
    public HwCustomProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_gateway_add_activity);
        // init must run first, because it looks up the views and creates the presenter that
        // initIncrease may use.
        init();
        initIncrease();
    }

    private void init() {
        gatewayPresenter = new HwGatewayPresenter(this);
        mGatewayImages = getResources().obtainTypedArray(R.array.gateway_bg);
        mGatewayGallery = (EcoGallery) findViewById(R.id.gateway_wallpaper);
        hwWallpaperAdapter = new HwWallpaperAdapter(this, mGatewayImages);
        mGatewayGallery.setAdapter(hwWallpaperAdapter);
        mGatewayGallery.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
                galleryPos = position;
                // Redraws the gallery items after each selection change.
                hwWallpaperAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
            }
        });
        gatewayName = (EditText) findViewById(R.id.gateway_name);
        gatewayPwd = (EditText) findViewById(R.id.gateway_pwd);
        gatewayUnique = (EditText) findViewById(R.id.gateway_unique);
        gatewayBtnDel = (Button) findViewById(R.id.gateway_del);
        findViewById(R.id.currency_top_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGateway();
            }
        });
        // Registering here, during onCreate, means the receiver is in place before any search or
        // add request goes out; onDestroy undoes it.
        registerBroadcast();
    }

    public void initIncrease() {

    }

    public void saveGateway() {

    }

    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_gateway_list_success");
        intentFilter.addAction("action_gateway_list_error");
        intentFilter.addAction("action_gateway_add_success");
        intentFilter.addAction("action_gateway_add_error");
        intentFilter.addAction("action_gateway_search");
        intentFilter.addAction("action_gateway_login_success");
        intentFilter.addAction("action_gateway_login_error");
        intentFilter.addAction("action_gateway_del_success");
        intentFilter.addAction("action_gateway_del_error");
        // Only senders holding HwApplication.BROADCAST_PERMISSION reach this receiver, and with a
        // null scheduler onReceive runs on the main thread.
        registerReceiver(actionReceiver, intentFilter, HwApplication.BROADCAST_PERMISSION, null);
    }

    /**
     * Each action is tested in its own if; the action strings differ, so exactly one branch runs
     * for any of the nine registered actions.
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //add gateway
            if (intent.getAction().equals("action_gateway_list_success")) {
                // Example: an add success sets the flag to 1, the next list success resets it to 0
                // and calls loginGateway once, and list successes after that only skip this block.
                if (gatewayLoginSuccess == 1) {
                    gatewayLoginSuccess = 0;
                    loginGateway();
                    HwMyLog.d(HwMyLog.log, HwMyLog.gatewayLog + "获取网关成功！");
                }
            }
            if (intent.getAction().equals("action_gateway_list_error")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.gatewayLog + "获取网关失败！");
                HwErrorCode.toastErrorInfo(intent, getApplicationContext());
            }
            if (intent.getAction().equals("action_gateway_add_success")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.gatewayLog + "添加网关成功！");
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // Set before addGatewaySuccess, so the login step waits for the list refresh that
                // follows.
                gatewayLoginSuccess = 1;

                addGatewaySuccess();

            }
            if (intent.getAction().equals("action_gateway_add_error")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.gatewayLog + "获取网关失败！");
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }

                HwErrorCode.toastErrorInfo(intent, getApplicationContext());
            }

            //search and login gateway
            if (intent.getAction().equals("action_gateway_search")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.gatewayLog + "搜索网关成功！");
                // Builds the selection dialog from the presenter's current search results.
                NormalListDialogCustomAttr();
            }
            if (intent.getAction().equals("action_gateway_login_success")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.gatewayLog + "网关登录成功！");

                loginGatewaySuccess();

            }
            if (intent.getAction().equals("action_gateway_login_error")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.gatewayLog + "登录网关失败！");
                // Only when HwProjectUtil.getAppSatus returns true for this package is the error
                // toast scheduled; removeMessages(1) drops any pending one, so errors at 0 s and 3
                // s give one toast at about 8 s.
                if (HwProjectUtil.getAppSatus(HwGatewayIncreaseActivity.this, getPackageName())) {
                    mHandler.removeMessages(1);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = intent;
                    mHandler.sendMessageDelayed(msg, 5000);
                }
                // Runs at once, whether or not a toast was scheduled, so the screen closes before
                // the delayed toast appears.
                loginGatewayError();

            }
            //delete gateway
            if (intent.getAction().equals("action_gateway_del_success")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.gatewayLog + "删除	网关成功！");

                delGatewaySuccess();

            }
            if (intent.getAction().equals("action_gateway_del_error")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.gatewayLog + "删除网关失败！");

                delGatewayError();
                HwErrorCode.toastErrorInfo(intent, getApplicationContext());
            }
        }
    };

    public void addGatewayError() {

    }

    public void addGatewaySuccess() {

    }

    public void loginGatewaySuccess() {

    }

    public void delGatewaySuccess() {

    }

    public void delGatewayError() {

    }

    /**
     * Closes the progress dialog if it exists, then ends the screen.
     */
    public void loginGatewayError() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        finish();
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent intent = (Intent) msg.obj;
                    // A missing error_code extra reads as 0 and falls to the general HwErrorCode
                    // path.
                    int errorCode = intent.getIntExtra("error_code", 0);
                    // Code -8101 gets the dedicated gateway login failure string, and any other
                    // code is mapped by HwErrorCode.toastErrorInfo.
                    if (errorCode == -8101) {
                        HwProjectUtil.showToast(HwGatewayIncreaseActivity.this,
                                getResources().getString(R.string.hw_error_code_net_gateway_login_fail), Toast.LENGTH_SHORT);
                    } else {
                        HwErrorCode.toastErrorInfo(intent, getApplicationContext());
                    }
                    break;
                case 2:
                    finish();
                    ProjectUtils.showToast(HwGatewayIncreaseActivity.this, getResources().getString(R.string.hw_gatewai_off_line), Toast.LENGTH_SHORT);
                    break;

            }
        }
    };

    /**
     * Its View parameter fits the signature that a layout onClick attribute needs.
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * One menu item per search result, in list order, each with the hw_none icon, so a clicked
     * position maps straight back to the same index in getSerchGateway().
     */
    private void NormalListDialogCustomAttr() {
        final ArrayList<DialogMenuItem> mMenuItems = new ArrayList<>();

        for (int i = 0; i < gatewayPresenter.getSerchGateway().size(); i++) {
            mMenuItems.add(new DialogMenuItem(gatewayPresenter.getSerchGateway().get(i).getGatewayName(), R.drawable.hw_none));
        }
        final NormalListDialog dialog = new NormalListDialog(this, mMenuItems);
        // A tap outside the dialog closes it without changing the id field.
        dialog.setCanceledOnTouchOutside(true);
        dialog.title(getResources().getString(R.string.hw_gateway_dialog_add_select))//
                .titleTextSize_SP(18f)//
                .titleBgColor(Color.parseColor("#409ED7"))//
                .itemPressColor(Color.parseColor("#85D3EF"))//
                .itemTextColor(Color.parseColor("#303030"))//
                .itemTextSize(14)//
                .cornerRadius(0)//
                .widthScale(0.8f)//
                .show(R.style.myDialogAnim);

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes the presenter's list, so that list must keep its
                // order between showing the dialog and the tap.
                gatewayUnique.setText(gatewayPresenter.getSerchGateway().get(position).getGatewayId());
                dialog.dismiss();
            }
        });
    }

    /**
     * Results come back only as the action_gateway_search broadcast, which opens the selection
     * dialog.
     */
    public void onSearchGateway(View view) {
        gatewayPresenter.searchGateway();
    }

    public void delGateway(View view) {

    }

    public void loginGateway() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init, so the receiver is only unregistered after
        // it has been registered.
        unregisterReceiver(actionReceiver);
    }
}
