/*
 * Lets the user choose a gateway from an action sheet and then pick one of its restore files. The
 * sheet lists every gateway name plus a final edit entry, which opens HwGatewayActivity instead.
 * Choosing a gateway shows its name and fills the file area with one radio button for each file in
 * a fixed storage directory whose name contains that gateway's id. Checking a button stores its
 * label in restoreFileName.
 */
package com.branobex.main.view.gatewayrestore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.branobex.main.R;
import com.branobex.main.presenter.gateway.HwGatewayPresenter;
import com.branobex.main.view.HwBaseActivity;
import com.branobex.main.view.gateway.HwGatewayActivity;
import com.sinping.iosdialog.dialog.listener.OnOperItemClickL;
import com.sinping.iosdialog.dialog.widget.ActionSheetDialog;
import com.smarthome.main.model.bean.HwGatewayInfo;

import java.io.File;

/**
 * 添加主机界面
 * 
 */
public class HwRestoreDataActivity extends HwBaseActivity{

	TextView restoreGatewayName;
	
	HwGatewayPresenter hwGatewayPresenter;
	
	/**
	 * Label of the checked radio button. It stays empty until a button is checked and is not
	 * cleared when the file list is rebuilt.
	 */
	String restoreFileName = "";
	
	/**
	 * Id of the gateway picked in the sheet, used to filter file names.
	 */
	String restoreGatewayId = "";
	
	LinearLayout fileSelectLinear;
	
	 @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_restore_data_activity);
        init();
    }
	
	// 初始化
	public void init(){
		hwGatewayPresenter = new HwGatewayPresenter(this);
		restoreGatewayName = (TextView) findViewById(R.id.restore_gateway_name);
		
		((TextView)findViewById(R.id.currency_top_text)).setText(getString(R.string.hw_gateway_add_btn));
		
		
		// Container that getFileDir empties and refills with a single RadioGroup.
		fileSelectLinear = (LinearLayout)findViewById(R.id.file_select);
		
	}
	
	// 选择网关
	@SuppressLint("SdCardPath")
	public void gatewayNameDialog(View v) {
		// The array has one slot more than the gateway count, for the edit label at the end; with
		// two gateways the items are name 0, name 1, edit.
		String[] stringItems = new String[hwGatewayPresenter.getGatewayList().size() + 1];
			
		for (int i = 0; i < hwGatewayPresenter.getGatewayList().size() + 1; i++) {
			if (i == hwGatewayPresenter.getGatewayList().size()) {
				stringItems[i] = getResources().getString(R.string.hw_gateway_edit_btn);
			} else {
				stringItems[i] = hwGatewayPresenter.getGatewayList().get(i).getGatewayName();
			}

		}

		final ActionSheetDialog dialog = new ActionSheetDialog(HwRestoreDataActivity.this,
				stringItems, null);
		dialog.title(getString(R.string.hw_gateway_list) + "\r\n" + getString(R.string.hw_gateway_list_hint)).titleTextSize_SP(14.5f)
				.show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes the gateway list directly, because names were placed at the
				// same indices. The last entry, the edit label, opens the gateway list.
				if (position == hwGatewayPresenter.getGatewayList().size()) {
					startActivity(new Intent(HwRestoreDataActivity.this, HwGatewayActivity.class));
				} else {
					restoreGatewayId = hwGatewayPresenter.getGatewayList().get(position).getGatewayId();
					// The fixed directory is listed again on every pick, so switching gateways
					// replaces the earlier buttons.
					getFileDir("/mnt/sdcard/HwSmartHome",restoreGatewayId);
					restoreGatewayName.setText(hwGatewayPresenter.getGatewayList().get(position).getGatewayName());
				}
				dialog.dismiss();
			}
		});
	}
	
	RadioGroup.OnCheckedChangeListener  mylistener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The checked id is looked up among the activity's views to reach the button and read
			// its text.
			RadioButton radioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
			
			restoreFileName = radioButton.getText().toString();
		}
	};
	
	public void getFileDir(String filePath,String gatewayId){
	        try {
	            File file = new File(filePath);
	            // listFiles returns null when the path is not a readable directory. files.length
	            // then throws, the catch prints the trace, and the area stays empty because its
	            // views were already removed.
	            File[] files = file.listFiles();           
	            fileSelectLinear.removeAllViews();
	            RadioGroup rg = new RadioGroup(this);
	            for (int i = 0; i < files.length; i++) {
	                System.out.println(files[i].getName());
	                
	                // Matching is by substring anywhere in the name, so id "12" also matches a
	                // file named "x123".
	                if(files[i].getName().contains(gatewayId)){
	                	
	                	RadioButton rb = new RadioButton(this);
	                    rb.setPadding(0, 0, 0, 0);
	                    rb.setText(files[i].getName());
	                    rg.addView(rb);
	                }                
	            }
	            
	            // One listener instance serves every rebuilt group.
	            rg.setOnCheckedChangeListener(mylistener);
				fileSelectLinear.addView(rg);
	            
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	}
	
	

	/**
	 * Closes the screen; the View parameter fits the signature of a click handler.
	 */
	public void onBack(View view) {
		this.finish();
	}
}
