/*
 * Registers a new user account. onCreate reads the phone and regesterOrupdate extras, builds the
 * form and presenter, and registers a receiver for the same result actions HwUpdUserPwd uses. The
 * save button checks user name, password and repeat in order and stops at the first failure with a
 * toast. If all checks pass, it shows a wait dialog and hands every field to the presenter. The
 * result broadcast closes the dialog: success moves to the login screen, and failure shows the
 * text for the error code.
 */
package com.branobex.main.view.user;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.user.HwUserPresenter;
import com.branobex.main.view.HwBaseActivity;
import com.branobex.main.view.HwLoginActivity;
import com.smarthome.main.util.HwProjectUtil;

/**
 * 用户中心，注册，修改用户信息
 */
public class HwUserActivity extends HwBaseActivity {

    /**
     * This row holds the phone field and is made visible below when the screen is not in register
     * mode.
     */
    private LinearLayout registerUserPhone;
    //用户名
    private EditText userName;
    //密码
    private EditText userPwd;
    //从新输入密码
    private EditText userRepeatPwd;
    //手机号码
    private EditText userPhone;
    //联系地址
    private EditText userAddress;
    //Email地址
    private EditText userEmailAddress;
    /**
     * Created on each submit and dismissed by either result broadcast. It stays null until the
     * first submit, which is why the receiver checks for null.
     */
    HwCustomProgressDialog hwCustomProgressDialog;

    //手机号码
    private String phone;

    //0 修改，1 注册
    int regesterOrupdate;
    private HwUserPresenter hwUserPresenter;

