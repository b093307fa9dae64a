/*
 * Adapts the shared mode screen for editing the mode chosen by the "mode_index" extra. Setup
 * copies that mode's name, times, picture and weekdays into the shared fields. It also records the
 * mode code and whether the mode was a favorite. Save sends the fields back through editMode;
 * delete asks for confirmation before delMode. The presenter's success callbacks then settle the
 * favorite entry and close the screen, returning result code 3 after an edit.
 */
package com.branobex.main.view.mode;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.R;
import com.branobex.main.common.HwCustomProgressDialog;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwModeFandationInfo;
import com.smarthome.main.util.HwProjectUtil;

/**
 * 模式编辑界面
 */
@SuppressLint("DefaultLocale")
public class HwModeEditActivity extends HwModeIncreaseActivity {
    /**
     * Position in the presenter's mode list. It is 0 when the intent carries no "mode_index".
     */
    int modeIndex = 0;
    /**
     * Favorite state at load time. editModeSuccess compares it with the checkbox so the favorite
     * entry changes only when the user toggled it.
     */
    boolean isFavoriteMode;

    @Override
    public void increase() {
        ((TextView) findViewById(R.id.currency_top_text)).setText(getString(R.string.hw_left_menu_edit_mode));
        modeDel.setVisibility(View.VISIBLE);
        modeIndex = getIntent().getIntExtra("mode_index", 0);
        HwModeFandationInfo modeInfo = hwModePresenter
                .getModeInfo(modeIndex);
        nModeName.setText(modeInfo.getModeName());
        mHour = modeInfo.getHour();
        mMinute = modeInfo.getMinute();
        // Zero-padded to two digits, e.g. hour 7 and minute 5 give "07:05".
        String timeing = String.format("%02d:%02d", mHour, mMinute);
        mModeSetTimeListText.setText(timeing);
        mModePeriodStartHour = modeInfo.getStartHour();
        mModePeriodStartMinute = modeInfo.getStartMinute();
        String timeStart = String.format("%02d:%02d", mModePeriodStartHour, mModePeriodStartMinute);
        mModePeriodStart.setText(timeStart);

        mModePeriodEndHour = modeInfo.getEndHour();
        mModePeriodEndMinute = modeInfo.getEndMinute();
        String timeEnd = String.format("%02d:%02d", mModePeriodEndHour, mModePeriodEndMinute);
        mModePeriodEnd.setText(timeEnd);

        mCurrentEditImagesIndex = modeInfo.getPicIndex();
        // Only indexes 1 to 7 replace the background. The stored index is still kept in
        // mCurrentEditImagesIndex, so saving writes it back unchanged.
        if (modeInfo.getPicIndex() > 0 && modeInfo.getPicIndex() < 8) {
            mModeSetAddIamges.setBackgroundResource(mModeImagesIdArray
                    .getResourceId(mCurrentEditImagesIndex, 0));
        }
        // The reverse of the packing in modeSave. Box i reads day i + 1 from the stored weekday
        // flag.
        for (int i = 0; i < mModeSetWeekDate.length; i++) {
            mModeSetWeekDate[i].setChecked(hwModePresenter.getWeekDateState(i + 1,
                    modeInfo.getWeekSelFlag()));
        }
        onModeTimingText(nModeName);
        // Kept for the success callbacks, which store favorites and devices by code while editMode
        // and delMode take the index.
        modeCode = hwModePresenter.getModeCode(modeIndex);
        isFavoriteMode = hwModePresenter.getModeIsFavorite(modeCode);
        modeFavorite.setChecked(hwModePresenter.getModeIsFavorite(modeCode));

    }


    @Override
    public void modeSave() {
        byte state = 0;
        // Same name checks as adding: empty is refused, and a getTextLength above 21 is refused.
        if (nModeName.getText().toString().equals("")) {
            HwProjectUtil.showToast(HwModeEditActivity.this, getResources().getString(R.string.hw_toast_text_mode_name_cannot_null), Toast.LENGTH_SHORT);
            return;
        }
        if (HwProjectUtil.getTextLength(nModeName.getText().toString()) > 21) {
            HwProjectUtil.showToast(getApplicationContext(), getString(R.string.hw_tosat_input_string_upper_limit), Toast.LENGTH_SHORT);
            return ;
        }
        
        // Weekdays are repacked from the checkboxes, starting from 0, so an unchecked day is
        // cleared.
        for (int i = 0; i < mModeSetWeekDate.length; i++) {
            state = hwModePresenter.updateWeekDateState(state, i + 1,
                    mModeSetWeekDate[i].isChecked());
        }
        HwMyLog.d(HwMyLog.log, HwMyLog.modeeLog+"定时小时："+mHour+"---定时分钟："+mMinute);
        hwCustomProgressDialog = new HwCustomProgressDialog(
                HwModeEditActivity.this,
                HwModeEditActivity.this.getResources().getString(
                        R.string.hw_gateway_wait));
        hwCustomProgressDialog.show();
        // The outcome comes back through editModeSuccess or editModeError.
        hwModePresenter.editMode(modeIndex, state, mHour,
                mMinute,
                mModePeriodStartHour, mModePeriodStartMinute,
                mModePeriodEndHour, mModePeriodEndMinute,
                0, mCurrentEditImagesIndex,
                nModeName.getText().toString());
    }


    @Override
    public void onModeDel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getText(R.string.hw_gateway_dialog_title_text));
        builder.setMessage(getResources().getText(R.string.hw_mode_del_dialog_message));
        // Only confirming shows the wait dialog and starts the delete. delModeSuccess then closes
        // the screen.
        builder.setPositiveButton(getResources().getText(R.string.hw_btn_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface pDialogInterface, int pI) {
                hwCustomProgressDialog = new HwCustomProgressDialog(
                        HwModeEditActivity.this,
                        HwModeEditActivity.this.getResources().getString(
                                R.string.hw_gateway_wait));
                hwCustomProgressDialog.show();
                hwModePresenter.delMode(modeIndex);

            }
        });
        // Undo just closes the dialog, and the mode is left as it is.
        builder.setNegativeButton(getResources().getText(R.string.hw_btn_Undo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface pDialogInterface, int pI) {
                pDialogInterface.dismiss();
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
    }

    @Override
    public void editModeError() {
    }

    @Override
    public void editModeSuccess() {
        // Set before the device list is stored under modeCode.
        isAddModeDev = true;
        hwModePresenter.addModeDevList(modeCode);
        // Of the four combinations of the old and new favorite state, only true-to-unchecked
        // deletes and false-to-checked inserts. An unchanged state touches nothing.
        if (isFavoriteMode) {
            if (modeFavorite.isChecked() == false) {
                    hwModePresenter.deleteModeFavorite(modeCode);
            }
        } else {
            if (modeFavorite.isChecked() == true) {
                hwModePresenter.insertModeFavorite(modeCode);
            }
        }

        // Result code 3 is returned with the intent that started this screen.
        HwModeEditActivity.this.setResult(3, getIntent());
        HwModeEditActivity.this.finish();
    }

    @Override
    public void delModeSuccess() {
        // The favorite entry is removed whether or not the mode was a favorite.
        hwModePresenter.deleteModeFavorite(modeCode);
        this.finish();
    }

    @Override
    public void delModeError() {
    }

}
