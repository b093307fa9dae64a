/*
 * Login screen. It prefills the saved user name and sends the login request through
 * HwUserPresenter. It learns the result from login broadcasts: on success it stores the
 * credentials and opens HwSlidingFrameContent. Registration and password reset both open
 * SMSVerificationActivity with a mode extra. Tapping the hidden server switch five times toggles a
 * preference that HwStartUpActivity reads at startup.
 */
package com.branobex.main.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.mobsms.SMSVerificationActivity;
import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.user.HwUserPresenter;
import com.branobex.main.utils.appupdatedialog.AppUpdateProgressDialog;
import com.branobex.main.view.fragment.slidingmenu.HwSlidingFrameContent;
import com.smarthome.main.util.HwProjectUtil;

public class HwLoginActivity extends HwBaseActivity implements OnClickListener {

	private Button btnUpdateUserPwd, btnLogin, btnRegistered;
	private EditText userEdit,pwdEdit;
	private CheckBox loginAuto;
	private CheckBox tiaoKuan;
	private HwUserPresenter hwUserPresenter;
	private HwCustomProgressDialog mProgressDialog;

    /**
     * Captured when login() runs, so loginSuccess saves the values that were actually submitted
     * even if the fields are edited while the request is pending.
     */
    String userName;
    String passWord;
    /**
     * 更新
     */
    private AppUpdateProgressDialog appUpdateDialog = null;
    private String updateContent = "1、Kotlin重构版\n" +
            "2、支持自定义UI\n" +
            "3、增加md5校验\n" +
            "4、更多功能等你探索";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hw_login_activity);
        initView();
	}

	/**
	 * The presenter is created first because the click handlers and loginSuccess depend on it.
	 */
	public void initView (){

        hwUserPresenter = new HwUserPresenter(this);

        btnRegistered = (Button) findViewById(R.id.registered_btn);
        btnRegistered.setOnClickListener(this);
        btnLogin = (Button) findViewById(R.id.login_btn);
        btnLogin.setOnClickListener(this);
        btnUpdateUserPwd = (Button) findViewById(R.id.update_user_pwd);
        btnUpdateUserPwd.setOnClickListener(this);
        userEdit = (EditText) findViewById(R.id.login_username);
        pwdEdit = (EditText) findViewById(R.id.login_password);
        loginAuto = (CheckBox) findViewById(R.id.login_auto);

        String userNameStr = HwAppConfigManager.getAccountUserName(this);
        // A previously saved user name is prefilled; with none saved, the field keeps its layout
        // default.
        if(userNameStr != null){
            userEdit.setText(userNameStr);

        }else{
            userEdit.getText().toString();
        }

        pwdEdit.getText().toString();

        // Auto login starts checked every time the screen is built, so credentials are saved with
        // auto true unless the user clears the box.
        loginAuto.setChecked(true);
        // 注册广播
        IntentFilter filter = new IntentFilter();
        tiaoKuan = (CheckBox) findViewById(R.id.tiaokuan);
        filter.addAction("action_user_login_success");
        filter.addAction("action_user_login_error");
        filter.addAction("action_user_login_passworld_failed");
        // Only broadcasts from holders of HwApplication.BROADCAST_PERMISSION are delivered. The
        // matching unregister is in onDestroy.
        registerReceiver(actionReceiver, filter, HwApplication.BROADCAST_PERMISSION, null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registered_btn:
			// Registration only proceeds once the terms box is ticked; otherwise a toast asks the
			// user to confirm the privacy terms.
			if (tiaoKuan.isChecked()) {
				register();
			} else {
				HwProjectUtil.showToast(HwLoginActivity.this,
						getString(R.string.hw_login_queren_kan_ysxy), Toast.LENGTH_SHORT);
			}
			break;
		case R.id.login_btn:
			login();
			break;
		case R.id.update_user_pwd:
			updateUserPwd();
			break;
		}
	}

	/**
	 * The View parameter matches the signature Android requires for a layout onClick handler.
	 */
	public void onTiaoKuan(View view) {
		startActivity(new Intent(HwLoginActivity.this, HwTermsActivity.class));
	}

	/**
	 * 修改用户密码
	 */
	public void updateUserPwd() {

		Intent intent = new Intent(this, SMSVerificationActivity.class);
		// Password reset and registration open the same verification screen and differ only in
		// this extra: 2 here, 1 in register().
		intent.putExtra("regesterOrupdate", 2);
		startActivity(intent);

	}

	/**
	 * 注册
	 */
	private void register() {
		Intent intent = new Intent(this, SMSVerificationActivity.class);
		intent.putExtra("regesterOrupdate", 1);
		startActivity(intent);
	}

	/**
	 * 登录
	 */
	public void login() {
		userName = userEdit.getText().toString();
		passWord = pwdEdit.getText().toString();
		// The name is checked before the password, so only one toast is shown.
		// getText().toString() cannot return null, so comparing with "" covers the empty case.
		if (userName.equals("")) {
			HwProjectUtil.showToast(HwLoginActivity.this,
					getString(R.string.hw_login_textview_username_not_null), Toast.LENGTH_SHORT);
		} else if (passWord.equals("")) {
			HwProjectUtil.showToast(HwLoginActivity.this,
					getString(R.string.hw_login_textview_pwd_not_null), Toast.LENGTH_SHORT);
		} else {

			// A new dialog is created for each valid attempt; its being non-null is what lets
			// loginSuccess act.
			mProgressDialog = new HwCustomProgressDialog(HwLoginActivity.this,
					getString(R.string.hw_login_wait));
			mProgressDialog.show();

			// The request is asynchronous; its outcome arrives later through actionReceiver.
			hwUserPresenter.userLogin(userName, passWord);
		}
	}

	BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// 用户登录成功
            if (intent.getAction().equals("action_user_login_success")) {
                loginSuccess();
            }

            // 用户登录失败
			if (intent.getAction().equals("action_user_login_error")) {
                // The null check covers an error broadcast that arrives before any login attempt
                // has been made on this screen.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                HwErrorCode.toastErrorInfo(intent,HwLoginActivity.this.getApplicationContext());
			}
		}
	};

    public void loginSuccess(){

        // A success broadcast is acted on only after login() has passed validation here, because
        // only then does mProgressDialog exist.
        if (mProgressDialog != null) {

            HwApplication.isLoginGateway = true;

            // 保存用户账号信息
            hwUserPresenter.saveUserAutoInfo(userName, passWord, loginAuto.isChecked());

            Intent intent = new Intent(HwLoginActivity.this,HwSlidingFrameContent.class);
            startActivity(intent);
            mProgressDialog.dismiss();
            // Finishing removes the login screen from the back stack once the main frame has
            // started.
            finish();
        }

    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void loginError(){
		mProgressDialog.dismiss();
	}

	/**
	 * Counts taps across calls. Every fifth tap (5, 10, 15, ...) flips "isSwitchLogin" in the
	 * "share" preferences, and a toast names the server now selected. HwStartUpActivity reads this
	 * flag to choose which host to pass to HwNet.appInit.
	 */
	int count = 0;
	public void changeService(View view){
		count ++;
		if(count%5 == 0) {
			SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
			boolean isSwitchLogin = sharedPreferences.getBoolean("isSwitchLogin", false);

			if (!isSwitchLogin) {

				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("isSwitchLogin", true);
				// commit writes synchronously, so the new value is stored before the toast
				// appears.
				editor.commit();

                HwProjectUtil.showToast(HwLoginActivity.this, "本地服务器",  Toast.LENGTH_LONG);
			} else {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("isSwitchLogin", false);
				editor.commit();

                HwProjectUtil.showToast(HwLoginActivity.this, "远程服务器",  Toast.LENGTH_LONG);
			}
		}
	}


	/** 捕获返回键 **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen and then ends the process instead of returning to
        // an earlier activity. Other keys return false without calling super, so this method does
        // not consume them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 如果HOME键指定下一个Activity,
            // 则把下一个Activity放在新的Task上
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            System.exit(0);// 正常退出App
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(actionReceiver);
        finish();
    }
}
