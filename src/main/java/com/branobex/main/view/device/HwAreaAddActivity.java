/*
 * Add-area screen: on top of the shared area form it sets the add title and hides delete. On save
 * it checks the name and the area count, then asks the presenter to create the area with the
 * chosen wallpaper index. The base class receiver closes the wait dialog shown here when an add
 * result broadcast arrives.
 */
package com.branobex.main.view.device;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.R;
import com.branobex.main.common.HwCustomProgressDialog;
import com.smarthome.main.constant.HwConstantType;
import com.smarthome.main.util.HwProjectUtil;

public class HwAreaAddActivity extends HwAreaIncreaseActivity {

	@Override
	public void increase() {
		((TextView) findViewById(R.id.currency_top_text))
				.setText(getString(R.string.hw_left_menu_add_area));
		areaBtnDel.setVisibility(View.GONE);
	}

	@Override
	public void onAreaSaveAdd() {
		if (areaNameEdit.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.hw_input_add_area_name),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 区域最多64个：已满时由基类的检查提示
		if (hwAreaPresenter.getAreaSize() >= HwConstantType.HW_AREA_MAX_COUNT) {
			// Delegates so the base class shows the area-full toast; its empty-name check has
			// already passed here.
			super.onAreaSaveAdd();
			return;
		}
		
		if(HwProjectUtil.getTextLength(areaNameEdit.getText().toString()) > 21) {
            HwProjectUtil.showToast(getApplicationContext(), getString(R.string.hw_tosat_input_string_upper_limit), Toast.LENGTH_SHORT);
            return;
    	}

		hwCustomProgressDialog = new HwCustomProgressDialog(this,
				getResources().getString(R.string.hw_gateway_wait));
		hwCustomProgressDialog.show();
		hwAreaPresenter.addArea(areaNameEdit.getText().toString(), "",galleryPos);

	}

}
