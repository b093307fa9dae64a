/*
 * Edit variant of HwGatewayIncreaseActivity for the gateway at the list position passed in the
 * gatewayPos extra. Saving deletes the old id and then adds the edited record. delType keeps that
 * delete's callback from closing the screen. loginGateway waits for the gateway to be online,
 * hashes the password only if it was changed, and logs in. A separate delete, a successful login
 * and a failed login all end with result code 1, so the list screen rebuilds.
 */
package com.branobex.main.view.gateway;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jni.HwNet;
import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.common.HwCustomProgressDialog;
import com.smarthome.main.util.HwProjectUtil;

public class HwGatewayEditActivity extends HwGatewayIncreaseActivity {

	/**
	 * saveGateway sets this to 1 so that the success of its own delete request is ignored. The
	 * delete button sets it back to 0.
	 */
	int delType = 0;// 1: 保存时删除旧网关
	/**
	 * Index into the presenter's gateway list. It defaults to 0 when the extra is missing and is
	 * used again by delGatewaySuccess to drop that entry.
	 */
	int gatewayPos;// pos

	/**
	 * gatewayPwds holds the password text at save time and gatewayOldPwds the stored password
	 * before the edit. loginGateway compares the two to decide whether to hash.
	 */
	String gatewayPwds = "";
	String gatewayOldPwds = "";
	/**
	 * true when the typed password differs from the stored one, which tells addGateway that it is
	 * new plain text.
	 */
	boolean pwdIsEncryption = false;

	@Override
	public void initIncrease() {
		TextView top_text = (TextView) findViewById(R.id.currency_top_text);
		top_text.setText(getString(R.string.hw_gateway_edit_btn));
		gatewayBtnDel.setVisibility(View.VISIBLE);
		gatewayPos = getIntent().getIntExtra("gatewayPos", 0);
		hwGatewayInfo = gatewayPresenter.getGatewayList().get(gatewayPos);
		gatewayName.setText(hwGatewayInfo.getGatewayName());
		gatewayPwd.setText(hwGatewayInfo.getGatewayPwd());
		gatewayUnique.setText(hwGatewayInfo.getGatewayId());
		// The unique id field is locked, so the id sent on save is the one loaded here.
		gatewayUnique.setEnabled(false);
		// 图片背景下标
		mGatewayGallery.setSelection(hwGatewayInfo.getGatewayBgIndex());

	}

