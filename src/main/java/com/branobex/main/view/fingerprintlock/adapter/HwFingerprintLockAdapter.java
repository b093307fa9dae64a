/*
 * Binds each fingerprint lock user record to a hw_lock_user_list_item row showing its id, name,
 * type label and mode. The type label depends on the factory code that the device presenter
 * returns for the record's lock device. The mode name comes from the mode presenter, and a mode of
 * -1 shows a fixed no-mode text instead.
 */
package com.branobex.main.view.fingerprintlock.adapter;

import android.content.Context;

import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.fingerprintlock.HwFingerprintLockPresenter;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.smarthome.main.model.bean.HwFingerprintLockInfo;

import java.util.List;

public class HwFingerprintLockAdapter extends HwCommonAdapter<HwFingerprintLockInfo>{
    String[] lockUserTypeNames;
    private Context context ;
    HwFingerprintLockPresenter hwFingerprintLockPresenter;
    HwModePresenter hwModePresenter;
    HwDevicePresenter hwDevicePresenter;
    public HwFingerprintLockAdapter(Context context, List<HwFingerprintLockInfo> list, HwFingerprintLockPresenter hwFingerprintLockPresenter) {
        super(context, list, R.layout.hw_lock_user_list_item);
        this.context = context;
        this.hwFingerprintLockPresenter =hwFingerprintLockPresenter;
        hwModePresenter =new HwModePresenter(context);
        hwDevicePresenter = new HwDevicePresenter(context);
        // The type names are loaded once per adapter and indexed directly by the user type.
        lockUserTypeNames = context.getResources().getStringArray(R.array.lock_user_type);
    }

    @Override
    public void setViewContent(HwCommonViewHolder holder, HwFingerprintLockInfo info) {

        // The string concatenation turns the numeric id into text, and a null name would appear as
        // the text null.
        holder.setText(R.id.lock_user_item_user_id, ""+info.getLockUserId());
        holder.setText(R.id.lock_user_item_user_name,""+info.getLockUserName() );
        // Only types up to 3 are used to index lock_user_type. For larger types, and for other
        // factories, the type text stays empty, also in a reused row.
        holder.setText(R.id.lock_user_item_type, "");
        if(info.getLockUserType()<=3){
            // Factory 125 shows the type name, and -61 shows an empty type.
            if(hwDevicePresenter.getElectricFactoryaByDevCode(info.getLockDevId())==125){
                holder.setText(R.id.lock_user_item_type, "" + lockUserTypeNames[info.getLockUserType()]);
            }
            else  if(hwDevicePresenter.getElectricFactoryaByDevCode(info.getLockDevId())==-61){
                holder.setText(R.id.lock_user_item_type,"");
            }
        }


        // -1 is the same no-mode value that the edit screen stores when its trailing mode entry is
        // chosen.
        if(info.getLockMode()==-1){
            holder.setText(R.id.lock_user_item_mode,context.getResources().getString(R.string.hw_dev_lock_user_not_mod_text));
        }else {
            holder.setText(R.id.lock_user_item_mode,hwModePresenter.getModeName(info.getLockMode()));
        }


    }
}
