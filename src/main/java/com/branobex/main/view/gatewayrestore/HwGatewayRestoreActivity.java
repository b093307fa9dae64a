/*
 * Lets the user pick a gateway, then one of that gateway's backup files, and asks the presenter to
 * restore from it. The screen has two levels, tracked by gatewayRestore. Level 1 lists gateway
 * names from HwGatewayPresenter. Level 2 lists backup file names found under
 * HwApplication.fileAddress plus the chosen gateway id. Item clicks move from level 1 to level 2
 * or start a restore, while the back key and return button move from level 2 to level 1 or close
 * the screen. The restore result arrives as a broadcast, which closes the progress dialog shown
 * when the restore was confirmed.
 */
package com.branobex.main.view.gatewayrestore;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.gateway.HwGatewayPresenter;
import com.branobex.main.presenter.gatewayrestore.HwGatewayRestorePresenter;
import com.branobex.main.utils.ProjectUtils;
import com.branobex.main.view.HwBaseActivity;
import com.branobex.main.view.gatewayrestore.adapter.HwGatewayRestoreListAdapter;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwGatewayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 主机恢复界面
 */
public class HwGatewayRestoreActivity extends HwBaseActivity {

	private TextView titleName;
	private Button restoreSave;	
	private ListView gatewayRestoreList;		
	HwGatewayPresenter hwGatewayPresenter;
	HwGatewayRestorePresenter hwGatewayRestorePresenter;	
	/**
	 * Rows shown by the list: gateway names at level 1 and backup file names at level 2. When
	 * level 2 is loaded this field is replaced by a new list, not cleared.
	 */
	private List<String> allGatewayRestoreList = new ArrayList<>();
	HwGatewayRestoreListAdapter hwGatewayRestoreListAdapter;
	/**
	 * Position of the last clicked row. At level 1 it indexes the presenter's gateway list,
	 * because the names were added in that same order.
	 */
	int clickIndex;		
	/**
	 * Gateway id chosen at level 1; it becomes the directory part of the restore path.
	 */
	private String backupDir;	
	/**
	 * Backup file name chosen at level 2; it is joined after backupDir with a slash.
	 */
	private String restoreDir;
	HwCustomProgressDialog hwCustomProgressDialog;
	/**
	 * Current list level: 1 shows gateways, 2 shows the backup files of the chosen gateway.
	 */
	int gatewayRestore = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hw_gateway_restore_activity);
		// initView must run first, since it creates the presenters and the ListView that the next
		// two calls use.
		initView();
		getAllGatewayBackupList();
		fillingAdapter();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerBroadcast();
	}
	
	public void registerBroadcast()
	{
		 IntentFilter filter = new IntentFilter();
		 filter.addAction("action_gateway_restore_success");
		 filter.addAction("action_gateway_restore_local");
		 filter.addAction("action_gateway_restore_failed");
		 // Only senders holding HwApplication.BROADCAST_PERMISSION can deliver these actions to
		 // this receiver.
		 registerReceiver(actionReceiver,filter,HwApplication.BROADCAST_PERMISSION,null);
	}
	
	BroadcastReceiver actionReceiver = new BroadcastReceiver() {			
		@Override
		public void onReceive(Context context, Intent intent) {
		
			if (intent.getAction().equals("action_gateway_restore_success"))
			{			
				HwMyLog.d(HwMyLog.gatewayLog, "主机恢复文件成功!");
				
				// The rest follows three seconds later, without holding the main thread meanwhile.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(hwCustomProgressDialog != null)
						{
							hwCustomProgressDialog.dismiss();
						}	
						
						// Sent only after the progress dialog has been dismissed.
						Intent intentSuccess = new Intent("action_gateway_resrore_login");
						sendBroadcast(intentSuccess);
					}
				}, 3000);
			}			
			// The progress dialog closes and a short toast is shown; unlike the success case, no
			// follow-up broadcast is sent.
			if (intent.getAction().equals("action_gateway_restore_local"))
			{	
				if(hwCustomProgressDialog != null)
				{
					hwCustomProgressDialog.dismiss();
				}	
				ProjectUtils.showToast(HwGatewayRestoreActivity.this, 
		    			getResources().getString(R.string.hw_gateway_backup_local), Toast.LENGTH_SHORT);	
			}	
			if (intent.getAction().equals("action_gateway_restore_failed"))
			{	
				HwMyLog.d(HwMyLog.gatewayLog, "主机主机恢复文件失败!");
				
				if(hwCustomProgressDialog != null)
				{
					hwCustomProgressDialog.dismiss();
				}	
				// The error detail is read from the received broadcast intent itself.
				HwErrorCode.toastErrorInfo(intent, getApplicationContext());
			}			
		}
	};
	
	public void initView()
	{		
		hwGatewayPresenter = new HwGatewayPresenter(this);
		hwGatewayRestorePresenter = new HwGatewayRestorePresenter(this);
		gatewayRestoreList = (ListView) findViewById(R.id.hw_gateway_restore_listview);	
		titleName = (TextView)findViewById(R.id.currency_blue_top_text);
		
		// The return button mirrors the back key: at level 2 it rebuilds the gateway list, and at
		// level 1 it closes the screen.
		findViewById(R.id.hw_general_dev_return).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(gatewayRestore == 1)
				{
					finish();
				}else if(gatewayRestore == 2)
				{
					getAllGatewayBackupList();
					fillingAdapter();
				}
				
			}
		});
		titleName.setText(getResources().getString(R.string.hw_gateway_restore));
		
		restoreSave = (Button) findViewById(R.id.currency_blue_top_save);
		// The shared title bar's save button is hidden on this screen.
		restoreSave.setVisibility(View.GONE);		
	}
	
	public void fillingAdapter()
	{
		// A new adapter is built on each call because allGatewayRestoreList may now be a different
		// list object after getGatewayBackupList.
		hwGatewayRestoreListAdapter = new HwGatewayRestoreListAdapter(this, 
				allGatewayRestoreList, R.layout.hw_gateway_backup_list_item);
		gatewayRestoreList.setAdapter(hwGatewayRestoreListAdapter);
		
		gatewayRestoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				clickIndex = position;
				if(gatewayRestore == 1)
				{
					// Example: with gateways A and B, tapping row 1 takes B's id as backupDir and
					// loads B's backup files.
					backupDir = hwGatewayPresenter.getGatewayList().get(clickIndex).getGatewayId();
					getGatewayBackupList();
					// Rebinds the list to the new file list; without this the gateway names would
					// stay on screen.
					fillingAdapter();
				}else if(gatewayRestore == 2)
				{
					restoreDir = allGatewayRestoreList.get(position);
					// Only asks for confirmation here; the restore starts from the dialog's
					// confirm button.
					saveRestoreInfo();
				}				
			}
		});
	}
	
	private void getAllGatewayBackupList()
	{
		// Resetting the level together with the contents keeps back handling consistent with what
		// is shown.
		gatewayRestore = 1;
		allGatewayRestoreList.clear();
		for(int i = 0; i < hwGatewayPresenter.getGatewayList().size(); i++)
		{
			allGatewayRestoreList.add(hwGatewayPresenter.getGatewayList().get(i).getGatewayName());
		}
	}
	
	private void getGatewayBackupList() 
	{
		gatewayRestore = 2;
		// The directory is fileAddress with the gateway id appended directly, so any separator
		// must already end fileAddress.
		allGatewayRestoreList = ProjectUtils.getGatewayBackupFile(HwApplication.fileAddress + 
				hwGatewayPresenter.getGatewayList().get(clickIndex).getGatewayId());
		HwMyLog.d(HwMyLog.log, "主机恢复" + (HwApplication.fileAddress +
				hwGatewayPresenter.getGatewayList().get(clickIndex).getGatewayId()));
	}
	
	private void saveRestoreInfo()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(getResources().getText(R.string.hw_gateway_dialog_title_text));
    	builder.setMessage(getResources().getString(R.string.hw_gateway_restore_dialog_message));
    	builder.setPositiveButton(getResources().getText(R.string.hw_btn_confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {

						// The path passed is gateway id, slash, file name, for example "B/file",
						// and the device's unique id goes with it.
						hwGatewayRestorePresenter.restoreGatewayInfo(backupDir + "/" + restoreDir,	
								HwAppConfigManager.getLocalUniqueId(HwGatewayRestoreActivity.this));
						dialogInterface.dismiss();
						
						// The dialog stays up until one of the three result broadcasts dismisses
						// it.
						hwCustomProgressDialog = new HwCustomProgressDialog(HwGatewayRestoreActivity.this,
								getResources().getString(R.string.hw_gateway_restore_toast));
				    	hwCustomProgressDialog.show();						
					}
				}).setNegativeButton(getResources().getText(R.string.hw_btn_Undo),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if(gatewayRestore == 1)
			{
				finish();
				return true;
			}else if(gatewayRestore == 2)
			{
				getAllGatewayBackupList();
				fillingAdapter();
				return true;
			}
        }
		// Keys other than back, and back at any other level, are returned unhandled without
		// calling super.
		return false;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		unregisterReceiver(actionReceiver);
	}
	

}
