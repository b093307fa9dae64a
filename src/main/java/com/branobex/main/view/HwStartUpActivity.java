/*
 * Splash screen that drives startup. onCreate asks for four runtime permissions and registers for
 * init, login and gateway-list broadcasts. Once the permissions are granted, initView creates the
 * database and the presenters, then calls HwNet.appInit on a background thread with a host chosen
 * by the saved isSwitchLogin flag. action_init_success triggers autoLogin, which either logs in
 * with the stored credentials or hands over to HwLoginActivity. A login success or a successful
 * auto gateway login opens HwSlidingFrameContent, and a login error falls back to the login
 * screen.
 */
package com.branobex.main.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.jni.HwNet;
import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.db.DBHelper;
import com.branobex.main.permission.PermissionActivity;
import com.branobex.main.permission.imp.OnPermissionsResult;
import com.branobex.main.presenter.HwNoticeNewsPresenter;
import com.branobex.main.presenter.control.HwAlarmPresenter;
import com.branobex.main.presenter.control.HwAreaPresenter;
import com.branobex.main.presenter.control.HwControlPresenter;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.gateway.HwGatewayPresenter;
import com.branobex.main.presenter.joint.HwJointPresenter;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.branobex.main.presenter.user.HwUserPresenter;
import com.branobex.main.view.fragment.slidingmenu.HwSlidingFrameContent;
import com.smarthome.main.constant.HwConstantType;
import com.smarthome.main.constant.HwMyLog;

import java.util.List;

/**
 *
 * 类描述：欢迎界面
 */
public class HwStartUpActivity extends PermissionActivity {

    HwUserPresenter hwUserPresenter;
    HwNoticeNewsPresenter hwNoticeNewsPresenter;
    HwGatewayPresenter hwGatewayPresenter;

    /**
     * Filled in by autoLogin and read again by loginSuccess when it saves the account.
     */
    boolean userIsAutoLogin;
    /** 账号、密码 **/
    String userName;
    String userPwd;

