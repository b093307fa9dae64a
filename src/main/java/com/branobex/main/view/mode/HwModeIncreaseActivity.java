/*
 * Android screen for building a mode: a scene made of devices, an icon, a timing and a time
 * window. It has four panels: 0 basic info, 1 weekly timing, 2 all devices by area, 3
 * selected-device status. displayView shows one panel and records it in viewType, and the Save and
 * Back controls return to panel 0 before anything else. Tapping a device toggles it in the mode
 * held by HwModePresenter, and the selected list is redrawn from that presenter's command list.
 * Results of add, delete and edit requests arrive as broadcasts that close the progress dialog and
 * call the matching success handler.
 */
package com.branobex.main.view.mode;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwCustomDatePicker;
import com.branobex.main.common.HwCustomDialog;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.control.HwAreaPresenter;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.branobex.main.view.HwBaseActivity;
import com.branobex.main.view.mode.adapter.HwModeAllDevAdapter;
import com.branobex.main.view.mode.adapter.HwModeImageAdapter;
import com.branobex.main.view.mode.adapter.HwModeSelectDevAdapter;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwElectricInfo;
import com.smarthome.main.model.bean.HwModeDevCMD;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 模式添加Activity
 */
@SuppressLint("Recycle")
public class HwModeIncreaseActivity extends HwBaseActivity {


    /**
     * Presenters are created at the start of initUi, so every later step in onCreate can use them.
     */
    public HwModePresenter hwModePresenter;
    public HwAreaPresenter hwAreaPresenter;
    public HwDevicePresenter hwDevicePresenter;

    public EditText nModeName;
    /**
     * Panel containers; displayView hides all of them and then shows the one for the requested
     * type.
     */
    public LinearLayout modeBasisView, modeTimingView, modeAllDevView, modeDevStatusView,modeModeImageView;
    public TextView mModeAllDevViewPrompt;
    public Button modeSave, modeDel;
    /**
     * Panel code: 0 basic, 1 timing, 2 all devices, 3 device status; Back and Save compare it with
     * 0.
     */
    public int viewType;//视图类型;
    public CheckBox modeFavorite;


    public TextView mModeSetTimeListText, mModePeriodStart, mModePeriodEnd;
    /**
     * Set only by the time picker callback in setViewOnClick, from the "HH:mm" part of the chosen
     * value.
     */
    public int mHour, mMinute;
    public HwCustomDatePicker customDatePicker, mModePeriodStartPicker, mModePeriodEndPicker;
    public HwModeGridView mModeDevEditGirdView;
    // GridView
    public HwModeGridView[] mModeAddDevGridViewArray = new HwModeGridView[64];
    public HwModeAllDevAdapter[] mModeAddDevGridviewAdapterArray = new HwModeAllDevAdapter[64];

    /**
     * Shared full-width, wrap-height layout params applied to every area grid.
     */
    public LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    public ImageView mModeSetAddIamges;
    public HwModeGridView mModeImagesEditGridView;
    /**
     * Icon resources read from R.array.hw_mode_image; its length sets how many cells the icon grid
     * gets.
     */
    public TypedArray mModeImagesIdArray;
    /**
     * Position of the icon last tapped in the icon grid, used with mModeImagesIdArray to pick the
     * resource.
     */
    public int mCurrentEditImagesIndex = 0;
    /**
     * True while the icon panel is visible; onClickSetImages flips it each time it toggles the
     * panel.
     */
    public boolean mSetIamgesViewShowState = false;


    /**
     * The time window defaults to 00:00 through 23:59; initModePeriod also writes "23:59" into the
     * end label to match.
     */
    public int mModePeriodStartHour;
    public int mModePeriodStartMinute;
    public int mModePeriodEndHour = 23;
    public int mModePeriodEndMinute = 59;
    public HwModeSelectDevAdapter hwModeSelectDevAdapter = null;
    // 当前处于情景选则设备list哪一个item
    public int mCurrentSelectEditItem = 0;
    /**
     * Weekday checkboxes in Monday to Sunday order, index 0 to 6; onModeTimingText relies on this
     * order to build its text.
     */
    public CheckBox[] mModeSetWeekDate = new CheckBox[7];
    public TextView timingWeekDesc;
    // 延时时间
    private EditText nDelayTimeEditText;
    /**
     * Taken from the "mode_code" extra of the action_mode_increase_change broadcast, or 0 if the
     * extra is absent.
     */
    public int modeCode = 0;
    // 模式添加后立即添加模式设备成功标志
    public boolean isAddModeDev = false;
    /**
     * Dismissed by every result broadcast when it is non-null.
     */
    HwCustomProgressDialog hwCustomProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUi must run first because the later steps read the views and presenters it assigns.
        // Building the device grids needs hwAreaPresenter and hwDevicePresenter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_mode_add_activity);
        initUi();
        initModePeriod();
        increase();
        registerBroadcast();