    @Override

    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //布局延伸到状态栏下方
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.hw_register_activity);

        Intent intent = getIntent();

        phone = intent.getStringExtra("phone");
        // Defaults to 0 when the extra is absent, and 0 is treated as the non-register case below.
        regesterOrupdate = intent.getIntExtra("regesterOrupdate",0);
        initView(intent);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_user_resgister_success");
        intentFilter.addAction("action_user_resgister_error");
        this.registerReceiver(actionReceiver,intentFilter,HwApplication.BROADCAST_PERMISSION,null);
    }

    /**
     * 初始化View
     */
    public void initView(Intent intent) {
        hwUserPresenter = new HwUserPresenter(this);
        TextView titleText = (TextView)findViewById(R.id.currency_top_text);
        // The title is always the register text, whatever regesterOrupdate holds.
        titleText.setText(getString(R.string.hw_registered_btn_txt));

        registerUserPhone = (LinearLayout)findViewById(R.id.hw_register_user_phone);
        userName = (EditText) findViewById(R.id.resgister_username);
        userPwd = (EditText) findViewById(R.id.resgister_password);
        userRepeatPwd = (EditText) findViewById(R.id.resgister_repeat_password);
        userPhone = (EditText) findViewById(R.id.resgister_phone);
        userPhone.setText(phone);
        // For any value other than 1, the prefilled phone cannot be edited and its row is shown.
        // For 1, the row keeps the visibility set in the layout and the field stays editable.
        if(regesterOrupdate != 1){
            userPhone.setEnabled(false);
            registerUserPhone.setVisibility(View.VISIBLE);
        }
        userAddress = (EditText) findViewById(R.id.resgister_address);
        userEmailAddress = (EditText) findViewById(R.id.email_address);

        findViewById(R.id.currency_top_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userNameString = userName.getText().toString();
                String userPwdString = userPwd.getText().toString();
                String userRepeatString = userRepeatPwd.getText().toString();
                String userPhoneString = userPhone.getText().toString();
                String userAddressString = userAddress.getText().toString();
                String userEmailAddressString = userEmailAddress.getText().toString();


                // Checks run in a fixed order and the first failure wins. For example, an empty
                // name shows only the not-null toast even if the passwords differ.
                if (userNameString.equals("")) {
                    HwProjectUtil.showToast(HwUserActivity.this,
                            getString(R.string.hw_login_textview_username_not_null),
                            Toast.LENGTH_SHORT);
                    return;
                }
                // Trimmed length is what counts, so "  abcd  " (4 characters after trimming) fails
                // the five-character minimum.
                if (userNameString.trim().length() < 5) {
                    HwProjectUtil.showToast(HwUserActivity.this,
                            getString(R.string.hw_user_minlength5),
                            Toast.LENGTH_SHORT);
                    return;
                }

                // The upper bound measures the untrimmed name with HwProjectUtil.getTextLength, so
                // leading or trailing spaces count here but not in the minimum.
                if(HwProjectUtil.getTextLength(userNameString) > 21){
                    HwProjectUtil.showToast(getApplicationContext(),getString(R.string.hw_tosat_input_string_upper_limit), Toast.LENGTH_SHORT);
                    return;
                }


                // A password is rejected when it is empty or under 6 characters after trimming,
                // e.g. "12345".
                if (userPwdString.equals("") || userPwdString.trim().length() < 6) {
                    HwProjectUtil.showToast(HwUserActivity.this,
                            getString(R.string.hw_login_textview_pwd_not_null),
                            Toast.LENGTH_SHORT);
                    return;
                }
                if (userRepeatString.equals("")) {
                    HwProjectUtil.showToast(HwUserActivity.this,
                            getString(R.string.hw_login_textview_pwd_not_null),
                            Toast.LENGTH_SHORT);
                    return;
                }
                // An exact match is needed here, and the trimming used in the length check does
                // not apply.
                if (!userPwdString.equals(userRepeatString)) {
                    HwProjectUtil.showToast(HwUserActivity.this,
                            getString(R.string.hw_login_textview_pwd_mismatch),
                            Toast.LENGTH_SHORT);
                    return;
                }

                //手机号码后追加11位随机数字
                String randomDigits = "";
                for(int i = 0;i<11;i++){
                    int num = (int)(Math.random()*10);
                    randomDigits += String.valueOf(num);
                }
                userPhoneString = userPhoneString+randomDigits;
                // The dialog is shown only after every check passes, so a failed check never
                // leaves it open.
                hwCustomProgressDialog = new HwCustomProgressDialog(HwUserActivity.this,
                        getResources().getString(R.string.hw_gateway_wait));
                hwCustomProgressDialog.show();

                //提交注册信息
                HwUserActivity.this.hwUserPresenter.userRegister(userNameString,
                                userPwdString,
                                userPhoneString,
                                userAddressString,
                                userEmailAddressString);


            }
        });
    }

    public void onBack(View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(actionReceiver);
    }
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            //注册用户
            if (intent.getAction().equals("action_user_resgister_success")) {
                HwProjectUtil.showToast(getApplicationContext(),
                        getString(R.string.hw_login_textview_register_success),
                        Toast.LENGTH_SHORT);
                // The dialog is dismissed before leaving so it is not left attached to an activity
                // that is finishing.
                if(hwCustomProgressDialog != null){
                    hwCustomProgressDialog.dismiss();
                }
                //注册成功，跳转到登陆页面

                    Intent intent1 = new Intent(HwUserActivity.this, HwLoginActivity.class);
                    startActivity(intent1);
                    finish();
            }

            //注册或修改用户失败返回的错误代码
            if (intent.getAction().equals("action_user_resgister_error")) {
                // The dialog also closes on failure, so the user can edit the form and submit
                // again.
                if(hwCustomProgressDialog != null){
                    hwCustomProgressDialog.dismiss();
                }
                // A missing error_code reads as 0 and is mapped like any other code.
                int errorCode = intent.getIntExtra("error_code", 0);
                String errrString = HwErrorCode.errorCodeMap.get(errorCode);
                HwProjectUtil.showToast(getApplicationContext(), errrString, Toast.LENGTH_SHORT);
            }



        }
    };





}