	// del Gateway
	public void delGateway(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getText(
				R.string.hw_gateway_dialog_title_text));
		builder.setMessage(getResources().getText(
				R.string.hw_gateway_dialog_message));
		builder.setPositiveButton(
				getResources().getText(R.string.hw_btn_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 判断是否是本地网关

						String uId = HwAppConfigManager
								.getLocalUniqueId(HwGatewayEditActivity.this);
						// A gateway whose id equals the locally stored unique id is refused with a
						// toast. Any other id shows a progress dialog and sends a delete with
						// delType 0, so delGatewaySuccess will close the screen.
						if (!uId.equals(hwGatewayInfo.getGatewayId())) {
							mProgressDialog = new HwCustomProgressDialog(
									HwGatewayEditActivity.this,
									getString(R.string.hw_gateway_wait));
							mProgressDialog.show();
							delType = 0;
							gatewayPresenter.delGateway(hwGatewayInfo
									.getGatewayId());
						} else {
							HwProjectUtil
									.showToast(
											getApplicationContext(),
											getResources()
													.getString(
															R.string.hw_gateway_toast_can_not_delete_host),
											Toast.LENGTH_SHORT);
						}
					}
				});
		builder.setNegativeButton(
				getResources().getText(R.string.hw_btn_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void delGatewaySuccess() {
		if (delType == 1) {
			return;
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		HwProjectUtil.showToast(getApplicationContext(),
				getString(R.string.hw_gateway_del_success), Toast.LENGTH_SHORT);
		// The entry at gatewayPos is removed from the presenter's list, and result code 1 makes
		// the gateway list screen rebuild its adapter.
		gatewayPresenter.delGatewaySuccess(gatewayPos);
		setResult(1, getIntent());
		finish();
	}

	@Override
	public void delGatewayError() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// The screen stays open after a failed delete.
		HwProjectUtil.showToast(getApplicationContext(),
				getString(R.string.hw_gateway_del_error), Toast.LENGTH_SHORT);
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
		String name = gatewayName.getText().toString();
		gatewayPwds = gatewayPwd.getText().toString();
		String unique = gatewayUnique.getText().toString();

		if (name.equals("")) {
			HwProjectUtil.showToast(getApplicationContext(),
					getString(R.string.hw_gateway_name_text_not_null),
					Toast.LENGTH_SHORT);
		} else if (HwProjectUtil.getTextLength(name) > 21) {
			HwProjectUtil.showToast(getApplicationContext(),
					getString(R.string.hw_tosat_input_string_upper_limit),
					Toast.LENGTH_SHORT);
		} else if (gatewayPwds.equals("")) {
			HwProjectUtil.showToast(getApplicationContext(),
					getString(R.string.hw_gateway_pwd_text_not_null),
					Toast.LENGTH_SHORT);
		} else if (unique.equals("")) {
			HwProjectUtil.showToast(getApplicationContext(),
					getString(R.string.hw_gateway_unique_text_not_null),
					Toast.LENGTH_SHORT);
		} else {
			mProgressDialog = new HwCustomProgressDialog(HwGatewayEditActivity.this,
					getString(R.string.hw_gateway_wait));
			mProgressDialog.show();
			// Set before the delete request so that its success callback returns early; the add
			// below carries the edited record.
			delType = 1;
			gatewayPresenter.delGateway(hwGatewayInfo.getGatewayId());
			// Read before the password may be overwritten, so it keeps the stored value for the
			// later comparison in loginGateway.
			gatewayOldPwds = hwGatewayInfo.getGatewayPwd();

			// initIncrease fills the field with the stored password, so an unchanged field matches
			// it and is sent as is with pwdIsEncryption false. Edited text is stored in plain form
			// and flagged true. For example, stored "555" with field "555" gives false, and field
			// "abc" gives true.
			if (gatewayPwds.equals(hwGatewayInfo.getGatewayPwd())) {
				pwdIsEncryption = false;// no encryption
			} else {
				pwdIsEncryption = true;// encryption
				hwGatewayInfo.setGatewayPwd(gatewayPwds);
			}

			hwGatewayInfo.setGatewayName(name);
			hwGatewayInfo.setGatewayId(unique);
			hwGatewayInfo.setGatewayBgIndex(galleryPos);
			gatewayPresenter.addGateway(hwGatewayInfo, pwdIsEncryption);
		}
	}

	// 登录网关
	@Override
	public void loginGateway() {
		if (hwGatewayInfo.getGatewayPwd() != null) {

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
						// 200 * 10 gives 2000 ms before message 2 reaches mHandler. Unlike the add
						// screen, no new progress dialog is opened here, so the one from
						// saveGateway stays up.
						mHandler.sendMessageDelayed(handlerMsg, 200 * 10);
						return;
					} else {
						// 网关已经上线，进入控制列表
						mHandler.removeMessages(2);
					}
				}
			}
			// 判断密码是否改过
			if (gatewayPwds.equals(gatewayOldPwds)) {
				System.out.println("网关登录1：密码未改");
			} else {
				System.out.println("网关登录2：密码已改");

				// 加密密码
				long logincode = HwNet.GetStringMmLong(gatewayPwds.getBytes());
				String logpass = logincode + "";
				hwGatewayInfo.setGatewayPwd(logpass);
			}

			gatewayPresenter.loginGateway(hwGatewayInfo);
		}
	}

	// 登录成功
	@Override
	public void loginGatewaySuccess() {
		// Acts only while a progress dialog exists, and saves the gateway for automatic use before
		// returning result code 1.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// 保存参数
			gatewayPresenter.saveAutoGateway(hwGatewayInfo, 1);
			setResult(1, getIntent());
			finish();
		}
	}

	// 登录失败
	public void loginGatewayError() {

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// A failed login still finishes with result code 1, so the list screen rebuilds even
		// though the save did not end in a login.
		setResult(1, getIntent());
		finish();
	}

}