    boolean isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hw_start_up_activity);

        requestPermission();

        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_init_success");
        filter.addAction("action_user_login_success");
        filter.addAction("action_user_login_error");
        filter.addAction("action_gateway_list_success");
        filter.addAction("action_user_login_passworld_failed");
        // Registered in onCreate, before permissions are granted, and unregistered in onDestroy.
        registerReceiver(actionReceiver, filter, HwApplication.BROADCAST_PERMISSION, null);
    }

    BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            /** 网关列表 **/
            if (intent.getAction().equals("action_gateway_list_success")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.gatewayLog + "start获取网关数据成功！！！");

                // autoLogin sets this flag to true, so a gateway list arriving after auto login
                // starts the gateway login.
                if(HwApplication.isAutoLoginGateway) {
                    // 自动登录网关
                    autoGateway();
                }
            }

            /** 初始化 **/
            if (intent.getAction().equals("action_init_success")) {// 初始化成功
                HwMyLog.d(HwMyLog.log, HwMyLog.userLog+"初始化完成！！");

                try {
                    // onReceive runs on the main thread, so this sleep blocks the UI for one
                    // second before autoLogin.
                    Thread.sleep(1000);//休眠1秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 自动登录
                autoLogin();
            }

            /** 自动登录 **/
            if (intent.getAction().equals("action_user_login_success")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.userLog+"用户登录成功！！");
                loginSuccess();
            }
            if (intent.getAction().equals("action_user_login_error")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.userLog+"用户登录失败！！");
                loginError();
            }

        }
    };

    /**********************************************权限和服务******************************************/

    // 动态获取权限
    private void requestPermission() {
        // A denial asks again through onNoAllow, so the prompt repeats until the permissions are
        // allowed or forbidden. Only onAllow continues to initView.
        requestPermission(new OnPermissionsResult() {
            @Override
            public void onAllow(List<String> permissions) {
                Toast.makeText(HwStartUpActivity.this, getString(R.string.hw_permission_application_successful), Toast.LENGTH_SHORT).show();
                // 初始化数据
                initView();
            }

            @Override
            public void onNoAllow(List<String> permissions) {
                Toast.makeText(HwStartUpActivity.this, getString(R.string.hw_permission_application_net_successful), Toast.LENGTH_SHORT).show();
                requestPermission();
            }

            @Override
            public void onForbid(List<String> permissions) {
                showForbidPermissionDialog();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
    }

    /**
     *
     * 方法描述：自动登录网关
     */
    public void autoGateway(){
        // loginSuccess runs only when loginGateway returns true.
        boolean loginStarted = hwGatewayPresenter.loginGateway();
        if(loginStarted){
            loginSuccess();
        }
    }

    /**
     *
     * 方法描述：自动登录用户
     */
    public void autoLogin() {

        // Set before the user login is sent, so a gateway list broadcast that arrives afterwards
        // starts autoGateway.
        HwApplication.isAutoLoginGateway = true;

        // 创建日志文件
        HwMyLog hwMyLog = new HwMyLog();
        hwMyLog.createFile();

        // 判断用户是否自动登录
        userIsAutoLogin = HwAppConfigManager.getAccountUserAuto(this);
        HwMyLog.d(HwMyLog.log, HwMyLog.userLog+"自动登录用户---"+userIsAutoLogin);

        // The stored credentials are read even when auto login is off, so loginSuccess always has
        // values to save.
        userName = HwAppConfigManager.getAccountUserName(this);
        userPwd = HwAppConfigManager.getAccountUserPwd(this);
        if (userIsAutoLogin) {
            hwUserPresenter.userLogin(userName, userPwd);
        } else {

            Intent intent = new Intent(HwStartUpActivity.this, HwLoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     *
     * 方法描述：初始化
     */
    public void initView() {
        // Presenters are built after permissions are granted. The last six are constructed without
        // keeping a reference.
        HwConstantType.isView = true;

        // 创建数据库
        DBHelper.getInstance(this);

        // 初始化presenter
        hwNoticeNewsPresenter  = new HwNoticeNewsPresenter(this);
        hwUserPresenter = new HwUserPresenter(this);
        hwGatewayPresenter = new HwGatewayPresenter(this);

        new HwAlarmPresenter(this);
        new HwAreaPresenter(this);
        new HwControlPresenter(this);
        new HwDevicePresenter(this);
        new HwJointPresenter(this);
        new HwModePresenter(this);

        // 初始化网络
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread. The flag defaults to false, which selects the
                        // cloud host; true, set by HwLoginActivity.changeService, selects a fixed
                        // private-network address.
                        SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
                        HwApplication.isSwitchLogin = sharedPreferences.getBoolean("isSwitchLogin", false);

                        if(!HwApplication.isSwitchLogin){
                            HwMyLog.d(HwMyLog.log, "Service----云端服务器登录");
                            HwNet.appInit(HwApplication.fileAddress.getBytes(), "smarthome.example".getBytes());
                        }else {
                            HwMyLog.d(HwMyLog.log, "Service----内部服务器登录");
                            HwNet.appInit(HwApplication.fileAddress.getBytes(), "192.168.18.218".getBytes());
                        }


                        // The suffix is appended after appInit, so appInit gets the base path;
                        // every later run of initView in the same process appends it again.
                        HwApplication.fileAddress += "/HwSmartHome/";
                    }
                }
        ).start();
    }

    /**
     *
     * 方法描述：登录成功
     */
    public void loginSuccess() {

        HwApplication.isLoginGateway = true;

        // 保存用户账号信息
        hwUserPresenter.saveUserAutoInfo(userName, userPwd, userIsAutoLogin);

        Intent intent = new Intent(HwStartUpActivity.this, HwSlidingFrameContent.class);
        startActivity(intent);

        finish();
    }

    /**
     *
     * 方法描述：登录失败
     */
    public void loginError(){
        // With auto login failing, the manual login screen replaces this one.
        Intent intent = new Intent(HwStartUpActivity.this, HwLoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(actionReceiver);
        finish();
    }

}
