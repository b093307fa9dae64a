/*
 * Add-gateway variant of HwGatewayIncreaseActivity that hides the delete button, checks the typed
 * name, password and unique id, and hands a filled HwGatewayInfo to the presenter with the
 * encryption flag set. loginGateway replaces the typed password with the decimal form of
 * HwNet.GetStringMmLong over its bytes. It then either waits for the matching gateway to come
 * online or logs in at once. A successful login saves the gateway for automatic use and returns
 * result code 4.
 */
package com.branobex.main.view.gateway;

import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jni.HwNet;
import com.branobex.main.R;
import com.branobex.main.common.HwCustomProgressDialog;
import com.smarthome.main.constant.HwConstantType;
import com.smarthome.main.util.HwProjectUtil;

import java.util.List;

public class HwGatewayAddActivity extends HwGatewayIncreaseActivity {

	@Override
	public void initIncrease() {
		TextView top_text = (TextView) findViewById(R.id.currency_top_text);
		top_text.setText(getString(R.string.hw_gateway_add_btn));
		gatewayBtnDel.setVisibility(View.GONE);
	}

	@Override
	public void addGatewaySuccess() {

	}

	@Override
	public void addGatewayError() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		HwProjectUtil.showToast(getApplicationContext(),
				getString(R.string.hw_gateway_add_error), Toast.LENGTH_SHORT);
	}

	@Override
	public void saveGateway() {
		List gatewayList = gatewayPresenter.getGatewayList();
		// The count limit is checked before any field, so a full list rejects the add even when
		// the inputs are empty. The field checks then run in order: name empty, name longer than
		// 21 by HwProjectUtil.getTextLength, password empty, id empty. Only the first failure is
		// toasted.
		if (gatewayList.size() >= HwConstantType.HW_GATEWAY_MAX_LEN) {
			HwProjectUtil.showToast(getApplicationContext(),
					getString(R.string.hw_gateway_toast_max_len),
					Toast.LENGTH_SHORT);
		} else {

			String name = gatewayName.getText().toString();
			String pwd = gatewayPwd.getText().toString();
			String unique = gatewayUnique.getText().toString();

			if (name.equals("")) {
				HwProjectUtil.showToast(getApplicationContext(),
						getString(R.string.hw_gateway_name_text_not_null),
						Toast.LENGTH_SHORT);
			} else if (HwProjectUtil.getTextLength(name) > 21) {
				HwProjectUtil.showToast(getApplicationContext(),
						getString(R.string.hw_tosat_input_string_upper_limit),
						Toast.LENGTH_SHORT);
			} else if (pwd.equals("")) {
				HwProjectUtil.showToast(getApplicationContext(),
						getString(R.string.hw_gateway_pwd_text_not_null),
						Toast.LENGTH_SHORT);
			} else if (unique.equals("")) {
				HwProjectUtil.showToast(getApplicationContext(),
						getString(R.string.hw_gateway_unique_text_not_null),
						Toast.LENGTH_SHORT);
			} else {
				hwGatewayInfo.setGatewayName(name);
				hwGatewayInfo.setGatewayPwd(pwd);
				hwGatewayInfo.setGatewayId(unique);
				hwGatewayInfo.setGatewayBgIndex(galleryPos);
				// true marks the password as plain text still to be encrypted. The progress dialog
				// opened next is dismissed by the add-error or login-success callbacks.
				gatewayPresenter.addGateway(hwGatewayInfo, true);
				mProgressDialog = new HwCustomProgressDialog(
						HwGatewayAddActivity.this,
						getString(R.string.hw_gateway_wait));
				mProgressDialog.show();
			}
		}
	}

	// 登录网关
	@Override
	public void loginGateway() {
		if (hwGatewayInfo.getGatewayPwd() != null) {
			// 加密密码
			String encryptPwd = hwGatewayInfo.getGatewayPwd();
			// The password is replaced by the decimal string of the returned long; for example, a
			// result of 987654 makes the stored password "987654".
			long logincode = HwNet.GetStringMmLong(encryptPwd.getBytes());
			String logpass = logincode + "";
			hwGatewayInfo.setGatewayPwd(logpass);

			// 查找正在等待上线的网关
			for (int i = 0; i < gatewayPresenter.getGatewayList().size(); i++) {
				if (hwGatewayInfo.getGatewayId().equals(
						gatewayPresenter.getGatewayList().get(i)
								.getGatewayId())) {
					// 网关还没有上线
					if (!gatewayPresenter.getGatewayList().get(i).isOnLine()) {
						gatewayLoginSuccess = 1;// 标识要查找上线网关
						Message handlerMsg = mHandler.obtainMessage();
						handlerMsg.what = 2;
						// 200 * 20 gives a 4000 ms delay before message 2 reaches mHandler. The
						// early return skips the login, and gatewayLoginSuccess = 1 marks that an
						// online gateway is being looked for.
						mHandler.sendMessageDelayed(handlerMsg, 200 * 20);
						mProgressDialog = new HwCustomProgressDialog(
								HwGatewayAddActivity.this,
								this.getResources().getString(
										R.string.hw_progress_text_uploading_data));
						mProgressDialog.show();
						return;
					} else {
						// For an online match, the pending message 2 is removed and the password
						// stored in that list entry overrides the hash computed above.
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}

						// 网关已经上线，进入控制列表
						mHandler.removeMessages(2);
						// 取正确密码
						hwGatewayInfo.setGatewayPwd(gatewayPresenter
								.getGatewayList().get(i).getGatewayPwd());
					}
				}
			}

			gatewayPresenter.loginGateway(hwGatewayInfo);
		}
	}

	@Override
	public void loginGatewaySuccess() {
		// Nothing happens unless a progress dialog exists. Result code 4 is the same code the
		// gateway list screen returns when it closes.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// 保存参数
			gatewayPresenter.saveAutoGateway(hwGatewayInfo, 1);
			// 修改参数
			setResult(4, getIntent());
			// 返回
			finish();
		}
	}

}
