/*
 * Lets a user set a new password, either to retrieve it or to change it, as chosen by the flag
 * extra. onCreate reads the phone and flag extras, builds the view and presenter, then registers a
 * receiver for the user result actions. The save button checks the two fields and passes the
 * password and phone to the presenter. The outcome arrives as a broadcast: success shows a toast
 * and opens the login screen, and an error shows the text mapped from its code.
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
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.user.HwUserPresenter;
import com.branobex.main.view.HwBaseActivity;
import com.branobex.main.view.HwLoginActivity;
import com.smarthome.main.util.HwProjectUtil;

public class HwUpdUserPwd extends HwBaseActivity {
    private String phone;
    private EditText userPwd;
    private EditText userRepeatPwd;
    private HwUserPresenter hwUserPresenter;
    private int flag;
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window so the focused field stays visible above the soft keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //布局延伸到状态栏下方
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.hw_upd_user_pwd_activity);

        Intent intent = getIntent();

        phone = intent.getStringExtra("phone");
        // Defaults to 1 when the extra is absent, so a caller that sends no flag gets the
        // retrieval title.
        flag = intent.getIntExtra("flag",1);
        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_user_resgister_success");
        intentFilter.addAction("action_user_resgister_error");
        this.registerReceiver(actionReceiver,intentFilter,HwApplication.BROADCAST_PERMISSION,null);
    }

    public void initView() {
        hwUserPresenter = new HwUserPresenter(this);
        // Any flag other than 1 or 2 leaves the title text set in the layout.
        if(flag == 1){
            ((TextView)findViewById(R.id.currency_top_text)).setText(getString(R.string.hw_retrieve_password));
        }else if(flag == 2){
            ((TextView)findViewById(R.id.currency_top_text)).setText(getString(R.string.hw_update_user_pwd_btn_txt));
        }

        userPwd = (EditText) findViewById(R.id.resgister_password);
        userRepeatPwd = (EditText) findViewById(R.id.resgister_repeat_password);

        findViewById(R.id.currency_top_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = userPwd.getText().toString();
                String repeatPwd = userRepeatPwd.getText().toString();
                // Length checks run before the empty checks. A length above 21, as measured by
                // HwProjectUtil.getTextLength, rejects the input, while exactly 21 passes.
                if(HwProjectUtil.getTextLength(pwd) > 21){
                    HwProjectUtil.showToast(getApplicationContext(),getString(R.string.hw_tosat_input_string_upper_limit), Toast.LENGTH_SHORT);
                    return;
                }
                if(HwProjectUtil.getTextLength(repeatPwd) > 21){
                    HwProjectUtil.showToast(getApplicationContext(),getString(R.string.hw_tosat_input_string_upper_limit), Toast.LENGTH_SHORT);
                    return;
                }
                // Only a truly empty field is rejected here, so a field holding only spaces passes
                // on.
                if(pwd.equals("")){
                    HwProjectUtil.showToast(HwUpdUserPwd.this,getString(R.string.hw_login_textview_pwd_not_null),Toast.LENGTH_SHORT);
                    return;
                }
                if(repeatPwd.equals("")){
                    HwProjectUtil.showToast(HwUpdUserPwd.this,getString(R.string.hw_login_textview_pwd_not_null),Toast.LENGTH_SHORT);
                    return;
                }
                // The comparison is exact and case-sensitive, with no trimming.
                if(!pwd.equals(repeatPwd)){
                    HwProjectUtil.showToast(HwUpdUserPwd.this,getString(R.string.hw_login_textview_pwd_mismatch),Toast.LENGTH_SHORT);
                    return;
                }
                // repeatPwd equals pwd at this point, so sending either gives the same value.
                hwUserPresenter.updateUserPwd(repeatPwd, phone);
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

            //更新用户信息
            if (intent.getAction().equals("action_user_resgister_success")) {
                HwProjectUtil.showToast(getApplicationContext(),
                        getString(R.string.hw_login_textview_modify_user_password_success),
                        Toast.LENGTH_SHORT);

                // After a successful change the user must sign in again, so the login screen is
                // started and this one finished.
                Intent intent1 = new Intent(HwUpdUserPwd.this, HwLoginActivity.class);
                startActivity(intent1);
                finish();
            }

            //更新用户失败返回的错误代码
            if (intent.getAction().equals("action_user_resgister_error")) {
                // A missing error_code reads as 0 and is looked up in errorCodeMap like any other
                // code.
                int errorCode = intent.getIntExtra("error_code", 0);
                String errrString = HwErrorCode.errorCodeMap.get(errorCode);
                HwProjectUtil.showToast(getApplicationContext(), errrString, Toast.LENGTH_SHORT);
            }

        }
    };
}
