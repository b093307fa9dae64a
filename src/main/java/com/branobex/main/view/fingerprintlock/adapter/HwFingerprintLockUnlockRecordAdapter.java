/*
 * Binds each unlock record to a hw_unlock_record_list_item row with a user name, a type label and
 * the record time. The fields are read from the adapter's own list at the holder's position rather
 * than from the bound item. The name, and for factory 125 the type, are looked up through the
 * fingerprint lock presenter by the record's device id and user id.
 */
package com.branobex.main.view.fingerprintlock.adapter;

import android.content.Context;

import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.fingerprintlock.HwFingerprintLockPresenter;
import com.smarthome.main.model.bean.HwFingerprintLockUnlockRecordInfo;

import java.util.List;

public class HwFingerprintLockUnlockRecordAdapter extends HwCommonAdapter<HwFingerprintLockUnlockRecordInfo>{
    String[] lockUserTypeNames;
    private Context context ;
    List<HwFingerprintLockUnlockRecordInfo> unlockList;
    HwFingerprintLockPresenter hwFingerprintLockPresenter;
    HwDevicePresenter hwDevicePresenter;
    public HwFingerprintLockUnlockRecordAdapter(Context context, List<HwFingerprintLockUnlockRecordInfo> list,HwFingerprintLockPresenter hwFingerprintLockPresenter) {
        super(context, list, R.layout.hw_unlock_record_list_item);
        this.context = context;
        // Keeps the same list reference given to the base adapter, so that holder.mPosition
        // indexes the same records the base adapter holds.
        unlockList = list;
        this.hwFingerprintLockPresenter =hwFingerprintLockPresenter;
         lockUserTypeNames = context.getResources().getStringArray(R.array.lock_user_type);
        hwDevicePresenter = new HwDevicePresenter(context);
    }

    @Override
    public void setViewContent(HwCommonViewHolder holder, HwFingerprintLockUnlockRecordInfo info) {

        int mPosition = holder.mPosition;
        // The name lookup can run up to three times per row. A null or empty result falls through
        // to showing the numeric user id instead.
        if(hwFingerprintLockPresenter.getUnlockRecordUserNameToDevIdAndUserId(unlockList.get(mPosition).getUnlockId(), unlockList.get(mPosition).getUnlockUserId())!=null&&!hwFingerprintLockPresenter.getUnlockRecordUserNameToDevIdAndUserId(unlockList.get(mPosition).getUnlockId(), unlockList.get(mPosition).getUnlockUserId()).equals("")){
            holder.setText(R.id.unlock_user_name,""+hwFingerprintLockPresenter.getUnlockRecordUserNameToDevIdAndUserId(unlockList.get(mPosition).getUnlockId(), unlockList.get(mPosition).getUnlockUserId()));
        }
       else {

            holder.setText(R.id.unlock_user_name,""+unlockList.get(mPosition).getUnlockUserId());
        }

        // For factory 125 the type index comes from the presenter's stored user type, and for -61
        // it comes from the record's own lock type. For any other factory, nothing here sets the
        // type text.
        if(hwDevicePresenter.getElectricFactoryaByDevCode(info.getUnlockId())==125){
            holder.setText(R.id.unlock_user_type, lockUserTypeNames[hwFingerprintLockPresenter.getUnlockRecordUserTypeToDevIdAndUserId(unlockList.get(mPosition).getUnlockId(), unlockList.get(mPosition).getUnlockUserId())]);
        }else  if(hwDevicePresenter.getElectricFactoryaByDevCode(info.getUnlockId())==-61){
            System.out.println("888888888888888888888888  "+info.getLockType());
            holder.setText(R.id.unlock_user_type,lockUserTypeNames[info.getLockType()]);
        }

        // The record time is shown as plain text through string concatenation.
        holder.setText(R.id.unlock_time,""+unlockList.get(mPosition).getUnlockRecordTime() );
    }
}
