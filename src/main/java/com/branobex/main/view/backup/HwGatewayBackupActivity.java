/*
 * Manages local gateway backups. It lists the backup file entries, requests a new backup under a
 * user-given name and deletes an entry after a long-press confirmation. The field list is the
 * shared state: getGatewayBackupList clears and refills it from the backup directory, and initData
 * binds a new adapter over it, so any change calls both in that order. A new backup is sent
 * through the presenter while a progress dialog waits. The receiver handles success by reloading
 * the list and failure with an error toast.
 */
package com.branobex.main.view.backup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.gatewaybackup.HwGatewayBackupPresenter;
import com.branobex.main.utils.ProjectUtils;
import com.branobex.main.view.HwBaseActivity;
import com.branobex.main.view.backup.adapter.HwGatewayBackupListAdapter;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.List;

public class HwGatewayBackupActivity extends HwBaseActivity {
	private TextView titleName;
	private ListView gatewayBackupList;
	HwGatewayBackupListAdapter hwGatewayBackupListAdapter;
	HwCustomProgressDialog hwCustomProgressDialog;
	private Button backupAdd;
	Dialog dialog;
	TextView mTitle;
	EditText mETBackupName;
	HwGatewayBackupPresenter hwGatewayBackupPresenter;
	/**
	 * The same list object is reused by every adapter built in initData. It is cleared and
	 * refilled rather than replaced, and holds each file entry's toString().
	 */
	private List<String> list = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hw_gateway_backup_activity);
		// The list is filled before initView because initView ends by calling initData, which
		// binds the adapter to it.
		getGatewayBackupList();
		initView();
		registerBroadcast();
	}
	
	public void registerBroadcast(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("action_gateway_backup_success");
		myIntentFilter.addAction("action_gateway_backup_local");
		myIntentFilter.addAction("action_gateway_backup_failed");
		// Only senders holding HwApplication.BROADCAST_PERMISSION can deliver these backup
		// results.
		registerReceiver(actionReceiver, myIntentFilter, HwApplication.BROADCAST_PERMISSION, null);
	}
	
	public void initView(){
		hwGatewayBackupPresenter = new HwGatewayBackupPresenter(this);
		findViewById(R.id.hw_general_dev_return).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HwGatewayBackupActivity.this.finish();
			}
		});
		titleName = (TextView)findViewById(R.id.currency_blue_top_text);
		titleName.setText(getResources().getString(R.string.hw_gateway_backup_data));
		
		backupAdd = (Button)findViewById(R.id.currency_blue_top_save);
		backupAdd.setText(getResources().getString(R.string.hw_gateway_backup_add));
		backupAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBackupNameDialog();		
			}
		});
		gatewayBackupList = (ListView)findViewById(R.id.hw_gateway_backup_listview);
		// This must follow the findViewById above, because initData sets the adapter on
		// gatewayBackupList.
		initData();
		gatewayBackupList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// A long press only opens a confirm dialog. The delete happens in the positive
				// button handler.
				AlertDialog.Builder builder = new AlertDialog.Builder(HwGatewayBackupActivity.this);
				builder.setTitle(getResources().getText(R.string.hw_gateway_dialog_title_text));
				builder.setMessage(HwGatewayBackupActivity.this.getResources().getText(R.string.hw_gateway_dialog_message));
				builder.setPositiveButton(HwGatewayBackupActivity.this.getResources().getText(R.string.hw_btn_confirm),new DialogInterface.OnClickListener() {
							
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Here the path is fileAddress, "/", the local unique id, "/" and the
						// entry at the pressed position. Position matches a row because the
						// adapter was built over this same list.
						boolean isDel  = ProjectUtils.deleteFilesInDir(HwApplication.fileAddress+"/"+HwAppConfigManager.getLocalUniqueId(HwGatewayBackupActivity.this)+"/"+list.get(position),true);
						if(isDel){
							// On success the list is re-read from disk and a new adapter is bound.
							// On failure the list is left as is and a toast is shown.
							getGatewayBackupList();
							initData();
						}else{
							ProjectUtils.showToast(HwGatewayBackupActivity.this, 
									HwGatewayBackupActivity.this.getResources().getString(R.string.hw_gateway_backup_del_failed), Toast.LENGTH_SHORT);
						}
						dialog.dismiss();
					}
				}).setNegativeButton(HwGatewayBackupActivity.this.getResources().getText(R.string.hw_btn_Undo), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();									
					}
				});
				builder.create().show();
				// Returning false reports the long click as not consumed.
				return false;
			}
		 });
	}
	
	public void initData(){
		// A new adapter is created on each call instead of notifying the old one. It wraps the
		// shared list.
		hwGatewayBackupListAdapter = new HwGatewayBackupListAdapter(this, list, R.layout.hw_gateway_backup_list_item);
		gatewayBackupList.setAdapter(hwGatewayBackupListAdapter);
	}
	
	  /**
      * 获取主机备份文件
      */
     private void getGatewayBackupList(){
     	list.clear();
     	// Here the directory is fileAddress followed directly by the unique id, with no separator.
     	// getGatewayBackupFile is called once for the size and again for each entry, so three
     	// files mean four directory reads.
     	int size = ProjectUtils.getGatewayBackupFile(HwApplication.fileAddress+HwAppConfigManager.getLocalUniqueId(HwGatewayBackupActivity.this)).size();
         for(int index=0;index<size;index++){
        	 list.add(ProjectUtils.getGatewayBackupFile(HwApplication.fileAddress+HwAppConfigManager.getLocalUniqueId(HwGatewayBackupActivity.this)).get(index).toString());
         }

     }
	
	/**
	 * 输入备份文件名称
	 */
	
	public void showBackupNameDialog(){
		LayoutInflater inflater = LayoutInflater.from(HwGatewayBackupActivity.this);
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.hw_gatewaybackup_input_dialog, null);
		// Each call makes a new Dialog and overwrites the field, so the close and confirm handlers
		// act on the latest one.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		// The content is set after show(); the title feature is requested before show, as Dialog
		// requires.
		dialog.setContentView(layout);
		// Not cancelable, so back and outside taps do nothing. Only the close icon or a valid
		// confirm dismisses it.
		dialog.setCancelable(false);
		mETBackupName = (EditText) layout.findViewById(R.id.et_dialog_gateway_backname);
		mTitle = (TextView)layout.findViewById(R.id.hw_gateway_backup_dialog_title);
		mTitle.setText(this.getResources().getString(R.string.hw_gateway_backup_title));
		ImageView close = (ImageView)layout.findViewById(R.id.iv_close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		Button mBtnResolve = (Button) layout.findViewById(R.id.btn_dialog_resolve_confirmphoneguardpswd);
		mBtnResolve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty or whitespace-only name shows a toast and keeps the dialog open.
				if(HwProjectUtil.isTrimEmpty(mETBackupName.getText().toString())){
					ProjectUtils.showToast(HwGatewayBackupActivity.this, 
							HwGatewayBackupActivity.this.getResources().getString(R.string.hw_gateway_backup_name_not_null), Toast.LENGTH_SHORT);
				}else{
					// The name is "Bak", the time string from getNackupCurrentTime, "_" and the
					// untrimmed user text. For example, "home" gives "Bak" + time + "_home".
					String backupName = "Bak"+ProjectUtils.getNackupCurrentTime()+"_"+mETBackupName.getText().toString();
					hwGatewayBackupPresenter.addGatewayBackupInfo(backupName);
					dialog.dismiss();
					// This dialog both blocks input and marks that a request was sent. The success
					// branch below reloads the list only when it exists.
					hwCustomProgressDialog = new HwCustomProgressDialog(HwGatewayBackupActivity.this,getResources().getString(R.string.hw_gateway_wait));
					hwCustomProgressDialog.show();
					HwMyLog.d(HwMyLog.log, "主机备份"+backupName);
				}
			}
		});
	}
	
	  /**
     * 接收主机备份结果
     */
     BroadcastReceiver actionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The reload sits inside the null check, so a success broadcast arriving before any
			// request from this screen leaves the list unchanged.
			if(intent.getAction().equals("action_gateway_backup_success")){
				HwMyLog.d(HwMyLog.gatewayLog, "主机备份文件添加成功!");
				if(hwCustomProgressDialog != null){
					hwCustomProgressDialog.dismiss();
					getGatewayBackupList();
					initData();
				}
			}
			// This branch only shows a toast. It leaves the progress dialog and the list as they
			// are.
			if(intent.getAction().equals("action_gateway_backup_local")){
				ProjectUtils.showToast(HwGatewayBackupActivity.this, 
						HwGatewayBackupActivity.this.getResources().getString(R.string.hw_gateway_backup_local), Toast.LENGTH_SHORT);
			}
			if(intent.getAction().equals("action_gateway_backup_failed")){
				HwMyLog.d(HwMyLog.gatewayLog, "主机备份文件添加失败!");
				if(hwCustomProgressDialog != null){
					hwCustomProgressDialog.dismiss();
				}
				// The failure text is derived from the intent by HwErrorCode.
				HwErrorCode.toastErrorInfo(intent,getApplicationContext());
			}
		}
     };
     
     @Override 
 	protected void onDestroy() { 
     	super.onDestroy();
     	// This pairs with registerBroadcast in onCreate, so no backup result is delivered after
     	// the activity is destroyed.
     	unregisterReceiver(actionReceiver);
 	} 
}