        showModeAddDevView(); // 设置GridView数据;
        showModeSelectDev();
        setViewOnClick();
        updateModeImagesEditGridView();
    }


    /**
     * view点击事件
     */
    public void setViewOnClick() {
        // 选择时间
        customDatePicker = new HwCustomDatePicker(this, new HwCustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {// 回调接口，获得选中的时间
                // The picker returns "yyyy-MM-dd HH:mm", so the text after the space is the time;
                // "2017-05-08 07:30" gives hour 7, minute 30, and the label "07:30".
                mHour = Integer.parseInt(time.split(" ")[1].split(":")[0]);
                mMinute = Integer.parseInt(time.split(" ")[1].split(":")[1]);
                mModeSetTimeListText.setText(time.split(" ")[1]);
            }
        }, "2010-01-01 00:00", "2900-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd
        // HH:mm，否则不能正常运行
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        mModeSetTimeListText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 日期格式为yyyy-MM-dd HH:mm
                customDatePicker.show("2017-05-08 " + mModeSetTimeListText.getText().toString());
            }
        });
    }

    public void initModePeriod() {
        // 选择时间
        mModePeriodStartPicker = new HwCustomDatePicker(this, new HwCustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {// 回调接口，获得选中的时间
                // Same parsing as the main time picker; "2017-05-08 18:05" sets the start to 18:05
                // and shows "18:05".
                mModePeriodStartHour = Integer.parseInt(time.split(" ")[1].split(":")[0]);
                mModePeriodStartMinute = Integer.parseInt(time.split(" ")[1].split(":")[1]);
                mModePeriodStart.setText(time.split(" ")[1]);
            }
        }, "2010-01-01 00:00", "2900-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd
        // HH:mm，否则不能正常运行
        mModePeriodStartPicker.showSpecificTime(true); // 显示时和分
        mModePeriodStartPicker.setIsLoop(true); // 允许循环滚动
        mModePeriodStart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 日期格式为yyyy-MM-dd HH:mm
                mModePeriodStartPicker.show("2017-05-08 " + mModePeriodStart.getText().toString());
            }
        });
        // 选择时间
        mModePeriodEndPicker = new HwCustomDatePicker(this, new HwCustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {// 回调接口，获得选中的时间
                // Same parsing for the end of the window; the values replace the 23:59 defaults.
                mModePeriodEndHour = Integer.parseInt(time.split(" ")[1].split(":")[0]);
                mModePeriodEndMinute = Integer.parseInt(time.split(" ")[1].split(":")[1]);
                mModePeriodEnd.setText(time.split(" ")[1]);
            }
        }, "2010-01-01 00:00", "2900-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd
        // HH:mm，否则不能正常运行
        mModePeriodEndPicker.showSpecificTime(true); // 显示时和分
        mModePeriodEndPicker.setIsLoop(true); // 允许循环滚动
        mModePeriodEnd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 日期格式为yyyy-MM-dd HH:mm
                mModePeriodEndPicker.show("2017-05-08 " + mModePeriodEnd.getText().toString());
            }
        });
        // Shows the default end time; the start label keeps whatever text the layout gives it.
        mModePeriodEnd.setText("23:59");

    }

    /**
     * 注册广播
     */
    public void registerBroadcast() {
        // Every action below is handled by actionReceiver; a new action needs both an addAction
        // here and a branch in onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_add_success");
        filter.addAction("action_add_error");
        filter.addAction("action_del_success");
        filter.addAction("action_del_error");
        filter.addAction("action_edit_success");
        filter.addAction("action_edit_error");
        filter.addAction("action_mode_increase_change");
        // Only senders holding HwApplication.BROADCAST_PERMISSION are delivered; the registration
        // is paired with unregisterReceiver in onDestroy.
        registerReceiver(actionReceiver, filter, HwApplication.BROADCAST_PERMISSION, null);
    }
    //*********************************************************************************************//
    //**                                                    初始化界面控件                               **//
    //********************************************************************************************//

    public void initUi() {
        // UI
        hwModePresenter = new HwModePresenter(this);
        hwAreaPresenter = new HwAreaPresenter(this);
        hwDevicePresenter = new HwDevicePresenter(this);
        modeBasisView = (LinearLayout) findViewById(R.id.mode_basis_view);
        modeTimingView = (LinearLayout) findViewById(R.id.mode_timing_view);
        modeAllDevView = (LinearLayout) findViewById(R.id.mode_all_dev_view);
        modeDevStatusView = (LinearLayout) findViewById(R.id.mode_dev_status_view);
        modeModeImageView = (LinearLayout) findViewById(R.id.mode_image_grid);
        mModeAllDevViewPrompt = (TextView) findViewById(R.id.mode_all_dev_view_prompt);

        nModeName = (EditText) findViewById(R.id.mode_name_edittext);
        mModeImagesEditGridView = (HwModeGridView) findViewById(R.id.mode_iamges_gridview);
        mModeImagesIdArray = getResources().obtainTypedArray(R.array.hw_mode_image);
        mModeSetAddIamges = (ImageView) findViewById(R.id.hw_mode_images);
        mModeSetTimeListText = (TextView) findViewById(R.id.mode_time_data);
        mModePeriodStart = (TextView) findViewById(R.id.mode_period_start);
        mModePeriodEnd = (TextView) findViewById(R.id.mode_period_end);
        mModeSetWeekDate[0] = (CheckBox) findViewById(R.id.mode_week_monday);
        mModeSetWeekDate[1] = (CheckBox) findViewById(R.id.mode_week_tuesday);
        mModeSetWeekDate[2] = (CheckBox) findViewById(R.id.mode_week_wednesday);
        mModeSetWeekDate[3] = (CheckBox) findViewById(R.id.mode_week_thursday);
        mModeSetWeekDate[4] = (CheckBox) findViewById(R.id.mode_week_friday);
        mModeSetWeekDate[5] = (CheckBox) findViewById(R.id.mode_week_saturday);
        mModeSetWeekDate[6] = (CheckBox) findViewById(R.id.mode_week_sunday);

        timingWeekDesc = (TextView) findViewById(R.id.mode_timing_week_desc);
        timingWeekDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the timing panel; the viewType write repeats what displayView does itself.
                viewType = 1;
                displayView(1);
            }
        });


        // mModeDevStatus is declared near the end of the class but is assigned here.
        mModeDevStatus = (TextView) findViewById(R.id.mode_dev_status);
        mModeDevStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewType = 3;
                displayView(3);
                // Rebuilds the selected-device adapter so the status panel shows the presenter's
                // current command list.
                showModeSelectDev();
            }
        });

        modeSave = (Button) findViewById(R.id.currency_top_save);
        modeSave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // On a sub-panel, Save only returns to the basic panel; saving happens only from
                // panel 0.
                if (viewType != 0)
                    displayView(0);
                else
                    modeSave();
            }
        });
        modeDel = (Button) findViewById(R.id.mode_del_btn);
        modeDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onModeDel();
            }
        });

        modeFavorite = (CheckBox) findViewById(R.id.mode_favorite_check);
        // 模式情景当前已添加项布局
        mModeDevEditGirdView = (HwModeGridView) findViewById(R.id.mode_set_dev_state_gridview);

        // All 64 grids are built up front with 5 columns, 40px column width and 20px spacing; they
        // get adapters later.
        for (int i = 0; i < 64; i++) {
            mModeAddDevGridViewArray[i] = new HwModeGridView(this); // 初始化GridView
            mModeAddDevGridViewArray[i].setLayoutParams(LP_FW);
            mModeAddDevGridViewArray[i].setGravity(Gravity.CENTER);
            mModeAddDevGridViewArray[i].setColumnWidth(40);
            mModeAddDevGridViewArray[i].setNumColumns(5);
            mModeAddDevGridViewArray[i].setVerticalSpacing(20);
            mModeAddDevGridViewArray[i].setHorizontalSpacing(20);
        }

    }

    //*********************************************************************************************//
    //**                                                    展示添加设备界面                                **//
    //********************************************************************************************//
    public void showModeAddDevView() {
        //清空之前数据，以便数据更新时不会出现多余数据的异常
        modeAllDevView.removeAllViews();
        // 得到区域数量
        int areaSize = hwAreaPresenter.getAreaSize();
        // 根据区域数填充设备显示
        for (int i = 0; i < areaSize; i++) {
            // 得到单一区域内所有设备
            List<HwElectricInfo> list = hwDevicePresenter.getAreaEleList(i);
            // The adapter array is indexed the same way as the grid array, so grid i and adapter i
            // both refer to area i.
            mModeAddDevGridviewAdapterArray[i] = new HwModeAllDevAdapter(this, hwDevicePresenter, list);
            mModeAddDevGridViewArray[i].setAdapter(mModeAddDevGridviewAdapterArray[i]);
            TextView textView = new TextView(this);
            textView.setText(hwAreaPresenter.getAreaName(i));
            textView.setTextColor(Color.rgb(0xff, 0xa9, 0x14));
            textView.setPadding(0, 10, 0, 10);
            textView.setTextSize(18);
            // Each area adds a title label first and then its grid, so areas appear in index
            // order.
            modeAllDevView.addView(textView);
            modeAllDevView.addView(mModeAddDevGridViewArray[i]);

            // A final copy of the loop index lets both listeners below know their area.
            final int index = i;
            mModeAddDevGridViewArray[i].setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // 部分类型的设备禁止添加到情景，点击时弹出提示
                    if (hwDevicePresenter.getElectricType(index, arg2) != 23
                            && hwDevicePresenter.getElectricType(index, arg2) != 61
                            && (hwDevicePresenter.getElectricType(index, arg2) <= 37
                            || hwDevicePresenter.getElectricType(index, arg2) >= 60)) {
                        // Only device types other than 23, 61 and 38 through 59 may join the mode.
                        // For example, type 40 fails both range checks and shows the toast, while
                        // type 60 passes and is toggled.
                        onModeAddItemClick(index, arg2);
                    } else {
                        HwProjectUtil.showToast(HwModeIncreaseActivity.this, getResources().getString(R.string.hw_mode_toast_do_not_add_to_the_scene), Toast.LENGTH_SHORT);
                    }
                }
            });

            mModeAddDevGridViewArray[i].setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returning true consumes the long press, so the item click does not also run.
                    // The long press always offers to re-add the device, whatever its type.
                    onModeReAddItemClick(index, position);
                    return true;
                }
            });
        }

    }

    private void onModeAddItemClick(int modeAddArea, int poistion) {
        // Toggles membership: a device already in the mode is removed, and otherwise it is added
        // only if it has linkage data.
        if (hwModePresenter.devIsBeing(modeAddArea, poistion)) {
            hwModePresenter.delModeDev(modeAddArea, poistion);
        } else {
            if (hwModePresenter.devExistJointData(modeAddArea, poistion)) {
                // 设备存在联动数据时才添加，否则提示
                hwModePresenter.addModeDev(modeAddArea, poistion);
            } else {
                HwProjectUtil.showToast(HwModeIncreaseActivity.this, getResources().getString(R.string.hw_mode_toast_dev_joint_data), Toast.LENGTH_SHORT);
            }
        }
        // Redraws only the grid for this area, so its cells reflect the new selection state.
        mModeAddDevGridviewAdapterArray[modeAddArea].notifyDataSetChanged();
    }

    private void onModeReAddItemClick(final int modeAddArea, final int poistion) {
        new AlertDialog.Builder(HwModeIncreaseActivity.this).setTitle(getString(R.string.hw_text_re_add_dev_to_mode_control))
                .setPositiveButton(getString(R.string.hw_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirmation the device is added directly, without the membership and
                        // linkage-data checks used by a normal tap.
                        hwModePresenter.addModeDev(modeAddArea, poistion);
                        mModeAddDevGridviewAdapterArray[modeAddArea].notifyDataSetChanged();
                    }
                })
                .setNegativeButton(getString(R.string.hw_btn_cancel), null).show();
        // This refresh runs as soon as the dialog is shown, before any choice; the one inside the
        // OK handler refreshes after adding.
        mModeAddDevGridviewAdapterArray[modeAddArea].notifyDataSetChanged();
    }


    //图标视图更新
    private void updateModeImagesEditGridView() {
        // The list holds one blank item per icon resource, so the adapter's item count equals the
        // number of icons.
        List<HwElectricInfo> list = new ArrayList<>();
        for (int i = 0; i < mModeImagesIdArray.length(); i++) {
            HwElectricInfo hwElectricInfo = new HwElectricInfo();
            list.add(hwElectricInfo);
        }
        HwModeImageAdapter mModeImageAdapter = new HwModeImageAdapter(this, list);
        mModeImagesEditGridView.setAdapter(mModeImageAdapter);
        mModeImagesEditGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                mCurrentEditImagesIndex = arg2;
                // The grid position is used as the index into the icon array; getResourceId falls
                // back to 0 if that entry is not a resource.
                mModeSetAddIamges.setBackgroundResource(mModeImagesIdArray.getResourceId(arg2, 0));
            }
        });
    }

    //*********************************************************************************************//
    //**                                                    展示模式情景选则设备状态界面           **//
    //********************************************************************************************//
    public void showModeSelectDev() {
        // A new adapter is built on each call from the presenter's current command list, rather
        // than refreshing the old one.
        hwModeSelectDevAdapter = new HwModeSelectDevAdapter(this, hwDevicePresenter, hwModePresenter.getModeDevCmdList());
        mModeDevEditGirdView.setAdapter(hwModeSelectDevAdapter);

    }

    //*********************************************************************************************//
    //**                                                     已选择设备的延时时间设置弹框           **//
    //********************************************************************************************//
    public void setModeSelectDevDealy(final int modeDevIndex) {
        HwMyLog.d(HwMyLog.log, HwMyLog.modeeLog + "已选择设备长按");

        // Read before the dialog opens; its current delay pre-fills the input.
        final HwModeDevCMD modeDevCmd = hwModePresenter.getModeDevCmd(modeDevIndex);
        HwCustomDialog.Builder builder = new HwCustomDialog.Builder(this, 2);
        builder.setTitle(getString(R.string.hw_text_delay_time));
        builder.setPositiveButton(getString(R.string.hw_btn_confirm), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                // The delay must hold a digit (a lone decimal point counts as empty) and be at most
                // 60; exactly 60 passes and 60.5 is rejected. dismiss() and the list refresh run
                // only when the value is accepted.
                if (nDelayTimeEditText.getText().toString().replace(".", "").equals("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.hw_text_time_cannot_null), Toast.LENGTH_SHORT).show();

                } else if (Double.parseDouble(nDelayTimeEditText.getText().toString()) > 60) {
                    Toast.makeText(getApplicationContext(), getString(R.string.hw_text_time_cannot_below_60sec), Toast.LENGTH_SHORT).show();
                } else {
                    // The parsed value goes to the presenter by command index, and the adapter
                    // refresh redraws the new delay.
                    hwModePresenter.setMOdeDevDealy(modeDevIndex, Double.parseDouble(nDelayTimeEditText.getText().toString()));
                    dialog.dismiss();
                    hwModeSelectDevAdapter.notifyDataSetChanged();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.hw_btn_Undo), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is shown before the field is set, but the confirm handler reads
        // nDelayTimeEditText only on a click, so the reference is assigned by then.
        builder.create().show();
        nDelayTimeEditText = builder.getDelayEditText();
        // Pre-fills the current delay as text, so the confirm checks run on this value when it is
        // left unchanged.
        nDelayTimeEditText.setText("" + modeDevCmd.getDelayTime());
    }

    public void onModeTimingText(View v) {

        // The text is built by appending the label of each checked day in Monday to Sunday order.
        // With Monday and Friday checked it is the two labels joined and selectDayCount is 2.
        String timingDesc = "";
        int selectDayCount = 0;
        for (int i = 0; i < mModeSetWeekDate.length; i++) {
            if (mModeSetWeekDate[i].isChecked()) {
                if (i == 0) {
                    timingDesc = timingDesc + getString(R.string.hw_mode_added_mon);
                    selectDayCount++;
                }
                if (i == 1) {
                    timingDesc = timingDesc + getString(R.string.hw_mode_added_tues);
                    selectDayCount++;
                }
                if (i == 2) {
                    timingDesc = timingDesc + getString(R.string.hw_mode_added_wed);
                    selectDayCount++;
                }
                if (i == 3) {
                    timingDesc = timingDesc + getString(R.string.hw_mode_added_thur);
                    selectDayCount++;
                }
                if (i == 4) {
                    timingDesc = timingDesc + getString(R.string.hw_mode_added_fri);
                    selectDayCount++;
                }
                if (i == 5) {
                    timingDesc = timingDesc + getString(R.string.hw_mode_added_sat);
                    selectDayCount++;
                }
                if (i == 6) {
                    timingDesc = timingDesc + getString(R.string.hw_mode_added_sun);
                    selectDayCount++;
                }
            }
        }

        // All seven days replace the joined labels with the "every day" text, and none selected
        // gives the "never" text.
        if (selectDayCount == 7) {
            timingDesc = getString(R.string.hw_mode_setting_every_day);
        }
        if (selectDayCount == 0) {
            timingDesc = getString(R.string.hw_mode_setting_never);
        }
        timingWeekDesc.setText(timingDesc);
    }

    public void onClickSetImages(View view) {
        // Each call shows the icon panel if it is hidden and hides it if it is shown.
        if (!mSetIamgesViewShowState) {
            modeModeImageView.setVisibility(View.VISIBLE);
        } else {
            modeModeImageView.setVisibility(View.GONE);
        }
        mSetIamgesViewShowState = !mSetIamgesViewShowState;
    }
    //*********************************************************************************************//
    //**                                                      先隐藏所有界面控件，再按类型显示对应界面 **//
    //********************************************************************************************//
    public void displayView(final int type) {
        // viewType is recorded before any visibility change, so Back and Save see the new panel
        // even for an unknown type.
        viewType = type;
        modeBasisView.setVisibility(View.GONE);
        modeTimingView.setVisibility(View.GONE);
        modeAllDevView.setVisibility(View.GONE);
        mModeAllDevViewPrompt.setVisibility(View.GONE);
        modeDevStatusView.setVisibility(View.GONE);
        // This is the same view as modeSave, because both come from currency_top_save; each branch
        // below shows it again. A type outside 0 to 3 leaves every panel and the Save button
        // hidden.
        findViewById(R.id.currency_top_save).setVisibility(View.GONE);
        if (type == 0) {
            modeSave.setVisibility(View.VISIBLE);
            modeBasisView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.currency_top_text)).setText(getString(R.string.hw_left_menu_add_mode));
        }
        if (type == 1) {
            modeSave.setVisibility(View.VISIBLE);
            modeTimingView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.currency_top_text)).setText(getString(R.string.hw_mode_settings_timing_settings));

        }
        if (type == 2) {
            modeSave.setVisibility(View.VISIBLE);
            modeAllDevView.setVisibility(View.VISIBLE);
            mModeAllDevViewPrompt.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.currency_top_text)).setText(getString(R.string.hw_mode_settings_add_dev));
        }
        if (type == 3) {
            modeSave.setVisibility(View.VISIBLE);
            modeDevStatusView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.currency_top_text)).setText(getString(R.string.hw_mode_settings_dev_status));
        }
    }


    public void onClickAllDev(View view) {
        viewType = 2;
        displayView(viewType);
    }

    /**
     * 返回上一页
     *
     * @param view
     */
    public void onBack(View view) {
        // Back from a sub-panel returns to the basic panel; only from panel 0 does it close the
        // activity.
        if (viewType != 0)
            displayView(0);
        else
            finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches onBack for the hardware Back key. It returns false for every key and does not
        // call super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewType != 0)
                displayView(0);
            else
                finish();
        }
        return false;
    }

    //实际逻辑

    public void increase() {
    }

    public void addModeSuccess() {
    }


    public void addModeError() {
    }


    public void modeSave() {
    }


    public void delModeSuccess() {
    }


    public void delModeError() {
    }


    public void onModeDel() {
    }


    public void editModeError() {
    }


    public void editModeSuccess() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver is not left registered after
        // the activity is destroyed.
        unregisterReceiver(actionReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On any result from a started activity, the selected-device list is redrawn from its
        // current data; the null check covers a result arriving before the adapter exists.
        if (hwModeSelectDevAdapter != null) {
            hwModeSelectDevAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 广播
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            // Every branch first closes the progress dialog if one is set, so the dialog does not
            // outlive the request it covered.
            if (intent.getAction().equals("action_add_success")) {
                HwMyLog.d(HwMyLog.deviceLog,"添加模式成功!!!!!");
                if (hwCustomProgressDialog != null) {
                    hwCustomProgressDialog.dismiss();
                }
                // Recording the add success means a later edit-success broadcast skips
                // editModeSuccess.
                isAddModeDev = true;
            }
            if (intent.getAction().equals("action_add_error")) {
                HwMyLog.d(HwMyLog.deviceLog,"添加模式失败!!!!!");
                if (hwCustomProgressDialog != null) {
                    hwCustomProgressDialog.dismiss();
                }
                // Failures are reported through HwErrorCode using the intent's contents; no
                // success handler runs.
                HwErrorCode.toastErrorInfo(intent, getApplicationContext());
            }

            if (intent.getAction().equals("action_del_success")) {
                HwMyLog.d(HwMyLog.deviceLog,"删除模式成功!!!!!");
                if (hwCustomProgressDialog != null) {
                    hwCustomProgressDialog.dismiss();
                }
                delModeSuccess();
            }
            if (intent.getAction().equals("action_del_error")) {
                HwMyLog.d(HwMyLog.deviceLog,"删除模式失败!!!!!");
                if (hwCustomProgressDialog != null) {
                    hwCustomProgressDialog.dismiss();
                }
                HwErrorCode.toastErrorInfo(intent, getApplicationContext());
            }

            if (intent.getAction().equals("action_edit_success")) {
                HwMyLog.d(HwMyLog.deviceLog,"编辑模式成功!!!!!");
                if (hwCustomProgressDialog != null) {
                    hwCustomProgressDialog.dismiss();
                }
                // editModeSuccess runs only if no add success has been seen on this activity.
                if (!isAddModeDev) {
                    editModeSuccess();
                }
            }
            if (intent.getAction().equals("action_edit_error")) {
                HwMyLog.d(HwMyLog.deviceLog,"编辑模式失败!!!!!");
                if (hwCustomProgressDialog != null) {
                    hwCustomProgressDialog.dismiss();
                }
                HwErrorCode.toastErrorInfo(intent, getApplicationContext());
            }

            if (intent.getAction().equals("action_mode_increase_change")) {
                // The mode code comes from the broadcast extra and is stored before addModeSuccess
                // runs, so that handler can read it.
                modeCode = intent.getIntExtra("mode_code", 0);
                HwMyLog.d(HwMyLog.deviceLog,"添加模式成功!!!!!---" + modeCode);
                addModeSuccess();
            }
        }
    };
    public TextView mModeDevStatus;

    /**
     * Length filter with a budget of 21 units, where an ASCII char costs 1 and any other char
     * costs 3. A Chinese character therefore uses three of the 21.
     */
    InputFilter filter = new InputFilter() {

        final int maxLen = 21;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int dindex = 0;
            int count = 0;

            // 非ASCII字符按3个长度计算
            while (count <= maxLen && dindex < dest.length()) {
                char c = dest.charAt(dindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 3;
                }
            }

            if (count > maxLen) {
                return dest.subSequence(0, dindex - 1);
            }

            // Counts the incoming text on top of the existing count. With 20 ASCII chars present,
            // an incoming "x" brings the count to 21 and is kept, while an incoming "中" brings it
            // to 23.
            int sindex = 0;
            while (count <= maxLen && sindex < source.length()) {
                char c = source.charAt(sindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 3;
                }
            }

            if (count > maxLen) {
                // Drops the character that pushed the count over 21. In the "中" case sindex
                // returns to 0 and an empty sequence is returned, so the input is rejected.
                sindex--;
            }

            return source.subSequence(0, sindex);
        }

    };


}
