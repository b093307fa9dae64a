/*
 * Adapts the shared mode screen for creating a mode. Setup retitles the screen, hides delete and
 * clears the presenter's mode device list. Save checks the name, packs the checked weekdays into
 * one byte and asks the presenter to add the mode while a wait dialog shows. On success, if
 * isAddModeDev is set, the favorite flag and device list are stored under modeCode and the screen
 * closes.
 */
package com.branobex.main.view.mode;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.R;
import com.branobex.main.common.HwCustomProgressDialog;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.util.HwProjectUtil;

public class HwModeAddActivity extends HwModeIncreaseActivity {

    @Override
    public void increase() {
        ((TextView) findViewById(R.id.currency_top_text)).setText(getString(R.string.hw_left_menu_add_mode));
        modeDel.setVisibility(View.GONE);
        hwModePresenter.clearModeDevList();
    }

    @Override
    public void modeSave() {
        byte state = 0;
        // Only an exactly empty name is refused, so a name of spaces passes.
        if (nModeName.getText().toString().equals("")) {
            HwProjectUtil.showToast(HwModeAddActivity.this, getResources().getString(R.string.hw_toast_text_mode_name_cannot_null), Toast.LENGTH_SHORT);
            return;
        }
        // Length is measured by HwProjectUtil.getTextLength rather than String.length. Anything
        // above 21 is refused.
        if (HwProjectUtil.getTextLength(nModeName.getText().toString()) > 21) {
            HwProjectUtil.showToast(getApplicationContext(), getString(R.string.hw_tosat_input_string_upper_limit), Toast.LENGTH_SHORT);
            return ;
        }
        
        // state starts at 0 and is rebuilt on each save. Checkbox i passes day number i + 1, so
        // the first box is day 1.
        for (int i = 0; i < mModeSetWeekDate.length; i++) {
            state = hwModePresenter.updateWeekDateState(state, i + 1,
                    mModeSetWeekDate[i].isChecked());
        }

        HwMyLog.d(HwMyLog.log, HwMyLog.modeeLog+"定时小时："+mHour+"---定时分钟："+mMinute);
        hwCustomProgressDialog = new HwCustomProgressDialog(
                HwModeAddActivity.this,
                HwModeAddActivity.this.getResources().getString(
                        R.string.hw_gateway_wait));
        hwCustomProgressDialog.show();
        // The eighth argument is fixed at 0. The outcome arrives later through addModeSuccess or
        // addModeError.
        hwModePresenter.addMode(state, mHour, mMinute, mModePeriodStartHour, mModePeriodStartMinute,
                mModePeriodEndHour, mModePeriodEndMinute, 0,
                mCurrentEditImagesIndex, nModeName.getText().toString());

    }

    @Override
    public void addModeSuccess() {
        // When isAddModeDev is false, nothing is stored and the screen stays open.
        if (isAddModeDev) {
            if (modeFavorite.isChecked() == true) {
                hwModePresenter.insertModeFavorite(modeCode);
            }
            hwModePresenter.addModeDevList(modeCode);
            this.finish();
        }
    }

    @Override
    public void addModeError() {}

}
