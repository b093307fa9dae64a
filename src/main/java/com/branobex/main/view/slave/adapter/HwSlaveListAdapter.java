/*
 * Binds one slave per row. Each row gets a gateway or slave label, the name, the ID in
 * parentheses, a name colour for its online state, and a delete button shown only for offline
 * slaves. Row data is looked up by the holder's position in the list passed at construction, not
 * from the item argument, while the online test for the colour reads the presenter's list.
 * Confirming a delete asks the presenter to remove the slave by its index and then search again,
 * and the hosting screen redraws when its list broadcast arrives.
 */
package com.branobex.main.view.slave.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.branobex.main.R;
import com.branobex.main.common.HwCommonAdapter;
import com.branobex.main.common.HwCommonViewHolder;
import com.branobex.main.presenter.slavelist.HwSlaveListPresenter;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwSlaveList;

import java.util.List;

public class HwSlaveListAdapter extends HwCommonAdapter<HwSlaveList> {
    private Context mContext;
    /**
     * This is the same list handed to the base adapter, and all per-row lookups index into it.
     */
    List<HwSlaveList> slaveList;
    HwSlaveListPresenter hwSlaveListPresenter;

    public HwSlaveListAdapter(Context mContext, List<HwSlaveList> slaveList,
                              HwSlaveListPresenter hwSlaveListPresenter) {
        super(mContext, slaveList, R.layout.hw_slave_list_item);
        this.mContext = mContext;
        this.slaveList = slaveList;
        this.hwSlaveListPresenter = hwSlaveListPresenter;
    }

    @Override
    public void setViewContent(HwCommonViewHolder viewHolder, HwSlaveList slaveList) {
        // Captured as final so the click and dialog callbacks below use the position this row had
        // when it was bound.
        final int position = viewHolder.mPosition;

        // Slave index 0 gets the gateway label, and any other index, e.g. 3, gets the slave label.
        if (this.slaveList.get(position).getSlaveIndex() == 0) {
            viewHolder.setText(R.id.gateway_slave, this.mContext.getResources().getString(
                    R.string.hw_slave_list_item_gateway));
        } else {
            viewHolder.setText(R.id.gateway_slave, this.mContext.getResources().getString(
                    R.string.hw_slave_list_itemslave));
        }

        // Online state for the colour comes from the presenter's list at bind time, so that list
        // needs at least position+1 entries.
        if (hwSlaveListPresenter.getSlaveList().get(position).getSlaveOnLine()) {
            viewHolder.setText(R.id.slave_name, this.slaveList.get(position).getSlaveName());
            viewHolder.setText(R.id.slave_id, "ID:(" + this.slaveList.get(position).getSlaveId() + ")");
            viewHolder.setTextColor(R.id.slave_name, mContext.getResources().getColor(R.color.hw_slave_online_text));

        } else {
            viewHolder.setText(R.id.slave_name, this.slaveList.get(position).getSlaveName());
            viewHolder.setText(R.id.slave_id, "ID:(" + this.slaveList.get(position).getSlaveId() + ")");
            // Offline rows draw the name in hw_main_bg_color, online rows in hw_slave_online_text, so
            // a reused row takes the colour of the slave it now shows.
            viewHolder.setTextColor(R.id.slave_name, mContext.getResources().getColor(R.color.hw_main_bg_color));

        }
        /**
         * 如果该从机离线就显示删除按钮
         */
        if (!this.slaveList.get(position).getSlaveOnLine()) {
            // Setting both VISIBLE and GONE keeps the button in step with the online state on
            // every bind.
            viewHolder.getView(R.id.slave_del_btn).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.slave_del_btn).setVisibility(View.GONE);
        }

        // A new listener is set on every bind and replaces the one left on this view by the
        // previous bind.
        viewHolder.getView(R.id.slave_del_btn).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // Position 0 never opens the dialog, and the offline test repeats the visibility
                  // rule, so only an offline slave reaches the confirmation.
                  if (viewHolder.mPosition != 0) {
                      if (!HwSlaveListAdapter.this.slaveList.get(position).getSlaveOnLine()) {
                          AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                          builder.setTitle(mContext.getResources()
                                  .getText(R.string.hw_gateway_dialog_title_text));
                          builder.setMessage(mContext.getResources()
                                  .getText(R.string.hw_slave_del_dialog_message));
                          builder.setPositiveButton(mContext.getResources()
                                  .getText(R.string.hw_btn_confirm), new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {
                                  HwMyLog.d(HwMyLog.log,"当前删除从机Index:"+HwSlaveListAdapter.this.slaveList.get(position)
                                          .getSlaveIndex());
                                  // Deletion is keyed by slave index, not by list position. The
                                  // search after it asks for a fresh list so that the removed
                                  // entry can drop out.
                                  hwSlaveListPresenter.deleteSlaveList(HwSlaveListAdapter.this.slaveList.get(position)
                                          .getSlaveIndex());
                                  hwSlaveListPresenter.searchSlaveList();

                              }
                          }).setNegativeButton(mContext.getResources()
                                  .getText(R.string.hw_btn_Undo), new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {
                                  // Cancelling only closes the dialog, and nothing is sent to the
                                  // presenter.
                                  dialog.dismiss();
                              }
                          });
                          builder.create().show();
                      }
                  }


              }
          });


    }


}
