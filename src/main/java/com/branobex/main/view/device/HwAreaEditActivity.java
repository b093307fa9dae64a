/*
 * Edit-area screen: reads the area position from the launching intent and fills the shared form
 * with that area's name and wallpaper. It saves changes or deletes the area through the presenter.
 * Deletion asks for confirmation and is refused while getAreaElecSize reports a non-zero count.
 * Both requests show a wait dialog that the base class receiver closes when the result broadcast
 * arrives.
 */
package com.branobex.main.view.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.R;
import com.branobex.main.common.HwCustomProgressDialog;
import com.smarthome.main.util.HwProjectUtil;

/**
 * 编辑区域
 * */
public class HwAreaEditActivity extends HwAreaIncreaseActivity {
	
	/**
	 * Index into hwAreaPresenter.getAreaList(); set once in increase() and reused by save and
	 * delete.
	 */
	int areaPos;
	
	@Override
	public void increase() {
		((TextView) findViewById(R.id.currency_top_text))
				.setText(getString(R.string.hw_left_menu_edit_area));
		areaBtnDel.setVisibility(View.VISIBLE);
		
		Intent intent = getIntent();
		// Without an areaPos extra the first area (index 0) is edited; the value must be a valid
		// index into the area list, or the lookups below fail.
		areaPos = intent.getIntExtra("areaPos", 0);
		
		areaNameEdit.setText(hwAreaPresenter.getAreaList().get(areaPos).getAreaName());
		mAreaGallery.setSelection(hwAreaPresenter.getAreaList().get(areaPos).getAreaImage());
	}
	
	/**
	 * 删除区域
	 * 
	 * @param view
	 */
	@Override
	public void onAreaDel(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getText(R.string.hw_gateway_dialog_title_text));
		builder.setMessage(getResources().getText(R.string.hw_area_del_dialog_message));
		
		builder.setPositiveButton(getResources().getText(R.string.hw_btn_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 删除区域
						if(hwAreaPresenter.getAreaElecSize(areaPos) == 0) {
							hwCustomProgressDialog = new HwCustomProgressDialog(HwAreaEditActivity.this, getResources().getString(R.string.hw_gateway_wait));
							hwCustomProgressDialog.show();
							hwAreaPresenter.delArea(areaPos);
						} else {
							HwProjectUtil.showToast(HwAreaEditActivity.this, getResources().getString(R.string.hw_alertdialog_text_cannot_delete_area), Toast.LENGTH_SHORT);
						}
					}
				});
		
		builder.setNegativeButton(getResources().getText(R.string.hw_btn_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}
	
	@Override
	public void onAreaSaveAdd() {
		// This override replaces the base checks: an empty name is refused, then the 21 length limit applies.
		if (areaNameEdit.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.hw_input_add_area_name),
					Toast.LENGTH_SHORT).show();
			return;
		}

		if(HwProjectUtil.getTextLength(areaNameEdit.getText().toString()) > 21) {
            HwProjectUtil.showToast(getApplicationContext(), getString(R.string.hw_tosat_input_string_upper_limit), Toast.LENGTH_SHORT);
            return;
    	}
		
		hwCustomProgressDialog = new HwCustomProgressDialog(this,
				getResources().getString(R.string.hw_gateway_wait));
		hwCustomProgressDialog.show();
		// No area-count check here: editing replaces the existing entry at areaPos.
		hwAreaPresenter.editArea(areaPos, areaNameEdit.getText().toString(), "",galleryPos);
	}

	@Override
	public void delAreaSuccess() {
		finish();
	}

}
